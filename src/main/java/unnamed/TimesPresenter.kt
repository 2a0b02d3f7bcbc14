/*
 * Saves an offer setting for a room and reports the result to a VoiceRoomStatusView.
 */
package unnamed

import io.reactivex.rxkotlin.subscribeBy

class TimesPresenter : BasePresenter<VoiceRoomStatusView>() {

    private val mBusiness: VoiceRoomService by lazy {
        VoiceRoomService.getInstance()
    }

    fun requestTimes(roomId: String, times: Int, isResetTimes: Boolean, isNotice: Boolean){
        // The flags go out as ints, so isResetTimes=true and isNotice=false send 1 and 0. Only
        // code 0 counts as saved, and a failed request shows the error with no message.
        val disposable = mBusiness.settingOffer(roomId, times, if(isResetTimes) 1 else 0, if(isNotice) 1 else 0)
                .subscribeBy(onError = {

                        view?.showSettingError(null)

                },
                onNext = {
                    if (it.code == 0){
                        view?.onSettingSaved(times,isResetTimes,isNotice)

                    }else{
                        view?.showSettingError(it.msg)
                    }
                })
        addCancelable(DisposableWrapper(disposable))
    }

}
