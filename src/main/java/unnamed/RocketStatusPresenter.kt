/*
 * Fetches a room's rocket info list and stores every result in the room info manager, showing the
 * rocket activity only on request. Failures are only logged.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness

import android.util.Log
import io.reactivex.rxkotlin.subscribeBy

class RocketStatusPresenter: BasePresenter2<RocketActivityView>() {
    private val httpRequest by lazy { VoiceHallBusiness.getInstance() }

    fun loadRocketStatus(roomId: String, isUpdate: Boolean) {
        // With isUpdate false the list is still stored; with true, a null rocketEntity or a null
        // view skips showing.
        val disposable = httpRequest.getRocketInfoList(roomId)
            .subscribeBy(
                onNext = {
                    VoiceRoomManager.getRoomInfoManager().setRocketInfoList(it)
                    if (isUpdate)
                        it.rocketEntity?.let { rocketEntity -> view?.showRocketActivity(rocketEntity) }
                },
                onError = {
                    Log.d("mytag","VoiceRoomRocketStatusPresenter message" +it.message)
                })
        addDisposable(DisposableWrapper(disposable))
    }
}
