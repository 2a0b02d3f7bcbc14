/*
 * Fetches a room's rocket count and starts its rocket animation through the voice-room service,
 * then reports both results to a RocketNumberView. attachView must run before either load method,
 * because every callback calls mView, and each subscription is passed to addDisposable for the
 * base presenter to track.
 */
package unnamed

import io.reactivex.rxkotlin.subscribeBy

class RocketTimePresenter : BasePresenter2<RocketNumberView>() {
    private val business by lazy { VoiceRoomService.getInstance() }

    fun attachView(view: RocketNumberView) {
        this.mView = view
    }

    fun loadRocketTime(roomId: String) {
        val observable = business.getRocketNumber(roomId)
        val disposable = observable.subscribeBy(onError = {
            Logger2.debug("mytag", "getRocketTime error" + it.message)
        }, onNext = {
            it.data?.let {
                // A response whose data is null is dropped without updating the view. Errors are
                // only logged, so the view is not told about them either.
                mView.showRocketNumberInfo(it)
            }

        })

        this.addDisposable(DisposableWrapper(disposable))
    }

    fun loadRoomText(roomId: String, type: Int) {
        val observable = business.startRocketAnimation(roomId, type)
        // 0 reports a failed request, 1 a successful one
        val disposable = observable.subscribeBy(onError = {
            mView.showRocketNumber(0)
        }, onNext = {
            mView.showRocketNumber(1)
        })

        this.addDisposable(DisposableWrapper(disposable))
    }
}
