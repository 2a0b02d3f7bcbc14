/*
 * Loads pages of the charge log from PromotionService and reports each outcome to
 * RechargeRecordView. Both loaders check network availability first and call setPushEnabled(true)
 * when it is missing. Otherwise they subscribe to getChargeLog(page) through addDisposable. The
 * first-page load toggles setAutoRenew around the request and calls setNotifyEnabled(true) on an
 * empty result. The next-page load calls setVisible(true) on an empty result and passes true
 * instead of false as the first argument to showRechargeRecords.
 */
package unnamed

import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.rxkotlin.subscribeBy

class RechargeRecordPresenter : BasePresenter2<RechargeRecordView>() {

    val mPromotionService: PromotionService by lazy {
        PromotionService.getInstance()
    }

    fun loadFirstPage(page: Int) {
        val networkManager = NetworkManager.getInstance()
        if (networkManager.isNetworkAvailable()) {
            addDisposable(
                DisposableWrapper(
                    mPromotionService.getChargeLog(page).doOnSubscribe { view.setAutoRenew(true) }.subscribeBy(
                        onError = { error ->
                            view.setAutoRenew(false)
                            view.updateSettingState(true, ResponseParser.getErrorCode(error))
                        },
                        onNext = { list ->
                            view.setAutoRenew(false)

                            if (list == null || list.isEmpty()) {
                                // A null or empty first page goes here instead of
                                // showRechargeRecords.
                                view.setNotifyEnabled(true)
                            } else {
                                view.setVisible(false)
                                view.showRechargeRecords(false, list)
                            }
                        }
                    )
                )
            )
        } else {
            view.setPushEnabled(true)
        }
    }

    /**
     * Nothing runs on subscribe, yet a result still calls setAutoRenew(false). Errors go to
     * showRechargePage with the parsed error code.
     */
    fun loadNextPage(page: Int) {
        val networkManager = NetworkManager.getInstance()
        if (networkManager.isNetworkAvailable()) {
            addDisposable(
                DisposableWrapper(
                    mPromotionService.getChargeLog(page).doOnSubscribe { }.subscribeBy(
                        onError = { error ->
                            view.showRechargePage(true, ResponseParser.getErrorCode(error))
                        },
                        onNext = { list ->
                            view.setAutoRenew(false)
                            if (list == null || list.isEmpty()) {
                                // An empty page sets visibility true; a non-empty page is shown
                                // first and then sets it false.
                                view.setVisible(true)
                            } else {
                                view.showRechargeRecords(true, list)
                                view.setVisible(false)
                            }
                        }
                    )
                )
            )
        } else {
            view.setPushEnabled(true)
        }
    }
}
