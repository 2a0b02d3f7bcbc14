/*
 * Fetches the rocket rule picture from VoiceRoomService and passes it to the view set by
 * attachView; a failure is only logged, so the view receives nothing.
 */
package unnamed

import android.util.Log
import io.reactivex.rxkotlin.subscribeBy

class RocketRulePresenter : BasePresenter2<RocketRuleView>() {
    private val business by lazy { VoiceRoomService.getInstance() }

    fun attachView(view: RocketRuleView) {
        this.mView = view
    }

    fun loadRulePicUrl() {
        val disposable = business.getRocketRulePic()
            .subscribeBy(
                onNext = {
                    mView.showRocketRulePic(it)
                },
                onError = {
                    Log.d("mytag", "getRocketRuleUrl error" + it.message)
                })
        addDisposable(DisposableWrapper(disposable))
    }
}
