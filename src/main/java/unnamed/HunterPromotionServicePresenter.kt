/*
 * Drives a promotion settings screen: it fetches a promotion info record from PromotionService,
 * caches it in promotionInfo, and flips two on/off flags of that record on the server. Both
 * toggles read the cached record, so a successful getHunterPromotionInfo must come first; with no
 * record, or with no network, a toggle only shows a toast. Toggle requests turn the view's loading
 * indicator on at subscription, and every callback turns it off. Subscriptions are registered
 * through addDisposable, and most outcomes end with a re-fetch so the cache follows the server.
 */
package unnamed

import android.content.Context
import android.view.View
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.promotion.entity.HunterPromotionIndexInfoEntity

class HunterPromotionServicePresenter : BasePresenter2<PromotionAlertView>() {
    /**
     * Lazy, so the service instance is only obtained when the first request is built.
     */
    private val business: PromotionService by lazy {
        PromotionService.getInstance()
    }
    /**
     * Holds the last fetched record. A failed fetch sets it to null, which makes both toggles fall
     * through to the network toast until a later fetch succeeds.
     */
    var promotionInfo: HunterPromotionIndexInfoEntity? = null

    /**
     * 获得猎人推广信息
     */
    fun getHunterPromotionInfo() {
        // This fetch never turns the loading indicator on; both of its callbacks only turn it off.
        val observable = business.getSpreadIndexInfo()
        addDisposable(DisposableWrapper(
                RxUtils.subscribe(observable,
                        onNext = { result ->
                            view.setLoadingVisible(false)
                            promotionInfo = result
                            view.showLoading()
                        },
                        onError = { t ->
                            view.setLoadingVisible(false)
                            promotionInfo = null
                            if (t is DataRuntimeException) {
                                // Only a DataRuntimeException is logged and shown, with its
                                // numeric code used as the message resource; any other error just
                                // clears the cache without feedback.
                                Logger2.info("hunter_dev", "HunterPromotionServicePresenter.getHunterPromotionInfo error called ${t.message}")
                                view.showMessageRes(t.code)
                            }
                        })))
    }

    fun toggleSpreadStatus(context: Context) {
        // Copying the property into a local lets the null check smart-cast info for the status
        // computation below.
        var info = promotionInfo
        if (info != null && NetworkManager.getInstance().isNetworkAvailable()) {
            // Both 0 and -1 count as off and request 1, and any other value requests 0. For
            // example, a spreadStatus of -1 sends 1, and a spreadStatus of 1 sends 0.
            val status = if (info.spreadStatus == 0 || info.spreadStatus == -1) 1 else 0
            val observable = business.changeSpreadStatus(status).doOnSubscribe { view.setLoadingVisible(true) }
            // Success and failure both end by re-fetching the record. On failure, ResponseParser
            // first turns the throwable into a numeric code, which showErrorByCode maps to a
            // dialog.
            addDisposable(DisposableWrapper(
                    RxUtils.subscribe(observable,
                            onNext = {
                                view.setLoadingVisible(false)
                                promotionInfo?.spreadStatus = if (promotionInfo?.spreadStatus == 0 || promotionInfo?.spreadStatus == -1) 1 else 0
                                view.hideLoading()
                                getHunterPromotionInfo()
                            },
                            onError = {
                                view.setLoadingVisible(false)
                                var code = ResponseParser.getErrorCode(it)
                                showErrorByCode(context, code, it.message.orEmpty())
                                getHunterPromotionInfo()
                            })))
        } else SkeletonDI.getInstance().toaster().show("网络异常")
    }

    fun toggleNewUserPush(context: Context) {
        var info = promotionInfo
        if (info != null && NetworkManager.getInstance().isNetworkAvailable()) {
            // Uses the same rule as spreadStatus: 0 or -1 requests 1, and anything else requests
            // 0.
            val status = if (info.newUserPushStatus == 0 || info.newUserPushStatus == -1) 1 else 0
            val observable = business.switchNewUserPush(status).doOnSubscribe { view.setLoadingVisible(true) }
            addDisposable(DisposableWrapper(
                    RxUtils.subscribe(observable,
                            onNext = {
                                view.setLoadingVisible(false)
                                when {
                                    // Code 0 is the only result that updates the cache and
                                    // re-fetches. Code 3 and other codes leave the cached flag as
                                    // it was, and other codes show the server message in a dialog
                                    // with literal "\n" sequences turned into line breaks.
                                    it.code == 0 -> {
                                        promotionInfo?.newUserPushStatus = if (promotionInfo?.newUserPushStatus == 0 || promotionInfo?.newUserPushStatus == -1) 1 else 0
                                        view.clearContent()
                                        getHunterPromotionInfo()
                                    }
                                    // Code 3 gets the same toast and retry view whether it arrives
                                    // as a result code here or as a DataRuntimeException code in
                                    // onError.
                                    it.code == 3 -> {
                                        SkeletonDI.getInstance().toaster().show("请先购买服务包")
                                        view.showRetry()
                                    }
                                    else -> view.showSecondaryDialog(msg = it.msg.replace("\\n", "\n")
                                            ?: "数据获取失败，请稍后再试",
                                            text = "知道了",
                                            buttonText = "",
                                            onSingleClickListener = View.OnClickListener { _ -> })
                                }
                            },
                            onError = {
                                view.setLoadingVisible(false)
                                getHunterPromotionInfo()
                                if ((it as? DataRuntimeException)?.code == 3) {
                                    // Reached for a DataRuntimeException with code 3, after the
                                    // re-fetch above has started. Other errors show the
                                    // throwable's message, or a fixed fallback text when the
                                    // message is null.
                                    SkeletonDI.getInstance().toaster().show("请先购买服务包")
                                    view.showRetry()
                                } else view.showSecondaryDialog(msg = it.message
                                        ?: "数据获取失败，请稍后再试",
                                        text = "知道了",
                                        buttonText = "",
                                        onSingleClickListener = View.OnClickListener { _ -> })
                            })))
        } else SkeletonDI.getInstance().toaster().show("网络异常")
    }

    /**
     * Maps error codes 101 to 108 to dialogs, whose action buttons open pages through
     * promotionRouter with the given context; any other code shows msg as a toast.
     */
    private fun showErrorByCode(context: Context, code: Int, msg: String) {
        when (code) {
            101 -> view.showDialog(
                    msg = "满足以下条件的猎人，才可以参加推广哦~",
                    text = "知道了",
                    buttonText = "",
                    onSingleClickListener = View.OnClickListener {})
            // Codes 102 and 103 share the same routed action and differ only in the dismiss label
            // and in 103's extra state change.
            102 -> view.showOptionalDialog(msg, "取消", "去充值", View.OnClickListener { SkeletonDI.getInstance().promotionRouter().closeCouponPage(context) })
            103 -> {
                // For 103, the cached spreadStatus is flipped and loading is hidden even though
                // the request failed; this holds until the re-fetch in toggleSpreadStatus replaces
                // the record.
                promotionInfo?.spreadStatus =
                        if (promotionInfo?.spreadStatus == 0 || promotionInfo?.spreadStatus == -1) 1 else 0
                view.hideLoading()
                view.showOptionalDialog(msg, "知道了", "去充值", View.OnClickListener { SkeletonDI.getInstance().promotionRouter().closeCouponPage(context) })
            }
            104 -> view.showOptionalDialog(msg, "取消", "提高预算", View.OnClickListener { SkeletonDI.getInstance().promotionRouter().showCouponState(context, true) })
            // Codes 105, 106 and 108 show the server message with only a dismiss label and no
            // action listener.
            105 -> view.showOptionalDialog(msg, "知道了", "", null)
            106 -> view.showOptionalDialog(msg, "知道了", "", null)
            107 -> view.showOptionalDialog(msg, "知道了", "查看记录", View.OnClickListener { SkeletonDI.getInstance().promotionRouter().showCouponPage(context) })
            108 -> view.showOptionalDialog(msg, "知道了", "", null)
            else -> SkeletonDI.getInstance().toaster().show(msg)
        }
    }
}
