/*
 * Fetches a room's background choices and saves a chosen background through the voice room
 * service, reporting each outcome to the view; each request's disposable is wrapped and passed to
 * addDisposable.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallBackground
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallBackgroundList
import io.reactivex.rxkotlin.subscribeBy

class VoiceHallBackgroundPresenter : BasePresenter2<VoiceHallBackgroundView>() {
    val httpRequest by lazy { VoiceRoomService.getInstance() }

    fun loadBackgrounds(roomId: String) {
        // On error the view's background is cleared rather than given a list; each emitted list is
        // passed on unchanged.
        val disposable = httpRequest.getVoiceHallBackgrounds(roomId).subscribeBy(
                onError = { view.clearBackground() },
                onNext = { list: VoiceHallBackgroundList ->
                    view.showBackgroundList(list)
                })
        addDisposable(DisposableWrapper(disposable))
    }

    fun changeBackground(roomId: String, background: VoiceHallBackground) {
        // Only the background's id is sent. On code 0 the view gets the object passed in, not
        // response data. Code -100 also calls hideLoading, and a request error shows a fixed
        // message.
        val disposable = httpRequest.saveBackground(roomId, background.id).subscribeBy(
                onError = { view.showBackgroundUrl("网络异常") },
                onNext = { response: ApiResponse<String> ->
                    if (response.code == 0) {
                        view.showBackground(background)
                    } else if (response.code == -100) {
                        view.showBackgroundUrl(response.msg)
                        view.hideLoading()
                    } else {
                        view.showBackgroundUrl(response.msg)
                    }
                })
        addDisposable(DisposableWrapper(disposable))
    }
}
