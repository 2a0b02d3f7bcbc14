package unnamed

import io.reactivex.rxkotlin.subscribeBy

/**
 * Each request is registered with addSubscription so it is tracked with the presenter's other
 * subscriptions.
 */
class RocketRewardPresenter : BasePresenter2<RocketShootView>() {
    private val business by lazy { VoiceHallBusiness.getInstance() }

    override fun attachView(view: RocketShootView) {
        this.mView = view
    }

    fun getRocketReward(roomId: String, rocketId: String) {
        val disposable = business.getRocketReward(roomId, rocketId)
                .doOnSubscribe {
                    // The loading indicator is shown on subscribe, and both onNext and onError
                    // hide it again.
                    mView.showLoading(true)
                }
                .subscribeBy(
                        onNext = {
                            mView.showLoading(false)
                            if (it.code == -1) {
                                // A code of -1 shows the server message, and data.number is not
                                // read on that path.
                                mView.showRocketText(it.msg)
                            } else if (it.data.number == 0) {
                                // Zero stages clears the rocket, and any other number is passed on
                                // as the stage to show.
                                mView.clearRocket()
                            } else {
                                mView.showRocketStage(it.data.number)
                            }
                        },
                        onError = {
                            mView.showLoading(false)
                            if (it.message != null) {
                                // An error without a message only hides the loading indicator.
                                mView.showRocketText(it.message ?: "")
                            }
                        })
        addSubscription(DisposableSubscription(disposable))
    }

    fun loadRocketShoot(rocketId: String) {
        val disposable = business.getRocketShoot(rocketId)
                .subscribeBy(
                        onNext = {
                            mView.showRocketShoot(it)
                        },
                        onError = {})
        addSubscription(DisposableSubscription(disposable))
    }


}
