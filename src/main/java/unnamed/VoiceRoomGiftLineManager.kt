/*
 * Decides which voice-room gifts are on screen and for how long. pushGift runs on an RxJava
 * computation thread: it sets a gift's weight, files it into smallGiftList or bigGiftList by
 * trackQueueType, then sorts and caps both lists. popGift appends waiting gifts to playingGiftList
 * or swaps them in, with one slot per tracked view. GiftLineHandler timers on a HandlerThread
 * raise waiting weights, advance curCount toward batterCount, expire shown gifts into
 * droppingGiftList and prune stale ones. refreshPlayingQueue re-sorts the playing list, makes its
 * head the animated gift and passes the list to VoiceRoomView. Nothing is queued before
 * attachView.
 */
package unnamed

import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.view.View

import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.gift.entity.GiftIconEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomGiftLineEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomGiftLineUser
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomGiftLineUserExtraCrtl
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomGiftLineUserTrackQueueMaxNum

import io.reactivex.BackpressureStrategy

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections

/**
 * 语音房礼物队列管理器
 */
class VoiceRoomGiftLineManager {

    //viewRef 的引用。
    private var viewRef: WeakReference<VoiceRoomView>? = null
    //是否绑定了页面
    private var attached = false

    private val tagName: String = javaClass.simpleName

    //礼物掉落队列数
    private val maxDroppingSize: Int = 40
    //礼物播放队列数
    private val maxPlayingCount: Int = 30

    /** 返回礼物展示基础时间 */
    private val baseDelayMillis: Long = 3000

    /** 礼物上层掉落最长等待的时间 */
    private val dropDelayMillis: Long = 10000

    /** 礼物显示时间递进时间 */
    private val delayStepMillis: Long = 100

    /**
     * Gifts with this trackQueueType go to smallGiftList.
     */
    private val smallTrackType: Int = 1

    /**
     * Gifts with this trackQueueType go to bigGiftList, and GiftTrackComparator puts them ahead of
     * type 1 in playingGiftList because higher types sort first.
     */
    private val bigTrackType: Int = 2

    /**
     * 第一轨道礼物容器
     */
    private val smallGiftList: MutableList<VoiceRoomGiftLineEntity> by lazy {
        // Waiting list for type-1 gifts, kept in descending queueWeight order and cut to
        // trackQueueMaxNumList[0].capacity after each push; popGift takes from index 0.
        Collections.synchronizedList(ArrayList<VoiceRoomGiftLineEntity>())
    }

    /**
     * 第二轨道礼物容器
     */
    private val bigGiftList: MutableList<VoiceRoomGiftLineEntity> by lazy {
        // Waiting list for type-2 gifts, sorted and cut like smallGiftList but using
        // trackQueueMaxNumList[1].capacity.
        Collections.synchronizedList(ArrayList<VoiceRoomGiftLineEntity>())
    }

    /**
     * 礼物展示队列
     */
    private val playingGiftList: MutableList<VoiceRoomGiftLineEntity> by lazy {
        // Gifts currently shown. popGift compares this list's size with the viewRefList size to
        // decide between appending and swapping, and refreshPlayingQueue keeps it ordered by
        // GiftTrackComparator.
        Collections.synchronizedList(ArrayList<VoiceRoomGiftLineEntity>())
    }

    /**
     * 需要追踪的view引用
     */
    private val viewRefList: MutableList<WeakReference<View>> by lazy {
        // Only the size of this list is read here, as the number of display slots popGift fills.
        Collections.synchronizedList(ArrayList<WeakReference<View>>())
    }

    /**
     * 礼物类型轨道数
     */
    private val trackQueueMaxNumList: MutableList<VoiceRoomGiftLineUserTrackQueueMaxNum> by lazy {
        // Replaced from each pushed gift's extraCrtl.trackQueueMaxNum. sortAndTrimQueues reads
        // index 0 for the small cap and index 1 for the big cap, so this list needs at least two
        // entries.
        Collections.synchronizedList(ArrayList<VoiceRoomGiftLineUserTrackQueueMaxNum>())
    }


    /**
     * 掉落未展示全部的礼物列表
     */
    private val droppingGiftList: MutableList<VoiceRoomGiftLineEntity> by lazy {
        // Gifts taken off playingGiftList. updateDropCounts copies their curCount into a re-pushed
        // gift with the same batterFlag, and cleanupWhat drops entries whose enterTime is more
        // than dropDelayMillis old.
        Collections.synchronizedList(ArrayList<VoiceRoomGiftLineEntity>())
    }

    private val cachePlayingKeyList: MutableList<String> by lazy {
        // Compare keys of playingGiftList, in the order left by the last full refreshPlayingQueue;
        // isQueueSame checks the current list against them to skip repeated work.
        Collections.synchronizedList(ArrayList<String>())
    }

    /**
     * 上次的礼物队列增加时间间隔
     */
    private var intervalTime: Long = 0

    /**
     * 当前正在展示动态效果的礼物
     */
    private var curAnimGift: VoiceRoomGiftLineEntity? = null

    /**
     * Created by attachView when absent or no longer alive, and quit by release; GiftLineHandler
     * runs on its looper.
     */
    private var handlerThread: HandlerThread? = null

    /**
     * Null before attachView and after release, so every ?. send through it is skipped then and no
     * timer runs.
     */
    private var messageHandler: GiftLineHandler? = null

    /**
     * Matched as a message code in GiftLineHandler, where its branch does nothing; with value 0 it
     * takes messages whose what is 0.
     */
    private var defaultTrackType = 0
    //需要追踪的view引用
    /**
     * 添加需要追踪的view
     *
     * @param view 需要添加的view
     */
    fun trackView(view: View) {
        // Each call adds one display slot for popGift. The view is held weakly, and entries are
        // only removed by release.
        viewRefList.add(WeakReference(view))
    }

    /**
     * Message codes for GiftLineHandler: tick advances curCount, weight tick raises waiting
     * weights, anim checks a gift's show deadline, cleanup prunes droppingGiftList, showEnd marks
     * an animation finished and retry evicts stale playing gifts.
     */
    private val tickWhat: Int = 0x1

    private val weightTickWhat: Int = 0x2

    private val animWhat: Int = 0x3

    private val cleanupWhat: Int = 0x4

    private val showEndWhat: Int = 0x5

    private val retryWhat: Int = 0x6


    fun attachView(view: VoiceRoomView) {
        // Locks the class object, the same monitor release takes, so the attach and release blocks
        // cannot interleave.
        synchronized(VoiceRoomGiftLineManager::class.java,
                {
                    viewRef = WeakReference(view)
                    attached = true
                    run {
                        // A live thread is kept; a missing or finished one is replaced by a new
                        // HandlerThread that is started here.
                        if (handlerThread != null) {
                            if (handlerThread?.isAlive ?: true) {
                                return@run
                            }
                        }
                        handlerThread = HandlerThread("VoiceRoomGiftLineManager", 10)
                        handlerThread?.start()
                    }
                    // Built only once per attach cycle because release sets it to null.
                    // HandlerThread.getLooper waits for the new thread's looper and gives null if
                    // the thread is not alive.
                    if (messageHandler == null) {
                        val looper: Looper? = handlerThread?.looper
                        messageHandler = if (looper == null) null else GiftLineHandler(looper)
                    }

                })
    }


    /**
     * Posts an animWhat message carrying the gift under the key "batterFlag". The handler only
     * uses its batterFlag to find the playing entry, so several posts for one gift just re-check
     * the same deadline.
     */
    private fun sendShowMessage(gift: VoiceRoomGiftLineEntity, delayMillis: Long) {
        //显示完毕消息
        val message: Message? = messageHandler?.obtainMessage()
        message?.what = animWhat
        val bundle: Bundle = Bundle()
        bundle.putParcelable("batterFlag", gift)
        message?.data = bundle
        messageHandler?.sendMessageDelayed(message, delayMillis)
    }


    /**
     * 礼物消息入队列
     *
     * @param gift 礼物
     */
    fun pushGift(gift: VoiceRoomGiftLineEntity) {
        // Registration with VoiceRoomPluginManager happens on every push, before the attached
        // check.
        VoiceRoomPluginManager.putPlugin(javaClass, this)
        // Pushes are dropped until attachView has run, and again after release.
        if (!attached) {
            return
        }
        Logger2.debug("VoiceRoomGiftLineManager", "pushGift进入礼物队列" + gift.gift?.giftName)
        // The body runs on the computation scheduler. subscribe() has no callbacks, so the emitted
        // value is not consumed.
        Flowable.create(object : FlowableOnSubscribe<Any> {
            @Throws(Exception::class)
            override fun subscribe(emitter: FlowableEmitter<Any>) {
                // Step order matters under the manager lock. Drop counts are copied before
                // insertion, the weight is set before sorting, and trackQueueMaxNumList is
                // refilled before sortAndTrimQueues reads its indices 0 and 1.
                synchronized(this@VoiceRoomGiftLineManager) {
                    //更新掉落队列
                    updateDropCounts(gift)
                    //应用队列权重
                    applyQueueWeight(gift)
                    //更新间隔时间
                    intervalTime = gift.extraCrtl?.interval ?: 0
                    //更新最大轨道数队列
                    trackQueueMaxNumList.clear()
                    trackQueueMaxNumList.addAll(gift.extraCrtl?.trackQueueMaxNum ?: emptyList())

                    // When singer room info is present, every gift goes to the small track
                    // regardless of its own type.
                    if (VoiceRoomManager.getSingerRoomInfoManager() != null) {
                        gift.gift?.trackQueueType = smallTrackType
                    }
                    //根据轨道类型切换插入队列
                    insertByTrackType(gift)
                    //轨道队列排序、截取
                    sortAndTrimQueues()
                    // The weight tick is posted only when none is pending, so one self-repeating
                    // chain runs, delayed by the latest gift's interval in milliseconds.
                    if (messageHandler != null) {
                        if (messageHandler != null && !messageHandler!!.hasMessages(weightTickWhat)) {
                            messageHandler?.sendEmptyMessageDelayed(weightTickWhat, intervalTime)
                        }
                    }
                }
                //主线程
                ThreadUtils.runOnMain(object : Runnable {
                    override fun run() {
                        // The view update is posted to the main thread after the lock is released,
                        // even if the gift was trimmed from its queue.
                        viewRef?.get()?.showGiftLine(gift)
                    }
                })
                //更新礼物轨道
                popGift()
                emitter.onNext("pushGift")
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.computation()).subscribe()
    }


    /**
     * 更新丢弃转化，更新连送礼物数量
     *
     * @param gift 要添加的 gift
     */
    private fun updateDropCounts(gift: VoiceRoomGiftLineEntity) {
        // Every dropped entry with the same batterFlag overwrites the new gift's curCount, so the
        // last match wins. For example, an entry dropped at curCount 5 and re-pushed with
        // batterCount 8 then ticks from 6 to 8.
        synchronized(droppingGiftList, {
            droppingGiftList.forEach({
                if (gift.batterFlag == it.batterFlag) {
                    Logger2.debug("VoiceRoomGiftLineManager", "updateCacheDropGift 连送标志一致，修改curCount" + it.extraCrtl?.curCount)
                    gift.extraCrtl?.curCount = it.extraCrtl?.curCount ?: 0
                }
            })
        })
        // The cleanup chain starts once and then re-posts itself every dropDelayMillis.
        if (messageHandler != null && !messageHandler!!.hasMessages(cleanupWhat)) {
            messageHandler?.sendEmptyMessageDelayed(cleanupWhat, dropDelayMillis)
        }
    }

    /**
     * 应用队列权重
     *
     * @param gift
     */
    private fun applyQueueWeight(gift: VoiceRoomGiftLineEntity) {
        // The receiver check runs first, so a gift whose targetBid and sendBid both equal the
        // current user gets receiverAdditionWeight. The weight is replaced, not added to, and
        // gifts involving neither keep their queueWeight.
        if (gift.sendGift?.targetBid == SkeletonDI.appCmp().accountManager.userId) {
            gift.extraCrtl?.queueWeight = gift.extraCrtl?.receiverAdditionWeight ?: 0
        } else if (gift.sendGift?.sendBid == SkeletonDI.appCmp().accountManager.userId) {
            gift.extraCrtl?.queueWeight = gift.extraCrtl?.senderAdditionWeight ?: 0
        }
    }

    /**
     * 对队列进行排序，并且筛选截取
     */
    private fun sortAndTrimQueues() {
        //对礼物队列按权重降序排序
        var tempList: MutableList<VoiceRoomGiftLineEntity> = java.util.ArrayList()
        // Each list is sorted as a copy and written back. The sort is stable, so gifts of equal
        // weight keep their arrival order.
        tempList.addAll(smallGiftList)
        if (tempList.size > 1) {

            tempList.sortWith(QueueWeightComparator())
        }
        smallGiftList.clear()
        smallGiftList.addAll(tempList)
        //截取位置（返回0轨道最大的长度对应的位置）
        if (smallGiftList.size > trackQueueMaxNumList[0].capacity) {
            smallGiftList.subList(trackQueueMaxNumList[0].capacity, smallGiftList.size).clear()
        }


        tempList.clear()
        tempList.addAll(bigGiftList)
        if (tempList.size > 1) {
            tempList.sortWith(ReverseQueueWeightComparator())
        }
        bigGiftList.clear()
        bigGiftList.addAll(tempList)
        // The big list is capped by the second trackQueueMaxNumList entry.
        if (bigGiftList.size > trackQueueMaxNumList[1].capacity) {
            bigGiftList.subList(trackQueueMaxNumList[1].capacity, bigGiftList.size).clear()
        }
    }

    /**
     * 按轨道类型插入对应的队列
     *
     * @param gift
     */
    private fun insertByTrackType(gift: VoiceRoomGiftLineEntity) {
        // A gift with a null type, or any type other than 1 or 2, is not queued, though pushGift
        // still shows its gift line.
        var trackQueueType: Int? = gift.gift?.trackQueueType
        if (trackQueueType != null && trackQueueType == smallTrackType) {
            replaceBatterGift(gift, smallGiftList)
        } else if (trackQueueType != null && trackQueueType == bigTrackType) {
            replaceBatterGift(gift, bigGiftList)
        }
    }

    /**
     * 更新礼物信息，一般为连送礼物和加权成功时更新
     *
     * @param gift     礼物信息
     * @param giftList 礼物队列
     */
    private fun replaceBatterGift(gift: VoiceRoomGiftLineEntity, giftList: MutableList<VoiceRoomGiftLineEntity>) {
        // Finds the last entry with the same batterFlag and a lower batterCount, removes it and
        // appends the new gift. An entry with an equal or higher count stays, so the list can then
        // hold both; the next sort fixes the position.
        var targetIndex: Int = -1
        var i: Int = 0
        giftList.forEach { data ->
            if (data.batterFlag == gift.batterFlag && gift.extraCrtl?.batterCount ?: 0 > data.extraCrtl?.batterCount ?: 0) {
                targetIndex = i
                Logger2.debug("VoiceRoomGiftLineManager", "replaceGiftList 尚未播放的礼物，连送标志一致，礼物类型为${gift.gift?.trackQueueType}，连送数为${gift.extraCrtl?.batterCount}")
            }
            i++
        }
        if (targetIndex >= 0) {
            giftList.removeAt(targetIndex)
        }
        giftList.add(gift)
    }


    /**
     * 更新礼物轨道
     */
    fun popGift() {
        if (!attached) {
            return
        }
        Flowable.create(object : FlowableOnSubscribe<Any> {
            @Throws(Exception::class)
            override fun subscribe(emitter: FlowableEmitter<Any>) {
                // Runs under the same manager lock as pushGift's block and removeGift.
                synchronized(this@VoiceRoomGiftLineManager) {
                    //大轨道是否有权益
                    var isBigGiftShow = false
                    var giftData: VoiceRoomGiftLineEntity? = null
                    //轨道展示队列

                    synchronized(playingGiftList) {
                        playingGiftList.forEach({
                            if (giftData != null) {
                                if (it.extraCrtl?.queueWeight ?: 0 <= giftData?.extraCrtl?.queueWeight ?: 0) {
                                    giftData = it
                                }
                            } else {
                                giftData = it
                            }

                            // isBigGiftShow becomes true when any playing gift is on the big
                            // track.
                            if (it.gift != null && it.gift?.trackQueueType == bigTrackType) {
                                isBigGiftShow = true
                            }
                        })
                    }
                    run li@{
                        // When every slot is taken, gifts enter only by swapping, big first and
                        // then small. With no tracked views the slot count is 0 and this branch
                        // always runs, so an empty playing list never gets a gift because there is
                        // nothing to swap.
                        if (playingGiftList.size >= viewRefList.size) {
                            selectNextGift(isBigGiftShow)
                            replaceSmallPlaying()
                            refreshPlayingQueue()
                        } else {
                            synchronized<Unit>(bigGiftList) {
                                // A big gift is already shown, so the waiting one may only merge
                                // with it or replace it; control then falls through to the small
                                // list.
                                if (bigGiftList.isNotEmpty() && isBigGiftShow) {
                                    selectNextGift(isBigGiftShow)
                                } else if (bigGiftList.isNotEmpty() && !isBigGiftShow) {
                                    insertPlayingGift(bigGiftList[0])
                                    bigGiftList.removeAt(0)
                                    refreshPlayingQueue()
                                    return@li
                                }
                            }

                            synchronized<Unit>(smallGiftList) {
                                // Sizes are re-read after the big step. When every slot is taken,
                                // a small gift can still enter by swapping.
                                if (playingGiftList.size >= viewRefList.size && smallGiftList.isNotEmpty()) {
                                    replaceSmallPlaying()
                                    refreshPlayingQueue()
                                    return@li
                                } else if (playingGiftList.size >= viewRefList.size || smallGiftList.isEmpty()) {
                                    refreshPlayingQueue()
                                    return@li
                                }
                            }

                            // A slot is free, so the highest-weight small gift enters.
                            if (smallGiftList.isNotEmpty()) {
                                insertPlayingGift(smallGiftList[0])
                                smallGiftList.removeAt(0)
                            }
                            refreshPlayingQueue()
                        }
                    }
                }
                emitter.onNext("popGift")

            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.computation()).subscribe()

    }

    /**
     * 移除播放列表
     *
     * @param gift
     */
    @Synchronized fun removeGift(gift: VoiceRoomGiftLineEntity?) {
        // @Synchronized takes the manager instance, the same monitor pushGift and popGift lock. A
        // null gift, or a call while detached, is ignored.
        if (gift == null || !attached) {
            return
        }
        Logger2.info(tagName, "removeGift 移除礼物，当前的播放列表：gift = $gift mPlayingGiftList = $playingGiftList")
        //添加到掉落列表
        droppingGiftList.add(gift)
        playingGiftList.remove(gift)
        // If the animated gift is the one leaving, it is marked finished and cleared, so
        // refreshPlayingQueue can make the new head the animated gift.
        if (curAnimGift?.batterFlag == gift.batterFlag) {
            if (curAnimGift != null && curAnimGift?.extraCrtl != null) {
                curAnimGift?.extraCrtl?.showAnimEnd = true
            }
            curAnimGift = null
            viewRef?.get()?.refreshGift()
        }
        refreshPlayingQueue()
        // popGift then fills the freed slot on another thread.
        popGift()
    }

    /**
     * 切换礼物
     *
     * @param isBigGiftShow 大礼物是否显示
     * @return
     */
    private fun selectNextGift(isBigGiftShow: Boolean): Boolean {
        //展示的大礼物轨道礼物数据
        return synchronized(bigGiftList) {
            // Returns false when no big gift waits; otherwise the head of bigGiftList is the
            // candidate.
            if (bigGiftList.isEmpty()) {
                false
            } else {
                val giftData: VoiceRoomGiftLineEntity = bigGiftList[0]
                if (isBigGiftShow) {
                    var showGift: VoiceRoomGiftLineEntity = playingGiftList[0]
                    //获取保护时间

                    val currentTimes: Long = System.currentTimeMillis()
                    //入场时间
                    val enterTime: Long = showGift.extraCrtl?.enterTime ?: 0
                    //获取展示时长（单位：秒）
                    val showTime: Long = (currentTimes - enterTime) / 1000
                    val protectTime: Int = showGift.gift?.showProtectionSecond ?: 0
                    // Protection is measured on playingGiftList[0] in whole seconds. For example,
                    // a gift that entered 2500 ms ago gives 2, so a 3-second protection is not yet
                    // over.
                    val isFinishProtection = showTime >= protectTime

                    synchronized(playingGiftList) {
                        playingGiftList.forEach {
                            // showGift ends up as the last big-track entry in the playing list.
                            if (it.gift != null && it.gift?.trackQueueType == bigTrackType) {
                                showGift = it
                            }
                        }
                    }

                    // With the same batterFlag, the shown gift absorbs the waiting one. For
                    // example, shown batterCount 5 and waiting 9 give curCount 6, batterCount 9
                    // and a new delay of (9-6)*100+3000 = 3300 ms.
                    if (giftData.batterFlag == showGift.batterFlag) {//更新连送数
                        showGift.extraCrtl?.curCount = (showGift.extraCrtl?.batterCount ?: 0) + 1
                        showGift.extraCrtl?.batterCount = giftData.extraCrtl?.batterCount ?: 0
                        showGift.extraCrtl?.enterTime = System.currentTimeMillis()
                        refreshDelay(showGift)
                    } else if ((giftData.extraCrtl?.queueWeight ?: 0 > showGift.extraCrtl?.queueWeight ?: 0) && isFinishProtection) {//权重更高并且过了保护时间时替换
                        removeFromQueues(showGift)
                        insertPlayingGift(giftData)
                    } else {
                        // The candidate stays at the head of bigGiftList.
                        return false
                    }
                    // Reached only after a merge or a replacement, so the consumed waiting entry
                    // is removed.
                    bigGiftList.remove(giftData)
                    true
                } else {
                    //切换礼物
                    //先判断playingQueue中有没有等待中的
                    val replaceableGift: VoiceRoomGiftLineEntity? = findReplaceableGift(giftData)
                    //注意可能掉落中和播放冲突
                    if (replaceableGift != null) {
                        // With no big gift shown, any playing gift that findReplaceableGift picks
                        // gives way, including a same-batterFlag entry it has just merged into.
                        removeFromQueues(replaceableGift)
                        insertPlayingGift(giftData)
                        bigGiftList.remove(giftData)
                        true
                    } else {
                        false
                    }

                }
            }
        }

    }

    /**
     * 查询可替换的礼物
     *
     * @param newGift 要添加的 gift
     * @return
     */
    private fun findReplaceableGift(newGift: VoiceRoomGiftLineEntity): VoiceRoomGiftLineEntity? {
        var replaceData: VoiceRoomGiftLineEntity? = null
        return synchronized(playingGiftList) {
            // The first playing entry with the same batterFlag is merged with newGift and returned
            // at once; this return leaves the whole method.
            playingGiftList.forEach {
                if (newGift.batterFlag == it.batterFlag) {
                    mergeBatterGift(it, newGift)
                    return it
                }
                val currentTimes: Long = System.currentTimeMillis()
                //入场时间
                val enterTime: Long = it.extraCrtl?.enterTime ?: 0
                //获取展示时长（单位：秒）
                val showTime: Long = (currentTimes - enterTime) / 1000
                val protectTime: Int = it.gift?.showProtectionSecond ?: 0

                val isFinishProtection = showTime >= protectTime
                // Among gifts past protection, the lowest queueWeight wins and the first one wins
                // ties, so weights 500 then 300 give 300. newGift's own weight is not compared,
                // and null means no gift qualifies.
                val isDataWeightMore: Boolean = if (replaceData == null) true else replaceData?.extraCrtl?.queueWeight ?: 0 > it.extraCrtl?.queueWeight ?: 0
                //权重高、并且播放时长大于保护时长
                if (isDataWeightMore && isFinishProtection) {
                    replaceData = it
                }
            }
            replaceData
        }
    }

    /**
     * 替换播放资源
     */
    private fun replaceSmallPlaying() {
        // Only the head of smallGiftList is tried; without a replaceable gift it stays waiting.
        synchronized(smallGiftList) {
            if (smallGiftList.isEmpty()) {
                return
            }
            val tempData: VoiceRoomGiftLineEntity = smallGiftList[0]
            //查找可替换的礼物
            val replaceableGift: VoiceRoomGiftLineEntity? = findReplaceableGift(tempData)
            if (replaceableGift != null) {
                removeFromQueues(replaceableGift)
                insertPlayingGift(tempData)
                smallGiftList.remove(tempData)
            }
        }
    }

    private fun insertPlayingGift(gift: VoiceRoomGiftLineEntity) {
        // A playing entry with the same batterFlag absorbs the gift through mergeBatterGift, so
        // this path adds no second entry for one flag; otherwise the gift is appended.
        synchronized(playingGiftList) {
            playingGiftList.forEach {
                if (it.batterFlag == gift.batterFlag) {
                    mergeBatterGift(it, gift)
                    return
                }
            }
        }
        playingGiftList.add(gift)
    }

    /**
     * 合并连送礼物并且更新延迟
     *
     * @param playData
     * @param newData
     */
    private fun mergeBatterGift(playData: VoiceRoomGiftLineEntity, newData: VoiceRoomGiftLineEntity) {
        // Merges only when the new count is higher. The weight comes from the new entry, enterTime
        // restarts and curCount becomes the old batterCount, so ticks resume after it. For
        // example, old 3 and new 7 give curCount 3, batterCount 7 and a delay of (7-3)*100+3000 =
        // 3400 ms.
        if (newData.extraCrtl?.batterCount ?: 0 > playData.extraCrtl?.batterCount ?: 0) {
            playData.extraCrtl?.queueWeight = newData.extraCrtl?.queueWeight ?: 0
            playData.extraCrtl?.curCount = playData.extraCrtl?.batterCount ?: 0
            playData.extraCrtl?.batterCount = newData.extraCrtl?.batterCount ?: 0
            playData.extraCrtl?.enterTime = System.currentTimeMillis()
            refreshDelay(playData)
        }
    }

    /**
     * 移除播放队列
     *
     * @param gift
     */
    @Synchronized private fun removeFromQueues(gift: VoiceRoomGiftLineEntity) {
        Logger2.info(tagName, "removePlayingGiftWithUpdate replaceSmallPlayingGift = $gift   mPlayingGiftList = $playingGiftList")
        // If a waiting list holds an entry with the same batterFlag, the gift is merged into it
        // and the method returns without touching the playing or dropping lists.
        synchronized(smallGiftList) {
            smallGiftList.forEach {
                if (it.batterFlag == gift.batterFlag) {
                    mergeBatterGift(it, gift)
                    return
                }
            }
        }
        synchronized(bigGiftList) {
            bigGiftList.forEach {
                if (it.batterFlag == gift.batterFlag) {
                    mergeBatterGift(it, gift)
                    return
                }
            }
        }
        // Otherwise the gift moves from the playing list to droppingGiftList.
        droppingGiftList.add(gift);
        playingGiftList.remove(gift);
    }

    /**
     * 更新播放队列状态
     */
    @Synchronized private fun refreshPlayingQueue() {
        // Ensures the count tick and the retry check are running; each is posted only when not
        // already pending.
        if (messageHandler != null && !messageHandler!!.hasMessages(tickWhat)) {
            messageHandler?.sendEmptyMessageDelayed(tickWhat, delayStepMillis)
        }
        if (messageHandler != null && !messageHandler!!.hasMessages(retryWhat)) {
            //数据重试轮询
            messageHandler?.sendEmptyMessageDelayed(retryWhat, cleanupDelayMillis)
        }
        //轨道队列相同不更新
        val isSame: Boolean = isQueueSame(playingGiftList)
        if (isSame) {
            return
        }

        var firstDate: VoiceRoomGiftLineEntity? = null

        //恢复轮询
        synchronized(playingGiftList) {
            playingGiftList.forEach {
                // Entries flagged isEnter are skipped. An enterTime of 0 marks a gift never shown,
                // which gets its start time, delay and show deadline here.
                if (it.extraCrtl?.isEnter == true) {
                    return@forEach
                }
                if (it.extraCrtl?.enterTime == 0L) {
                    it.extraCrtl?.enterTime = System.currentTimeMillis()
                    refreshDelay(it)
                    sendShowMessage(it, it.extraCrtl?.maxDelayTime ?: 0)
                }
            }

        }

        //按展示轨道进行归类
        val tempList: MutableList<VoiceRoomGiftLineEntity> = java.util.ArrayList()
        // The sort puts big-track gifts first and heavier gifts first within a track; it is again
        // a stable sort on a copy.
        tempList.addAll(playingGiftList)
        tempList.sortWith(GiftTrackComparator())
        playingGiftList.clear()
        playingGiftList.addAll(tempList)
        //获取当前最新权重第一的发给任务去播放
        synchronized(playingGiftList) {
            if (playingGiftList.isNotEmpty()) {
                firstDate = playingGiftList[0]
            }
        }
        // With nothing shown and nothing animating, the view refreshes. A different head, no
        // current gift, or a changed compare key for the same flag each switch the animation. With
        // an empty list and curAnimGift still set, no branch runs.
        if (firstDate == null && curAnimGift == null) {
            viewRef?.get()?.refreshGift()
        } else if (firstDate != null && firstDate?.batterFlag != curAnimGift?.batterFlag) {
            setCurrentAnim(firstDate)
        } else if (curAnimGift == null && firstDate != null) {
            setCurrentAnim(firstDate)
        } else if (firstDate != null && curAnimGift != null && curAnimGift?.extraCrtl?.compareKey != buildCompareKey(firstDate)) {
            setCurrentAnim(firstDate)
        }

        // The cache is rebuilt from the sorted list, and the next isQueueSame compares against it.
        cachePlayingKeyList.clear()
        synchronized(playingGiftList) {
            playingGiftList.forEach {
                cachePlayingKeyList.add(buildCompareKey(it))
            }
        }
        // The view receives the live synchronized list, not a copy.
        viewRef?.get()?.showGiftLines(playingGiftList)
    }


    /**
     * 设置现有的动画
     *
     * @param gift
     */
    @Synchronized private fun setCurrentAnim(gift: VoiceRoomGiftLineEntity?) {
        // A null gift is ignored. When an animated gift exists, its own monitor is held while
        // switching.
        if (gift == null) {
            return
        }
        if (curAnimGift != null) {
            curAnimGift?.let {
                synchronized(it) {
                    switchAnimGift(gift)
                }
            }

        } else {
            switchAnimGift(gift)
        }
    }

    /**
     * 切换礼物动画
     *
     * @param newGift 要添加的 gift
     */
    private fun switchAnimGift(newGift: VoiceRoomGiftLineEntity) {
        val lastGift = curAnimGift
        if (lastGift != null) {
            // The outgoing gift is marked as done animating. If its show time had already ended,
            // it is removed through the singleton's removeGift.
            lastGift.extraCrtl?.showAnimEnd = true
            if (lastGift.extraCrtl?.showTimeEnd ?: false) {
                getInstance().removeGift(lastGift)
            }

        }
        curAnimGift = newGift
        //动画id设置
        curAnimGift?.let {
            // The stored compareKey lets refreshPlayingQueue notice when this gift's weight or
            // count changes later.
            it.extraCrtl?.compareKey = buildCompareKey(it)
            //跟随gitList切换
            viewRef?.get()?.hideGiftLine(it)
        }
    }

    /**
     * 动画播放异常，或者播放不完时进行重试
     */
    private val cleanupDelayMillis: Long = 10000

    /**
     * 更新礼物对应的延迟，加人个礼物间，单独更新延迟
     */
    private fun refreshDelay(entity: VoiceRoomGiftLineEntity) {
        Logger2.debug(tagName, "更新礼物延迟时间" + entity.batterFlag + " batterCount：" + entity.extraCrtl?.batterCount + "  curCount：" + entity.extraCrtl?.curCount)
        // Counts each remaining batter tick at delayStepMillis and adds baseDelayMillis. For
        // example, batterCount 10 and curCount 4 give 6*100+3000 = 3600 ms.
        entity.extraCrtl?.maxDelayTime = ((entity.extraCrtl?.batterCount ?: 0) - (entity.extraCrtl?.curCount ?: 0)) * delayStepMillis + baseDelayMillis
        // Each call posts another anim message. The handler recomputes the time left from
        // enterTime, so an early message only reschedules.
        if (entity.extraCrtl != null) {
            sendShowMessage(entity, entity.extraCrtl?.maxDelayTime ?: 0)
        }
    }

    private fun buildCompareKey(entity: VoiceRoomGiftLineEntity?): String {
        // Joins batterFlag, queueWeight and batterCount with no separator, and keys are compared
        // as whole strings. For example, flag "ab", weight 12 and count 3 give "ab123".
        return StringBuilder().append(entity?.batterFlag ?: "").append((entity?.extraCrtl?.queueWeight ?: 0)).append(entity?.extraCrtl?.batterCount ?: 0).toString()
    }


    fun release() {
        // Uses the same class-level lock as attachView. Pending messages are removed before the
        // thread quits, and the manager unregisters from VoiceRoomPluginManager.
        synchronized(VoiceRoomGiftLineManager::class.java) {
            attached = false
            smallGiftList.clear()
            bigGiftList.clear()
            viewRefList.clear()
            cachePlayingKeyList.clear()
            playingGiftList.clear()
            droppingGiftList.clear()
            viewRef = null
            if (messageHandler != null) {
                // Passing null removes every pending message and callback of this handler.
                messageHandler?.removeCallbacksAndMessages(null)
            }
            messageHandler = null
            if (handlerThread != null) {
                if (handlerThread?.isAlive ?: false) {
                    handlerThread?.quit()
                }
            }
            handlerThread = null

            VoiceRoomPluginManager.removePlugin(javaClass)
        }

    }

    /**
     * 假设礼物
     *
     * @param giftId
     * @param url
     * @param queueWeight
     */
    fun pushMockGift(giftId: Int, url: String, queueWeight: Long) {
        // Builds a type-1 gift from the current user and fixed values and sends it through
        // pushGift, so it is dropped unless the manager is attached.
        val userInfo = SkeletonDI.appCmp().accountManager.userInfo
        val icon = GiftIconEntity(webp = url)
        val gift = GiftEntity().apply { this.giftId = giftId; giftIcons = icon; price = 2000; trackQueueType = 1 }
        val user = VoiceRoomGiftLineUser(userInfo.bid, userInfo.nickname, userInfo.portraits, "-1", "", 1)
        val trackQueueMaxNum: MutableList<VoiceRoomGiftLineUserTrackQueueMaxNum> = java.util.ArrayList()
        // Two caps are supplied, matching sortAndTrimQueues reading indices 0 and 1.
        trackQueueMaxNum.add(VoiceRoomGiftLineUserTrackQueueMaxNum(1, 20))
        trackQueueMaxNum.add(VoiceRoomGiftLineUserTrackQueueMaxNum(2, 30))
        var extra: VoiceRoomGiftLineUserExtraCrtl = VoiceRoomGiftLineUserExtraCrtl(trackQueueMaxNum)


        extra.giftNum = 1
        // applyQueueWeight replaces this weight when the current user is the gift's sender or
        // receiver.
        extra.queueWeight = queueWeight
        extra.senderAdditionWeight = 1000000
        extra.receiverAdditionWeight = 500000
        extra.intervalWeight = 600
        // With interval 180, weight ticks come every 180 ms, and each adds intervalWeight 600 to
        // every waiting gift.
        extra.interval = 180
        extra.batterCount = 1
        extra.batterValue = 1

        val time = System.currentTimeMillis().toString()
        val data = VoiceRoomGiftLineEntity(gift, user, extra, time, 1)
        pushGift(data)
    }

    private fun isQueueSame(tempList: MutableList<VoiceRoomGiftLineEntity>): Boolean {
        var isSame = true
        // Different sizes mean a change; equal sizes are compared key by key in order. Two empty
        // lists count as the same.
        if (tempList.size != cachePlayingKeyList.size) {
            isSame = false
        } else {
            for (i in 0..tempList.size - 1) {
                val newKev: String = buildCompareKey(tempList[i])
                val oldKev = cachePlayingKeyList[i]
                if (newKev != oldKev) {
                    isSame = false
                    break
                }
            }
        }
        return isSame
    }

    companion object {

        /**
         * Kotlin's default lazy is synchronized, so getInstance creates one shared instance on
         * first use.
         */
        private val holder: VoiceRoomGiftLineManager by lazy {
            SingletonHolder().instance
        }

        @JvmStatic
        fun getInstance(): VoiceRoomGiftLineManager = holder

    }

    private class SingletonHolder {
        val instance: VoiceRoomGiftLineManager = VoiceRoomGiftLineManager()

    }

    /**
     * As an inner class it reads and writes the manager's lists directly, on the handler thread.
     */
    inner class GiftLineHandler(looper: Looper) : Handler(looper) {


        @Synchronized override fun handleMessage(msg: Message?) {
            if (msg == null) {
                return
            }
            when (msg.what) {

                // when checks its branches in order, so this no-op branch catches only messages
                // whose what equals defaultTrackType.
                defaultTrackType -> {
                }
             //权重
                weightTickWhat -> {
                    // The chain stops when both waiting lists are empty; pushGift restarts it.
                    if (smallGiftList.isEmpty() && bigGiftList.isEmpty()) {
                        return
                    }
                    synchronized(smallGiftList) {
                        // Each waiting gift gains its intervalWeight on every tick, so a weight of
                        // 0 rises to 3000 after five ticks of 600. The lists are not re-sorted
                        // until the next push.
                        smallGiftList.forEach {
                            it.extraCrtl?.let { extra ->
                                extra.queueWeight += extra.intervalWeight
                            }
                        }
                    }
                    synchronized(bigGiftList) {
                        bigGiftList.forEach {
                            it.extraCrtl?.let { extra ->
                                extra.queueWeight += extra.intervalWeight
                            }
                        }
                    }


                    // Re-posted with the current intervalTime, which the latest push set.
                    messageHandler?.sendEmptyMessageDelayed(weightTickWhat,intervalTime)
                }
            //剩余连送数、动画效果
            tickWhat -> {
                    // The tick chain stops when no gift is playing; refreshPlayingQueue restarts
                    // it.
                    if (playingGiftList.isEmpty()) {
                        return
                    }
                    synchronized(playingGiftList) {  playingGiftList.forEach {

                        it.extraCrtl?.let { extra ->
                            if (extra.curCount < extra.batterCount) {

                                // curCount climbs by one per delayStepMillis tick until it reaches
                                // batterCount.
                                extra.curCount++
                            }
                            // Once the counts are equal, a showEnd message with the gift's compare
                            // key is posted cleanupDelayMillis later, and again on every later
                            // tick while they stay equal.
                            if (extra.curCount == extra.batterCount) {
                                val message = messageHandler?.obtainMessage()
                                message?.what = showEndWhat

                                val bundle = Bundle()
                                bundle.putString("showTime", buildCompareKey(it))
                                message?.data = bundle
                                messageHandler?.sendMessageDelayed(message, cleanupDelayMillis)


                            }
                        }
                    }
                    }


                        // Re-posted every delayStepMillis, and the view is updated on each tick.
                        messageHandler?.sendEmptyMessageDelayed(tickWhat, delayStepMillis)
                        viewRef?.get()?.showGiftLines(playingGiftList)
                    }
                    //礼物展示时间到
                    animWhat -> {
                        // The gift is read back only to match playing entries by batterFlag.
                        val parcelable: VoiceRoomGiftLineEntity? = msg.data.getParcelable("batterFlag")
                        if (parcelable == null) {
                            return
                        }
                        var targetIndex = -1
                        synchronized(playingGiftList) {
                            playingGiftList.forEachIndexed { index, entity ->
                                if (entity.batterFlag == parcelable.batterFlag) {
                                    Logger2.debug(tagName, "${parcelable.batterFlag}正在播放的礼物->待消失${entity.gift?.giftName}")
                                    val showTime = System.currentTimeMillis() - (entity.extraCrtl?.enterTime ?: 0)
                                    val maxDelayTime = entity.extraCrtl?.maxDelayTime ?: 0
                                    // The gift is not due yet, for example because a merge reset
                                    // enterTime. With maxDelayTime 3400 and 1200 ms shown, a new
                                    // check is posted for 2200 ms later and handleMessage returns.
                                    if (showTime < maxDelayTime) {
                                        Logger2.debug(tagName, "${parcelable.batterFlag}正在播放的礼物->继续显示${entity.gift?.giftName}${maxDelayTime - showTime}")
                                        sendShowMessage(entity, maxDelayTime - showTime)
                                        return
                                    }
                                    entity.extraCrtl?.showTimeEnd = true
                                    // The animated gift stays shown while its animation has not
                                    // ended; the showEnd or switch path removes it once both ends
                                    // are flagged.
                                    if (curAnimGift != null && curAnimGift?.batterFlag == entity.batterFlag && entity.extraCrtl?.showAnimEnd == false) {
                                        Logger2.debug(tagName, "${parcelable.batterFlag}正在播放的礼物->动画效果没显示完${entity.gift?.giftName}")
                                        return
                                    }
                                    targetIndex = index
                                }
                            }
                            // The last matching index is moved to droppingGiftList and removed
                            // from the playing list.
                            if (targetIndex >= 0 && playingGiftList.isNotEmpty()) {
                                if (playingGiftList.size > targetIndex) {
                                    Logger2.debug(tagName, "${parcelable.batterFlag}正在播放的礼物->添加到丢弃队列")
                                    droppingGiftList.add(playingGiftList[targetIndex])
                                }
                                if (playingGiftList.size > targetIndex) {
                                    Logger2.debug(tagName, "${parcelable.batterFlag}正在播放的礼物->从播放列表中移除")
                                    playingGiftList.removeAt(targetIndex)
                                }
                            }
                            // The animated gift is cleared only when it was the one removed.
                            if (curAnimGift != null && targetIndex >= 0) {
                                if (curAnimGift?.batterFlag == parcelable.batterFlag) {
                                    Logger2.debug(tagName, "${parcelable.batterFlag}正在播放的礼物->mCurAnimGift设置为null")
                                    curAnimGift = null
                                }
                            }
                        }
                        // The refresh picks the new head, then popGift fills the freed slot.
                        refreshPlayingQueue()
                        popGift()
                    }
                    cleanupWhat -> {//清理掉落队列
                        val tempList = ArrayList<VoiceRoomGiftLineEntity>()
                        synchronized(droppingGiftList) {
                            droppingGiftList.forEach {
                                val currentTimes = System.currentTimeMillis()
                                // 当前的时间和入场时间对比，如果超过掉落时候就销毁
                                if (currentTimes - (it.extraCrtl?.enterTime ?: System.currentTimeMillis()) < dropDelayMillis) {
                                    tempList.add(it)
                                }
                            }
                        }
                        // The list is rebuilt outside the lock from the gifts that remain.
                        droppingGiftList.clear()
                        droppingGiftList.addAll(tempList)
                        // Re-posted every dropDelayMillis for as long as the handler lives.
                        messageHandler?.sendEmptyMessageDelayed(cleanupWhat, dropDelayMillis)
                        return
                    }
                    //当前的礼物动画效果是否播放结束
                    showEndWhat -> {

                        val showTime: String? = msg.data.getString("showTime")
                        if (showTime == null || showTime.isEmpty()) {
                            return
                        }
                        // The key must still match the animated gift's key. A later merge or
                        // switch changes it, so stale messages are ignored.
                        if (curAnimGift == null || buildCompareKey(curAnimGift) != showTime) {
                            return
                        }
                        curAnimGift?.extraCrtl?.showAnimEnd = true
                        // If the show time has also ended, the gift leaves now.
                        if (curAnimGift != null && curAnimGift?.extraCrtl?.showTimeEnd ?: false) {
                            getInstance().removeGift(curAnimGift)
                        }
                        viewRef?.get()?.refreshGift()

                    }
                    retryWhat -> {
                        var currentIndex: Int = -1;
                        try {
                            synchronized(playingGiftList) {
                                playingGiftList.forEachIndexed { index, entity ->
                                    val currentTimes = System.currentTimeMillis()
                                    // 当前的时间和入场时间对比，连送数已播完并且超过重试时长就销毁
                                    if (currentTimes - (entity.extraCrtl?.enterTime ?: 0) >= cleanupDelayMillis && entity.extraCrtl?.curCount == entity.extraCrtl?.batterCount) {
                                        currentIndex = index
                                    }
                                }
                            }

                            if (currentIndex >= 0) {
                                // removeGift takes the manager lock from the handler thread.
                                removeGift(playingGiftList[currentIndex])
                            }
                        } catch (e: Exception) {
                            // Exceptions, such as one from the index read, are logged, and the
                            // retry chain is re-posted below.
                            Logger2.error(tagName, e.message)
                        }
                        messageHandler?.sendEmptyMessageDelayed(retryWhat, cleanupDelayMillis)
                    }
                    else -> {
                    }
                }
            }
        }

}
