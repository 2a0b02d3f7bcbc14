/*
 * Singleton holding the client-side state of one voice room auction: the auction, gift, user and
 * operate entities, the counts that price the top gift, the waiting and apply bidder sets, and a
 * numeric stage. applyRoomInfo or applyGoodDetail fills these fields from a server payload, then
 * applyStatus turns the server status into a stage. Each real stage change posts an
 * AuctionStageChangeEvent through a delegated property, and replacing a bidder list or the join
 * list posts its own event. Two timers can run: a one-second countdown that moves stage 3 to 4,
 * and a 60-second status poll started when the running auction id changes. clearAuction and reset
 * stop both timers.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness
import android.text.TextUtils
import android.util.Log

import com.privetix.hunter.auction.entity.AuctionGoodDetail
import com.privetix.hunter.voicerecptionhall.model.entity.AuctionCheckEntity
import com.privetix.hunter.voicerecptionhall.model.entity.AuctionRoomInfoEntity
import com.privetix.hunter.voicerecptionhall.model.entity.JoinAuctionEntity
import com.privetix.hunter.voicerecptionhall.model.entity.event.AuctionStageChangeEvent
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.auction.HunterVoiceRoomAuctionEntity

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.subscribeBy

import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class AuctionManager : IAuctionManager {

    var auction: HunterVoiceRoomAuctionEntity? = null

    var gift: GiftEntity? = null

    var user: BaseUserInfo? = null

    var operate: VoiceRoomOperateEntity? = null

    /**
     * Filled by replaceJoinAuctionList, which clears and refills it, and by applyRoomInfo, which
     * assigns the payload's list in its place.
     */
    var joinAuctionList: MutableList<JoinAuctionEntity> =
        Collections.synchronizedList(mutableListOf())

    var offerPriceText: String? = ""

    /**
     * The first entry seeds giftTimes in applyRoomInfo. clearAuction leaves it null, so readers
     * must handle null.
     */
    var timesConfig: MutableList<Int>? = mutableListOf()

    var noticeEnabled: Boolean = true

    var resetTimesEnabled: Boolean = true

    var giftTimes: Int = 1

    var minGiftCount: Int = 1

    var auctionGroup: Int = 1

    var topGiftCount: Int = 1

    var auctionRule: String? = ""

    /** Cleared once a type-2 offer (AuctionPresenter.sendAuctionOffer) went through. */
    var sendMsgSocket: Boolean = true


    /**
     * Backing sets for bidSet and applySet. LinkedHashSet drops duplicate ids and keeps insertion
     * order, which getCurrentUserBidIndex relies on.
     */
    private val waitingSetLazy = lazy { LinkedHashSet<String>() }
    private val applySetLazy = lazy { LinkedHashSet<String>() }

    /**
     * Writing a new non-empty id starts the status poll, and writing an empty id stops it (see
     * RunningAuctionIdObserver).
     */
    private var runningAuctionIdDelegate: String by RunningAuctionIdObserver("")
    var countdownDisposable: Disposable? = null

    private var statusPollDisposable: Disposable? = null

    /**
     * Reads and writes go through getStage and setStage, so every change passes
     * StageChangeObserver.
     */
    private var stageDelegate: Int by StageChangeObserver(0)

    companion object Holder {
        // The lazy wrapper and the holder object together delay creating the single instance until
        // instance is first read.
        private val managerLazy = lazy { InstanceHolder.instance }

        val instance: AuctionManager
            get() = managerLazy.value
    }

    private object InstanceHolder {
        val instance = AuctionManager()
    }

    fun applyAuctionCheck(auctionCheckEntity: AuctionCheckEntity) {
        topGiftCount = auctionCheckEntity.topGiftCnt
        minGiftCount = auctionCheckEntity.minGiftCnt
        giftTimes = auctionCheckEntity.giftTimes
    }

    /**
     * A null detail only resets the stage to 1, leaving the auction, gift and user fields as they
     * were. When topGiftNum is 0, giftNum is used as the top gift count instead.
     */
    fun applyGoodDetail(detail: AuctionGoodDetail?) {
        if (detail == null) {
            setStage(1)
            return
        }
        if (!TextUtils.isEmpty(detail.hunterVoiceRoomAuction?.id)) {
            auction = detail.hunterVoiceRoomAuction
            Logger2.error("正在进行拍卖id", getAuctionId())
            topGiftCount = if (detail.hunterVoiceRoomAuction.topGiftNum == 0) {
                detail.hunterVoiceRoomAuction.giftNum
            } else {
                detail.hunterVoiceRoomAuction.topGiftNum
            }
        } else {
            auction = null
        }
        // A giftId of 0 means no gift was chosen, so gift becomes null and both price getters
        // return 0.
        gift = if (detail.gift.giftId != 0) {
            detail.gift
        } else {
            null
        }
        if (!TextUtils.isEmpty(detail.user.bid)) {
            user = detail.user
            operate = VoiceRoomManager.getRoomInfoManager()
                .getOperateEntity(detail.user.bid)
        } else {
            user = null
        }
        val hunterRoomAuction = detail.hunterVoiceRoomAuction
        applyStatus(hunterRoomAuction.status, hunterRoomAuction.timeDiff)
        Log.e("拍卖状态", getStage().toString())
    }

    /**
     * Fills every field from the room payload before setting the stage, so stage listeners see the
     * new auction, gift and bidder sets. A null entity changes nothing.
     */
    fun applyRoomInfo(entity: AuctionRoomInfoEntity?) {
        entity ?: return
        if (!TextUtils.isEmpty(entity.voiceRoomAuction?.id)) {
            auction = entity.voiceRoomAuction
            topGiftCount = if (entity.voiceRoomAuction != null) {
                if (entity.voiceRoomAuction?.topGiftNum == 0) {
                    entity.voiceRoomAuction?.giftNum ?: 1
                } else {
                    entity.voiceRoomAuction?.topGiftNum ?: 1
                }
            } else {
                entity.voiceRoomAuction?.giftNum ?: 1
            }
        } else {
            auction = null
        }
        Logger2.error("正在进行拍卖id", getAuctionId())
        gift = if (entity.gift?.giftId == 0) {
            null
        } else {
            entity.gift
        }
        if (!TextUtils.isEmpty(entity.user?.bid)) {
            user = entity.user
            operate = VoiceRoomManager.getRoomInfoManager()
                .getOperateEntity(entity.user?.bid ?: "0")
        } else {
            user = null
        }
        auctionRule = entity.auctionRule
        joinAuctionList = entity.joinAuctionList
        offerPriceText = entity.offerPriceConfig?.text

        timesConfig = entity.offerPriceConfig?.timesConfig?.let {
            it.toMutableList()
        }

        // Both flags go back to true on every call and stay true unless the user gift setting
        // below has a non-zero times value.
        noticeEnabled = true
        resetTimesEnabled = true

        // Example: timesConfig [3, 5] gives giftTimes 3. A null or empty config gives 1. A
        // non-zero voiceRoomUserGiftSetting.times then overrides it.
        giftTimes = timesConfig?.let {
            it.getOrNull(0) ?: 1
        } ?: 1

        Logger2.debug("AuctionRoomManager", "PPTing gift num is " + entity.voiceRoomAuction)
        Logger2.debug(
            "AuctionRoomManager",
            "PPTing gift num is " + (entity.voiceRoomAuction?.giftNum ?: 1)
        )

        minGiftCount = entity.voiceRoomExt?.auctionMinLimit ?: 1
        auctionGroup = entity.voiceRoomExt?.auctionGroup ?: 1
        val giftCount = entity.voiceRoomUserGiftSetting?.times ?: 0
        if (giftCount != 0) {
            noticeEnabled = entity.voiceRoomUserGiftSetting?.isNotice == 1
            resetTimesEnabled = entity.voiceRoomUserGiftSetting?.isResetTimes == 1
            giftTimes = entity.voiceRoomUserGiftSetting?.times ?: 1
        }
        setBidList(entity.bidList?.auctionBids ?: ArrayList())
        setApplyBidList(entity.bidList?.applyAuctionBids ?: ArrayList())
        // With no auction in the payload the stage is forced to 1, and the countdown is not
        // touched.
        if (entity.voiceRoomAuction == null) {
            setStage(1)
            return
        }
        applyStatus(entity.voiceRoomAuction!!.status, entity.voiceRoomAuction!!.timeDiff)
    }

    // Maps the server's auction status to the local stage; status 8 with at most 10s left starts the countdown
    private fun applyStatus(status: Int, countdown: Long) {
        when (status) {
            -1, 0, 1, 2, 5, 7 -> setStage(1)
            3 -> setStage(2)
            4 -> setStage(5)
            6 -> setStage(6)
            8 -> if (countdown <= 10) {
                setStage(3)
                startCountdown(countdown)
            } else {
                setStage(4)
            }
        }
    }

    /**
     * Example: countdown 7 gives maxCount 3. take(4) emits ticks 0 to 3, the first one
     * immediately, and they map to 3, 2, 1, 0. On 0 the stage moves from 3 to 4 only if nothing
     * else changed it meanwhile. A countdown of 10 or more gives maxCount 0 or less, and a
     * negative one gives more than 10; either way no timer starts.
     */
    private fun startCountdown(countdown: Long) {
        val maxCount = 10 - countdown
        if (maxCount <= 0 || maxCount > 10L) {
            return
        }
        // Any earlier countdown is disposed first, so only one timer drives the stage.
        cancelCountdown()
        countdownDisposable = Flowable.interval(0L, 1L, TimeUnit.SECONDS)
            .take(maxCount + 1)
            .map(RemainingCountMapper(maxCount))
            .subscribeBy(
                onError = CountdownErrorLogger::logError,
                onNext = { remaining: Long ->
                    if (remaining == 0L && getStage() == 3) {
                        setStage(4)
                    }
                })
    }

    fun cancelCountdown() {
        // Disposes without clearing the field, so countdownDisposable still points at the disposed
        // subscription.
        if (countdownDisposable != null && !countdownDisposable?.isDisposed!!) {
            countdownDisposable?.dispose()
        }
    }

    fun changeStage(newStage: Int) {
        setStage(newStage)
    }

    val currentStage: Int
        get() = getStage()

    /**
     * True only for stages 2 and 3, the stages that server statuses 3 and 8 with at most 10
     * seconds left map to.
     */
    fun isInProgress(): Boolean {
        return getStage() == 2 || getStage() == 3
    }

    fun setMinGiftCountAndGroup(minCount: Int, group: Int) {
        minGiftCount = minCount
        auctionGroup = group
    }

    /**
     * Clears and refills the current list object instead of replacing it, then notifies listeners.
     */
    fun replaceJoinAuctionList(list: List<JoinAuctionEntity>) {
        joinAuctionList.clear()
        joinAuctionList.addAll(list)
        EventBusHelper.post(AuctionJoinListChangedEvent())
    }

    /**
     * Example: topGiftCount 5, minGiftCount 2 and giftTimes 3 give 5 + 2 × 3 = 11.
     */
    val maxGiftCount: Int
        get() = topGiftCount + minGiftCount * giftTimes

    val topGiftTotalPrice: Int
        get() {
            val gift = gift ?: return 0
            val now = System.currentTimeMillis()
            val hasDiscountTime = gift.getDiscountStart() != 0L || gift.getDiscountEnd() != 0L
            // Discount bounds are compared after multiplying by 1000, i.e. treated as seconds
            // against the millisecond clock. If both bounds are 0 there is no window, and the
            // discount always applies.
            val inDiscount = gift.getDiscountStart() * 1000 < now && gift.getDiscountEnd() * 1000 > now
            if (hasDiscountTime && !inDiscount) {
                return gift.price * maxGiftCount
            }
            // Integer math truncates. Example: price 10, maxGiftCount 11 and discount 80 give 110
            // × 80 / 100 = 88.
            return (gift.price * maxGiftCount) * gift.discount / 100
        }

    val bidGiftTotalPrice: Int
        get() {
            val gift = gift ?: return 0
            val now = System.currentTimeMillis()
            val hasDiscountTime = gift.getDiscountStart() != 0L || gift.getDiscountEnd() != 0L
            val inDiscount = gift.getDiscountStart() * 1000 < now && gift.getDiscountEnd() * 1000 > now
            if (hasDiscountTime && !inDiscount) {
                // Prices the auction's own giftNum, or 0 items when there is no auction, with the
                // same discount window rule as topGiftTotalPrice.
                return (auction?.giftNum ?: 0) * gift.price
            }
            return ((auction?.giftNum ?: 0) * gift.price) * gift.discount / 100
        }

    fun getAuctionId(): String {
        return auction?.id ?: ""
    }

    val selectedGift: GiftEntity?
        get() = gift

    val isSelfAuctionUser: Boolean
        get() = SkeletonDI.appCmp().accountManager.userId == user?.bid

    val isAuctionReady: Boolean
        get() = auction != null && gift != null && user != null

    fun isCurrentUserInBidList(): Boolean {
        return bidSet.contains(SkeletonDI.appCmp().accountManager.userId)
    }

    fun isCurrentUserInApplyList(): Boolean {
        return applySet.contains(SkeletonDI.appCmp().accountManager.userId)
    }

    /**
     * Returns the 0-based position of the current user in the waiting set's insertion order, or -1
     * when absent. Example: set [a, b, me] gives 2.
     */
    fun getCurrentUserBidIndex(): Int {
        var index = -1
        val currentUserId = SkeletonDI.appCmp().accountManager.userId
        for ((i, bid) in bidSet.withIndex()) {
            if (TextUtils.equals(bid, currentUserId)) {
                index = i
                break
            }
        }
        return index
    }

    /**
     * Replaces the whole waiting set, then posts one change event. addBid and removeBid change the
     * set without posting.
     */
    fun setBidList(bids: List<String>) {
        bidSet.clear()
        bidSet.addAll(bids)
        EventBusHelper.post(AuctionWaitingListChangeEvent("", "", 1))
    }

    /**
     * Same as setBidList but for the apply set, posting AuctionApplyEvent.
     */
    fun setApplyBidList(bids: List<String>) {
        applySet.clear()
        applySet.addAll(bids)
        EventBusHelper.post(AuctionApplyEvent("", "", 1))
    }

    fun removeBid(bid: String) {
        bidSet.remove(bid)
    }

    fun removeApplyBid(bid: String) {
        applySet.remove(bid)
    }

    fun addBid(bid: String) {
        bidSet.add(bid)
    }

    fun addApplyBid(bid: String) {
        applySet.add(bid)
    }

    fun getBidCount(): Int = bidSet.size

    val applyBidCount: Int
        get() = applySet.size

    /**
     * The current user counts as host when they occupy the room's seat-one slot.
     */
    val isCurrentUserHost: Boolean
        get() {
            val seatOneBid = VoiceRoomManager.getRoomInfoManager().getSeatOneBid()
            val userId = SkeletonDI.appCmp().accountManager.userId
            return TextUtils.equals(seatOneBid, userId)
        }

    val isAuctionOpen: Boolean
        get() {
            val roomInfoEntity = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()
            return roomInfoEntity?.voiceRoom?.openAuction == 1
        }

    fun getCurrentOperate(): VoiceRoomOperateEntity? {
        return operate
    }

    /**
     * Full teardown: stage 0, all counts back to 1, both bidder sets emptied, timesConfig nulled,
     * and both timers disposed and their fields cleared.
     */
    fun clearAuction() {
        auction = null
        gift = null
        user = null
        joinAuctionList.clear()
        setStage(0)
        topGiftCount = 1
        minGiftCount = 1
        giftTimes = 1
        offerPriceText = ""
        timesConfig?.clear()
        timesConfig = null
        bidSet.clear()
        applySet.clear()
        if (countdownDisposable != null && !countdownDisposable?.isDisposed!!) {
            countdownDisposable?.dispose()
            countdownDisposable = null
        }
        if (statusPollDisposable != null && !statusPollDisposable?.isDisposed!!) {
            statusPollDisposable?.dispose()
            statusPollDisposable = null
        }
    }

    /**
     * Lighter teardown than clearAuction: stage 1, and the bidder sets, minGiftCount, giftTimes
     * and timesConfig are kept. The countdown is disposed, but its field is left set.
     */
    fun reset() {
        auction = null
        gift = null
        user = null
        operate = null
        setStage(1)
        joinAuctionList.clear()
        topGiftCount = 1
        if (countdownDisposable != null && !countdownDisposable?.isDisposed!!) {
            countdownDisposable?.dispose()
        }
        if (statusPollDisposable != null && !statusPollDisposable?.isDisposed!!) {
            statusPollDisposable?.dispose()
            statusPollDisposable = null
        }
    }


    // Polls the running auction's status every 60 seconds and updates the stage
    private fun startStatusPoll() {
        if (statusPollDisposable != null && !statusPollDisposable?.isDisposed!!) {
            statusPollDisposable?.dispose()
            statusPollDisposable = null
        }
        if (TextUtils.isEmpty(getAuctionId())) {
            return
        }
        statusPollDisposable = Flowable.interval(60L, TimeUnit.SECONDS).flatMap<HunterVoiceRoomAuctionEntity>(
            object : Function<Long, Flowable<HunterVoiceRoomAuctionEntity>> {
                override fun apply(t: Long): Flowable<HunterVoiceRoomAuctionEntity> {
                    // Asks for the status of the id held in runningAuctionIdDelegate, not
                    // getAuctionId, so the poll follows whichever id was last set as running.
                    return VoiceHallBusiness.getInstance().getAuctionStatus(getRunningAuctionId())
                }
            })
            .subscribeBy(
                onError = { },
                onNext = { entity: HunterVoiceRoomAuctionEntity ->
                    val stage = mapStatus(entity.status, entity.timeDiff)
                    if (stage != null && getStage() != stage) {
                        setStage(stage)
                    }
                })
    }

    /**
     * Same status-to-stage table as applyStatus, without side effects, returning null for statuses
     * not listed.
     */
    private fun mapStatus(status: Int, countdown: Long): Int? {
        val stage: Int
        when (status) {
            -1, 0, 1, 2, 5, 7 -> stage = 1
            3 -> stage = 2
            4 -> stage = 5
            6 -> stage = 6
            8 -> {
                stage = if (countdown <= 10) 3 else 4
            }
            else -> return null
        }
        return stage
    }

    private val bidSet: LinkedHashSet<String> by waitingSetLazy

    private val applySet: LinkedHashSet<String> by applySetLazy

    private fun getStage(): Int = stageDelegate

    private fun setStage(newStage: Int) {
        stageDelegate = newStage
    }

    private fun getRunningAuctionId(): String = runningAuctionIdDelegate

    private fun setRunningAuctionId(id: String) {
        runningAuctionIdDelegate = id
    }

    /**
     * Maps the elapsed tick count to the remaining count.
     */
    private class RemainingCountMapper(private val max: Long) : Function<Long, Long> {
        @Throws(Exception::class)
        override fun apply(t: Long): Long {
            return max - t
        }
    }

    private object CountdownErrorLogger {
        fun logError(it: Throwable) {
            Log.e("拍卖倒计时异常", it.message)
        }
    }

    /**
     * Posts only when the value actually differs, so calling setStage with the current stage sends
     * no event.
     */
    private class StageChangeObserver(initialValue: Int) : ObservableProperty<Int>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            if (newValue != oldValue) {
                EventBusHelper.post(AuctionStageChangeEvent(oldValue, newValue))
            }
        }

    }

    /**
     * Inner so it can reach statusPollDisposable. An empty id stops any running poll, and an
     * unchanged id leaves it as is. A different non-empty id restarts the poll through
     * startStatusPoll, which disposes the previous one first.
     */
    private inner class RunningAuctionIdObserver(initialValue: String) : ObservableProperty<String>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            if (TextUtils.isEmpty(newValue)) {
                if (
                    statusPollDisposable != null &&
                    !statusPollDisposable?.isDisposed!!
                ) {
                    statusPollDisposable?.dispose()
                    statusPollDisposable = null
                }
                return
            }
            if (newValue == oldValue) {
                return
            }
            startStatusPoll()
        }
    }

}
