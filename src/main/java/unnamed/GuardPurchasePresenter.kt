/*
 * Loads guard prices and buys guard levels for a voice room, and sends the results to a
 * VoiceRoomCountView. loadGuardPrices zips the guard list with the price configuration, so the
 * guard list and the price configuration are rendered from the same emission. It calls loadMore
 * when the zipped stream completes. purchaseGuard works out an exact total cost, calls the service
 * and branches on the response code; code -3 reloads prices through loadGuardPrices. Each
 * subscription is passed to addDisposable inside a DisposableWrapper.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.constant.GuardLevel
import com.privetix.hunter.voicerecptionhall.model.entity.event.VoiceRoomLineUpdateEvent
import com.privetix.hunter.voicerecptionhall.model.entity.response.GuardList
import com.privetix.hunter.voicerecptionhall.model.entity.response.GuardPriceConfig
import com.privetix.skeleton.modules.voicereceptionhall.entity.RadioGuardEntity
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy
import java.math.BigDecimal

class GuardPurchasePresenter : BasePresenter2<VoiceRoomCountView>() {

    /**
     * Created on first access through GuardBusinessFactory; Kotlin's lazy(initializer) defaults to
     * synchronized initialization.
     */
    private val mBusiness: VoiceRoomService by lazy(GuardBusinessFactory)

    fun loadGuardPrices(bid: String, roomId: String) {
        // Called before subscribing, so it runs even if both requests later fail.
        view.showEmpty()

        // 必须2个接口同时返回才能刷新界面
        val combination = Flowables.zip(mBusiness.getGuardList(bid), mBusiness.getGuardPriceConfig(roomId, bid))

        // zip pairs emissions by index, so it.first is the guard list and it.second the price
        // config; an error from either source ends the stream and is only printed.
        combination.subscribeBy(onNext = {
            renderGuardList(it.first)
            renderPriceConfig(it.second)
        }, onError = PrintStackTraceConsumer, onComplete = {
            view.loadMore()
        }).run { addDisposable(DisposableWrapper(this)) }
    }

    private fun renderPriceConfig(entity: ApiResponse<GuardPriceConfig>) {
        // price and discount are read at indexes 0, 1 and 2, and a null list gives 0 for every
        // slot; a non-null list needs at least three entries or get throws. E.g. price [10,20,30]
        // with discount null gives updateSize(10,0), updateRange(20,0) and updateProgress(30,0).
        view.updateSize(entity.data.price?.get(0) ?: 0, entity.data.discount?.get(0) ?: 0)
        view.updateRange(entity.data.price?.get(1) ?: 0, entity.data.discount?.get(1) ?: 0)
        view.updateProgress(entity.data.price?.get(2) ?: 0, entity.data.discount?.get(2) ?: 0)
        view.setBadgeCount(entity.data?.nobilityCoinInfo?.isExperienceNobility())
        // selectTab runs only when isExperienceNobility() is 0 and normalQuantity is above 0; a
        // null nobilityCoinInfo, a null quantity or a quantity of 0 leads to showRetry.
        if (entity.data?.nobilityCoinInfo?.isExperienceNobility() == 0
                && (entity.data?.nobilityCoinInfo?.normalQuantity ?: 0) > 0) {
            view.selectTab(entity.data?.nobilityCoinInfo?.normalQuantity ?: 0)
        } else {
            view.showRetry()
        }
    }

    private fun renderGuardList(entity: ApiResponse<GuardList>) {
        // Keyed by the level as a string so it can be matched against GuardLevel values; if a
        // level appears twice, the later entry wins.
        val data = mutableMapOf<String, RadioGuardEntity?>() // 守护等级 -> 守护信息
        // map is used only for its side effect; a null list leaves the map empty, so none of the
        // three view calls below is made.
        entity.data.voiceRoomRadioGuardList?.map {
            data.put(it.guardLevel.toString(), it)
        }
        if (data.containsKey(GuardLevel.BRONZE.value)) {
            // A present entry whose deadlineTimeFormat is null still updates the view, with an
            // empty string.
            data[GuardLevel.BRONZE.value]?.deadlineTimeFormat.run { view.showSubtitle(this ?: "") }
        }
        if (data.containsKey(GuardLevel.SILVER.value)) {
            data[GuardLevel.SILVER.value]?.deadlineTimeFormat.run { view.setTitle(this ?: "") }
        }
        if (data.containsKey(GuardLevel.GOLD.value)) {
            data[GuardLevel.GOLD.value]?.deadlineTimeFormat.run { view.showTextTip(this ?: "") }
        }
    }

    /**
     * 购买守护
     */
    fun purchaseGuard(hostBid: String, level: String, day: Int, price: Int, discount: Int, roomId: String) {

        // Total = day × price × discount / 100, computed exactly in BigDecimal and sent as a
        // string. E.g. 30 days at price 100 with discount 80 gives 240000 / 100 = "2400". Dividing
        // by 100 always terminates, so divide without a rounding mode cannot throw here.
        val totalCost = BigDecimal(day.toString())
            .multiply(BigDecimal(price.toString()))
            .multiply(BigDecimal(discount.toString()))
            .divide(BigDecimal("100"))
            .toString()

        // Transport errors go to IgnoreErrorConsumer and cause no view call; only the response
        // code in onNext drives the UI.
        val disposable = mBusiness.buyGuardLevel(hostBid, level, day, totalCost, discount, roomId)
            .subscribeBy(onError = IgnoreErrorConsumer, onNext = { entity ->
                if (entity.code == 0) {
                    view.showCount(R.string.open_guard_success)
                    view.refresh()
                    // On success, guard state is refreshed for this host and a line-update event
                    // with lineUpType 2 is posted.
                    GuardLevelManager.INSTANCE.onHostChanged(hostBid)
                    EventBusHelper.post(VoiceRoomLineUpdateEvent().apply { lineUpType = 2 })
                } else {
                    if (entity.code == -1) {
                        view.showHint(entity.message ?: "")
                    } else if (entity.code == -2) {
                        view.hideEmpty()
                    } else if (entity.code == -3 || entity.code == -3) {
                        view.showHint(entity.message ?: "")
                        // For code -3 the message is shown and both the guard list and the prices
                        // are reloaded for the same host and room.
                        loadGuardPrices(hostBid, roomId)
                    } else {
                        view.showHint(entity.message ?: "") // 失败提示
                    }
                }
            })
        addDisposable(DisposableWrapper(disposable))
    }
}
