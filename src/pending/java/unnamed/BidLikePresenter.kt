/*
 * Presenter for liking and unliking a user. likeUser and unlikeUser gate the request on local
 * account state and platform rules, reporting any block to the view, while like and unlike go
 * straight to sendLikeRequest. That method checks connectivity, sends the action through the
 * lazily created repository, and maps the response code to a view call.
 */
package unnamed

import renvilin.midezo.com.socail.R

class BidLikePresenter : BasePresenter2<DetailContract.View2>(), DetailContract.Presenter {
    private val businessLazy = lazy({ ->
        MatchingRepositoryImpl()
    })
    private fun getBusiness(): MatchingRepositoryImpl = businessLazy.value

    override fun attachView(view: DetailContract.View2) {
        this.view = view
    }

    override fun likeUser(bid: String) {
        // Each gate hides loading and shows a message when it refuses; unlikeUser applies only the
        // match gate.
        if (!checkMatchEnabled()) return
        if (!checkCanLike()) return
        like(bid, 1)
    }

    override fun like(bid: String, source: Int) {

        sendLikeRequest(bid, true, source)
    }

    override fun unlikeUser(bid: String) {
        if (!checkMatchEnabled()) return
        unlike(bid, 1)
    }

    override fun unlike(bid: String, source: Int) {
        sendLikeRequest(bid, false, source)
    }

    private fun sendLikeRequest(bid: String, isLike: Boolean, source: Int) {
        if (!NetworkUtils.isNetworkAvailable(SkeletonDI.appCmp().appContext)) {
            view.showToast(R.string.social_network_not_work_and_retry)
        } else {
            // 1 = like, 2 = unlike
            val action = if (isLike) 1 else 2
            // Subscription errors are only printed; the view gets no callback for them.
            val disposable = RxUtils.subscribe(getBusiness().sendMessage(bid, action, source), {
                it.printStackTrace()

            }) {
                // Codes 1 to 4 lead to the same view calls as matchLimit levels 1 to 4 checked
                // locally. Codes outside 0 to 4 leave the view untouched.
                when {
                    it.code == 0 -> if (isLike) {
                        view.showLikeSuccess()
                    } else {
                        view.showUnlikeSuccess()
                    }

                    it.code == 1 -> {
                        view.hideLoading()
                        view.showMatchDisabled(it.msg)
                    }

                    it.code == 2 -> {
                        view.hideLoading()
                        view.showPlatformLimit(it.msg)
                    }

                    it.code == 3 -> {
                        view.hideLoading()
                        view.showBindPhoneTip(it.msg)
                    }

                    it.code == 4 -> {
                        view.hideLoading()
                        view.showBanned(it.msg)
                    }

                }
            }

            addDisposable(disposable)
        }
    }

    private fun checkCanLike(): Boolean {
        val accountManager = SkeletonDI.appCmp().accountManager
        // Being offline and matchLimit level 3 both lead to the same bind-phone prompt; level 4
        // shows the banned state with an empty message.
        if (!accountManager.online) {
            view.showBindPhoneTip("绑定手机后才可以喜欢别人哦")
            view.hideLoading()
            return false
        } else if (SkeletonDI.appCmp().platformRules.matchLimit.level == 3) {
            view.showBindPhoneTip("绑定手机后才可以喜欢别人哦")
            view.hideLoading()
            return false
        } else if (SkeletonDI.appCmp().platformRules.matchLimit.level == 4) {
            view.showBanned("")
            view.hideLoading()
            return false
        }
        return true
    }

    private fun checkMatchEnabled(): Boolean {
        val accountManager = SkeletonDI.appCmp().accountManager
        // A match switch of 0 or level 1 counts as matching turned off; level 2 is a platform
        // restriction. Other levels pass here and may still be stopped by checkCanLike.
        if (accountManager.accountUserInfo.macthSwitch == 0
                || SkeletonDI.appCmp().platformRules.matchLimit.level == 1) {
            view.showMatchDisabled("你已关闭玩家匹配功能，需开启后才可以参与匹配")
            view.hideLoading()
            return false
        } else if (SkeletonDI.appCmp().platformRules.matchLimit.level == 2) {
            view.hideLoading()
            view.showPlatformLimit("因平台限制，当前无法使用玩家匹配功能，如有问题，请联系客服")
            return false
        }
        return true
    }

}
