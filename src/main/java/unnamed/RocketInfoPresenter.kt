/*
 * Loads a room's rocket info list through VoiceHallBusiness and hands each result to the view set
 * by attachView.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness
import io.reactivex.rxkotlin.subscribeBy

class RocketInfoPresenter : BasePresenter2<RocketInfoView>() {
    private val business by lazy { VoiceHallBusiness.getInstance() }

    fun attachView(view: RocketInfoView) {
        this.mView = view
    }

    fun loadRocketInfo(roomId: String) {
        val disposable = business.getRocketInfoList(roomId)
            .subscribeBy(
                onNext = {
                    mView.showRocketInfoList(it)
                },
                onError = {})
        // Errors are ignored, and the disposable is registered directly rather than through
        // DisposableWrapper.
        addDisposable(disposable)
    }
}
