/*
 * Requests a rocket reward and a rocket's shoot data, driving a RocketShootView set through
 * attachView. getRocketReward shows the rocket while its request is in flight and hides it on
 * every outcome before branching on the response. loadRocketShoot forwards each result and ignores
 * errors.
 */
package unnamed

import io.reactivex.rxkotlin.subscribeBy

/**
 * Each request is registered with addDisposable so it is tracked with the presenter's other
 * subscriptions.
 */
class RocketRewardPresenter : BasePresenter2<RocketShootView>() {
    private val business by lazy { VoiceRoomService.getInstance() }

    fun attachView(view: RocketShootView) {
        this.mView = view
    }

    fun getRocketReward(roomId: String, rocketId: String) {
        val disposable = business.getRocketReward(roomId, rocketId)
                .doOnSubscribe {
                    mView.setRocketVisible(true)
                }
                .subscribeBy(
                        onNext = {
                            mView.setRocketVisible(false)
                            if (it.code == -1) {
                                // Code -1 wins regardless of data; for other codes a number of 0
                                // clears the rocket, and any other value, such as 3, is shown as
                                // stage 3.
                                mView.showRocketText(it.msg)
                            } else if (it.data.number == 0) {
                                mView.clearRocket()
                            } else {
                                mView.showRocketStage(it.data.number)
                            }
                        },
                        onError = {
                            mView.setRocketVisible(false)
                            if (it.message != null) {
                                // An error whose message is null only hides the rocket, with no
                                // text shown.
                                mView.showRocketText(it.message ?: "")
                            }
                        })
        addDisposable(DisposableWrapper(disposable))
    }

    fun loadRocketShoot(rocketId: String) {
        val disposable = business.getShootRocket(rocketId)
                .subscribeBy(
                        onNext = {
                            mView.showRocketShoot(it)
                        },
                        onError = {})
        addDisposable(DisposableWrapper(disposable))
    }


}
