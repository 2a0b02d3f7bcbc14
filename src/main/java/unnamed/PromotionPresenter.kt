/*
 * Drives a promotion detail screen. Each public method checks network availability, subscribes to
 * a PromotionService request, registers the subscription through addDisposable and passes results
 * or errors to mView. The last loaded PromotionInfoEntity is kept in promotionInfo. toggleSpread
 * and loadSpreadNotice need it to be non-null, while transferWallet and the status toggle edit it
 * in place. toggleSpread calls reloadPromotionInfo after every response, whether it succeeds or
 * fails.
 */
package unnamed

import android.content.Context
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.promotion.entity.PromotionInfoEntity
import io.reactivex.rxkotlin.subscribeBy

class PromotionPresenter : BasePresenter2<PromotionDetailView>() {

    /**
     * Created on first access by invoking BusinessSupplier, so no service instance is obtained
     * until a request method runs.
     */
    private val mPromotionService: PromotionService by lazy(BusinessSupplier)
    /**
     * Holds the last successful getMySpreadInfo result and stays null until loadPromotionData or
     * reloadPromotionInfo succeeds.
     */
    var promotionInfo: PromotionInfoEntity? = null

    /**
     * Starts two independent requests whose callbacks may arrive in either order; each callback
     * clears the auto-renew flag by itself.
     */
    fun loadPromotionData() {
        if (NetworkManager.getInstance().isNetworkAvailable()) {
            val observable = mPromotionService
                    .getMySpreadInfo()
                    .doOnSubscribe { mView.setAutoRenew(true) }
            // The flag is raised only when the spread-info request is subscribed; the index
            // request below never raises it but still clears it.
            addDisposable(DisposableWrapper(
                    observable.subscribeBy(
                            onNext = {
                                mView.setAutoRenew(false)
                                mView.showPromotionInfo(it)
                                promotionInfo = it
                            },
                            onError = {
                                mView.setAutoRenew(false)
                                mView.updateSettingState(true, ResponseParser.getErrorCode(it))
                            })
            ))

            val hunterObserver = mPromotionService.getSpreadIndexInfo()
            addDisposable(DisposableWrapper(
                    hunterObserver.subscribeBy(
                            onNext = {
                                mView.setAutoRenew(false)
                                mView.showMessageRes(it.spreadWallet)
                            },
                            onError = {
                                mView.setAutoRenew(false)
                                if (it is ApiException) {
                                    // Only ApiException errors produce a message, falling back to
                                    // the fixed text when the exception carries none; any other
                                    // error only clears the flag.
                                    Logger2.info("jdoe", "HunterPromotionServicePresenter.getHunterPromotionInfo error called ${it.message}")

                                    mView.showSettingMessage(
                                            it.message
                                                    ?: "数据获取失败，请稍后再试"
                                    )

                                }
                            })
            ))
        } else {
            // Without network no request is made and the view only receives setPushEnabled(true).
            mView.setPushEnabled(true)
        }
    }

    /**
     * Requests a wallet balance transfer; a response code of 0 counts as success, and any other
     * code shows the server's msg.
     */
    fun transferWallet() {
        if (NetworkManager.getInstance().isNetworkAvailable()) {
            val observable = mPromotionService
                    .applyWalletTransfer()
            addDisposable(DisposableWrapper(observable.subscribeBy(
                    onNext = {
                        if (it.code == 0) {
                            mView.showSettingMessage("您已成功提交余额迁移，请耐心等待")
                            // Marks the loaded wallet as applied in the local copy; this is
                            // skipped when promotionInfo or its wallet is null.
                            promotionInfo?.spreadNewWallet?.setApply(1)
                            mView.showRetry()
                        }else{
                            mView.showSettingMessage(it.msg)
                        }
                    },
                    onError = {
                        it.printStackTrace()
                        mView.showSettingMessage(
                                it.message
                                        ?: "数据获取失败，请稍后再试"
                        )
                    })))

        } else {
            mView.setPushEnabled(true)
        }

    }

    /**
     * Repeats the spread-info request of loadPromotionData without touching the auto-renew flag,
     * and is used as the refresh after every status change.
     */
    fun reloadPromotionInfo() {
        if (NetworkManager.getInstance().isNetworkAvailable()) {
            addDisposable(DisposableWrapper(
                    mPromotionService.getMySpreadInfo()
                            .doOnSubscribe { }
                            .subscribeBy(
                            onNext = {
                                mView.showPromotionInfo(it)
                                promotionInfo = it
                            },
                            onError = {
                                mView.updateSettingState(true, ResponseParser.getErrorCode(it))
                            })
            ))
        } else {
            mView.setPushEnabled(true)
        }
    }

    fun toggleSpread(context: Context) {
        //开启/停止推广
        if (promotionInfo != null && NetworkManager.getInstance().isNetworkAvailable()) {
            // Chooses the status to request: a stored 0 or -1 asks for 1, and any other value,
            // including a null setting, asks for 0. For example, a status of 1 sends 0.
            val status = promotionInfo?.spreadSetting?.spreadStatus.let { statu ->
                when (statu) {
                    0, -1 -> 1
                    else -> 0
                }
            }
            val observable = mPromotionService
                    .changeSpreadStatus(status)
                    .doOnSubscribe {
                        mView.setLoadingVisible(true)
                    }
            // On success the same flip is applied to the local copy before reloadPromotionInfo
            // fetches fresh data. On error a code-specific dialog is shown, then the reload runs
            // as well.
            addDisposable(DisposableWrapper(
                    observable.subscribeBy(
                            onNext = {
                                mView.setLoadingVisible(false)
                                promotionInfo?.spreadSetting?.spreadStatus = if (promotionInfo?.spreadSetting?.spreadStatus == 0
                                        || promotionInfo?.spreadSetting?.spreadStatus == -1) {
                                    1
                                } else {
                                    0
                                }
                                mView.showLoading()
                                reloadPromotionInfo()
                            },
                            onError = {
                                mView.setLoadingVisible(false)
                                showPromotionError(context, ResponseParser.getErrorCode(it), it.message ?: "")
                                reloadPromotionInfo()
                            })
            ))
        } else {
            // A null promotionInfo also lands here, so this message appears when data has not
            // loaded yet, even with network available.
            mView.showSettingMessage("网络异常")
        }
    }

    /**
     * Does nothing unless data is loaded and the network is up. Success is ignored; an error shows
     * its message only when it has one, because return@subscribeBy leaves the lambda otherwise.
     */
    fun loadSpreadNotice() {
        if (promotionInfo != null && NetworkManager.getInstance().isNetworkAvailable()) {
            addDisposable(DisposableWrapper(
                    mPromotionService.reportSpreadIntroduce()
                            .doOnSubscribe { }
                            .subscribeBy(
                            onNext = { },
                            onError = { mView.showSettingMessage(it.message ?: return@subscribeBy) })
            ))
        }
    }

    /**
     * Maps the parsed error code to a view dialog. Codes 102, 103, 104 and 107 attach an action
     * that goes through the promotion router with the given context.
     */
    private fun showPromotionError(context: Context, errorCode: Int, msg: String) {
        when (errorCode) {
            101 -> {
                mView.showDialog("满足以下条件的猎人，才可以参加推广哦~", "知道了","") {
                }
            }
            102 -> {
                mView.showOptionalDialog(msg, "取消", "去充值") {
                    SkeletonDI.getInstance().promotionRouter().closeCouponPage(context)
                }
            }
            103 -> {
                // Code 103 flips the stored status the same way a success does in toggleSpread;
                // the reload that follows in toggleSpread then replaces promotionInfo.
                promotionInfo?.spreadSetting?.spreadStatus = if (promotionInfo?.spreadSetting?.spreadStatus == 0
                        || promotionInfo?.spreadSetting?.spreadStatus == -1) {
                    1
                } else {
                    0
                }
                mView.showLoading()
                mView.showOptionalDialog(msg, "知道了", "去充值") {
                    SkeletonDI.getInstance().promotionRouter().closeCouponPage(context)
                }
            }
            104 -> {
                mView.showOptionalDialog(msg, "取消", "提高预算") {
                    SkeletonDI.getInstance().promotionRouter().showCouponState(context, true)
                }
            }
            105, 106 -> {
                mView.showOptionalDialog(msg, "知道了", "", null)
            }
            107 -> {
                mView.showOptionalDialog(msg, "知道了", "查看记录") {
                    SkeletonDI.getInstance().promotionRouter().showCouponPage(context)
                }
            }
            108 -> {
                mView.showOptionalDialog(msg, "知道了", "", null)
            }
            else -> {
                // Codes outside 101 to 108 fall back to a plain message using the error text,
                // which is empty when the exception had no message.
                mView.showSettingMessage(msg)
            }
        }
    }

}
