package unnamed

import android.os.Bundle
import com.privetix.hunter.order.data.entity.OrderPromotionInfo
import com.privetix.skeleton.modules.order.entity.CouponEntity
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Loads what the order dialog offers for one hunter: the game and entertainment options, whether
 * the user still has a first order (the dialog's internship mode, in which prices are 0), the
 * promotion for the chosen service and the coupons that fit the current amount.
 */
class CreateOrderPresenterNew : ReferablePresenter<CreateOrderView>() {

    private val business: OrderInteractor by lazy {
        OrderInteractor(OrderRequestApi(SkeletonDI.appCmp().appContext, SkeletonDI.appCmp().httpClient))
    }

    /** First order still available for games / for entertainment. */
    private var gameFirstOrder = false
    private var funFirstOrder = false
    private var firstOrderAvailable = false

    private var promotionInfo: OrderPromotionInfo? = null

    private val refreshSubject: PublishSubject<Boolean> by lazy { PublishSubject.create<Boolean>() }

    /** The promotion of the chosen service, as last loaded; null when it has none. */
    fun getPromotionInfo(): OrderPromotionInfo? = promotionInfo

    /** The game tab uses the game first order, the play tab the entertainment one. */
    fun switchOrderType(isGameTab: Boolean) {
        firstOrderAvailable = if (isGameTab) gameFirstOrder else funFirstOrder
    }

    fun loadOrderData(hunterBid: String) {
        val userBid = SkeletonDI.appCmp().accountManager.accountBid
        addDisposable(Flowables.zip(
                business.isFirstOrder(hunterBid),
                business.getCreateOrderOptions(userBid, hunterBid))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.progressShow("正在加载...") }
                .subscribeBy(onError = {
                    it.printStackTrace()
                    view.progressCancel()
                    view.toast("加载数据失败")
                }, onNext = {
                    view.progressCancel()
                    gameFirstOrder = it.first.gameFirstOrder == 1
                    funFirstOrder = it.first.funFirstOrder == 1
                    // The dialog opens on the game tab when there are games, else on the play tab.
                    switchOrderType(it.second.gameList?.isNotEmpty() == true)
                    view.showCreateOption(firstOrderAvailable, it.second)
                }))
    }

    /** "Order again": fills the dialog with an earlier order. */
    fun reloadOrder(orderId: String) {
        addDisposable(business.getOrderInfo(orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { Logger2.trace("加载再来一单数据失败") },
                        onNext = { view.showOrder(it) }))
    }

    /**
     * Puts the price to pay (the promotion's, if any) and the price before it into params, loads
     * the wallet balance into them and the coupons for the amount, for the pay step.
     */
    fun loadCoupons(params: Bundle, amount: Int, categoryId: Int, serviceType: String) {
        params.putInt(OrderParamKeys.orderPriceKey, view.getCouponCount())
        params.putInt(OrderParamKeys.promoteOldPriceKey, amount)
        addDisposable(business.getWalletBalance()
                .doOnNext { params.putLong(OrderParamKeys.walletBalanceKey, it) }
                .flatMap { business.getCouponList(amount, categoryId, serviceType, 0) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.progressShow("正在加载...") }
                .subscribeBy(onError = {
                    it.printStackTrace()
                    view.progressCancel()
                    view.toast("加载数据失败")
                }, onNext = {
                    view.progressCancel()
                    view.showCoupons(params, it.toMutableList())
                }))
    }

    /**
     * Starts listening for refresh requests: half a second after the last one, the promotion of
     * the chosen service and then the coupons for the amount are loaded.
     */
    fun subscribeCouponList() {
        addDisposable(refreshSubject.toFlowable(BackpressureStrategy.LATEST)
                .debounce(500, TimeUnit.MILLISECONDS)
                .switchMap { loadPromotion().flatMap { loadCouponList() } }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    view.showPromotionInfo()
                    view.showCouponList(it)
                })
    }

    /** Asks for a reload of promotion and coupons; not while a first order is offered. */
    fun requestRefresh() {
        if (!firstOrderAvailable) {
            refreshSubject.onNext(true)
        }
    }

    private fun loadPromotion(): Flowable<Boolean> {
        val service = view.getService()
        val promoteUser = view.getPromoteUser()
        if (service == null || promoteUser == null) {
            promotionInfo = null
            return Flowable.just(false)
        }
        return business.getOrderPromotionInfo(promoteUser.discountType, service.categoryId,
                service.serviceTypeId.toString(), view.getPageMode(), view.getOptionCount())
                .map {
                    promotionInfo = it
                    true
                }
                .onErrorReturn {
                    Logger2.info("orderdev", "promotion:$it")
                    promotionInfo = null
                    false
                }
    }

    private fun loadCouponList(): Flowable<MutableList<CouponEntity>> {
        val service = view.getService() ?: return Flowable.just(mutableListOf())
        return business.getCouponList(view.getCouponCount(), service.categoryId, service.serviceType, 0)
                .map { it.toMutableList() }
                .onErrorReturn {
                    Logger2.info("orderdev", "subscribeCouponList:$it")
                    mutableListOf()
                }
    }
}
