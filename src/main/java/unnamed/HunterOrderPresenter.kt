/*
 * Loads the data behind a voice-room order view through the order interactor, hands results to the
 * view, and registers each subscription with addDisposable. loadOrderInfo pairs first-order flags
 * with order options and decides whether the first-order offer applies. selectFirstOrderState
 * updates that decision, and triggerReload feeds the debounced coupon stream only while it is
 * false. loadAvailableCoupons must subscribe first, since a PublishSubject drops values that
 * arrive with no subscriber.
 */
package unnamed

import android.os.Bundle
import com.privetix.hunter.order.data.entity.CreateVoiceRoomOrderOption
import io.reactivex.BackpressureStrategy
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * 玩家下单相关数据加载逻辑
 */
class HunterOrderPresenter @Inject constructor(): ReferablePresenter<VoiceRoomOrderView>(), CategoryHost {


    /**
     * Resolved from OrderComponentHolder on first access, not at construction.
     */
    private val business: OrderInteractor by lazy {
        OrderComponentHolder.getOrderComponent().getOrderBusiness()
    }
    /**
     * 是否是首单（娱乐第一单）
     */
    private var funFirstOrder = false
    /**
     * 是否是首单（游戏第一单）
     */
    private var gameFirstOrder = false
    /**
     * 显示首单
     */
    private var firstOrderAvailable = false

    /**
     * 语音房下单选项
     */
    private var coupons: List<CreateVoiceRoomOrderOption> = listOf()

    /**
     * 订单数据初始化
     */
    fun loadOrderInfo(bid: String) {
        // zip emits only once both sources have a value, and an error from either goes to onError.
        // With empty options and gameFirstOrder 1, firstOrderAvailable becomes true.
        val loadInfo = Flowables.zip(
                business.isFirstOrder(bid),
                business.getVoiceRoomOrderOptions(bid)
        ).doOnSubscribe { view.progressShow("正在加载...") }
                .subscribeBy(onError = {
                    it.printStackTrace()
                    view.toast("加载数据失败")
                    view.progressCancel()
                }, onNext = {
                    funFirstOrder = it.first.funFirstOrder == 1
                    gameFirstOrder = it.first.gameFirstOrder == 1
                    //有下单选项时，按第一个选项的品类类型决定
                    firstOrderAvailable = if (it.second.isNotEmpty()) {
                        // Reads the two flags assigned just above, so those assignments must come
                        // first; the call also writes firstOrderAvailable itself.
                        selectFirstOrderState(it.second[0].hunterCategory.categoryType)
                    } else {
                        //没有下单选项时，按游戏首单决定
                        it.first.gameFirstOrder == 1
                    }
                    coupons = it.second
                    view.showVoiceOptions(firstOrderAvailable, it.second)
                    view.progressCancel()
                })
        addDisposable(DisposableWrapper(loadInfo))
    }

    fun selectFirstOrderState(type: Int): Boolean {
        // A type of 2 takes the fun flag; any other value, such as 1, takes the game flag. The
        // stored result gates triggerReload.
        firstOrderAvailable = if (type == 2) {
            funFirstOrder
        } else {
            gameFirstOrder
        }
        return firstOrderAvailable
    }

    fun loadCouponsWithBalance(params: Bundle, selectedCount: Int, categoryId: Int, serviceType: String) {
        // The balance is written into params before the coupon request, so showCoupons gets the
        // same bundle with the balance included. A balance error skips the coupon call and, as it
        // travels downstream, triggers both trace logs.
        val loadCoupon = business.getWalletBalance()
                .doOnError { Logger2.trace("获取钱包数据失败") }
                .doOnNext { params.putLong(OrderParamKeys.walletBalanceKey, it) }
                .flatMap { business.getCouponList(selectedCount, categoryId, serviceType, 0) }
                .doOnError { Logger2.trace("获取可用红包失败") }
                .doOnSubscribe { view.progressShow("正在加载...") }
                .subscribeBy(onError = {
                    view.progressCancel()
                    view.toast("加载数据失败")
                }, onNext = {
                    view.progressCancel()
                    view.showCoupons(params, it)
                })
        addDisposable(DisposableWrapper(loadCoupon))
    }

    /**
     * Created on first use; it has no replay, so values emitted before subscription are lost.
     */
    private val publishSubject: PublishSubject<Boolean> by lazy {
        PublishSubject.create<Boolean>()
    }

    fun loadAvailableCoupons(serviceBid: String) {
        // Each call adds another subscription, so calling it twice doubles the requests per
        // trigger.
        addDisposable(DisposableWrapper(
                publishSubject.toFlowable(BackpressureStrategy.BUFFER)
                        .debounce(500, TimeUnit.MILLISECONDS)
                        .switchMap {
                            Logger2.info("orderdev", "开始加载红包数据")
                            // View values are read when the request starts, not when triggered;
                            // with no service, type is 0 and serviceType is empty.
                            business.getImOrderCouponList(
                                            category = view.selectedCount,
                                            type = view.getService()?.categoryId ?: 0,
                                            serviceType = view.getService()?.serviceType ?: "",
                                            limit = 0,
                                            bid = serviceBid
                                    ).onErrorReturn {
                                        Logger2.info("orderdev", "subscribeCouponList:$it")
                                        listOf()
                                    }
                        }
                        .subscribe {
                            view.showCouponList(it)
                        }
        ))
    }

    /**
     * 触发重新加载优惠券，仅在未显示首单时生效
     */
    fun triggerReload() {
        // While the first-order offer shows, triggers are ignored and the coupon list stays
        // unchanged.
        if (!firstOrderAvailable) {
            publishSubject.onNext(true)
        }
    }

    /**
     * 再来一单 加载订单数据
     */
    fun loadOrderDetail(orderId: String) {
        // On failure the error is only logged and printed, and the view receives nothing.
        val orderDetail = business.getOrderInfo(orderId)
                .doOnError { Logger2.trace("加载再来一单数据失败") }
                .subscribeBy(onError = {
                    it.printStackTrace()
                }, onNext = {
                    view.showOrder(it)

                })
        addDisposable(DisposableWrapper(orderDetail))

    }
}
