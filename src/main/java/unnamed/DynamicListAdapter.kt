/*
 * Shows a feed of mixed items through MultiTypeAdapter: follow recommendations, followed users and
 * hot topic lists each get one binder, and every DynamicEntity is routed to one of several binders
 * by its blog status and type. Every binder is given this adapter and reads shared pieces from it
 * through the DynamicFeedView2 members, such as the single voice player, the comment helper and
 * the constructor flags. Construction registers the adapter with EventBusHelper and hooks the
 * player, whose events are posted out as IntPair messages, while follow changes come back in
 * through onMessageEvent. Callers attach a RecyclerView and call release when done.
 */
package unnamed

import me.drakeet.multitype.ClassLinker
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter
import android.support.v7.widget.RecyclerView
import android.view.View
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity
import com.privetix.skeleton.modules.dynamic.entity.DynamicInfo
import com.privetix.skeleton.modules.dynamic.entity.HotBlogTopicListEntity
import com.privetix.skeleton.modules.dynamic.entity.RecommendFollowList
import com.privetix.skeleton.modules.dynamic.entity.SquareFollowUserList
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 基于MultiTypeAdapter
 */
open class DynamicListAdapter(var dataList: List<Any>,
                              var recordOnly: Boolean = false,
                              var position: Int = -1,
                              var type: Int = -1,
                              var isCompact: Boolean,
                              var layoutMode: Int = 0)
    : MultiTypeAdapter(dataList), DynamicFeedView2 {

    var durationListener: DynamicListAdapter.DurationListener? = null
    var resultListener: DynamicListAdapter.ResultListener? = null

    var clickListener: View.OnClickListener? = null
    /**
     * isFooterShown backs both isLoadingMore and setLoadingEnabled.
     */
    var isFooterShown = false
    var isAutoPlay = false
    var isPaused = false
    /**
     * isHidden makes onMessageEvent ignore follow events and is also what hasMore reports.
     */
    var isHidden = false


    /**
     * commentView and commentInfo are set together by showDynamicMenu and cleared together by
     * refreshDynamics.
     */
    private var commentView: View? = null
    private var commentInfo: DynamicInfo? = null

    /**
     * Held weakly so the adapter does not keep the RecyclerView alive; release clears it.
     */
    private var recyclerViewRef: WeakReference<RecyclerView>? = null

    /**
     * One player instance is shared by all binders through dynamicCallback, and its listener is
     * set once in init.
     */
    private val audioPlayerProxy = SkeletonDI.appCmp().mediaComponent().getDynamicVoicePlayer()

    private val commentHelper = AudioPlayHistory2()

    protected var viewState: CardImageLoader = CardImageLoader()

    var playerCallback: CommentInputView? = null


    init {

        // Registration happens during construction, so each instance needs a matching release call
        // to unregister.
        EventBusHelper.register(this)

        audioPlayerProxy.setPlayListener(object : AudioPlayListener {
            override fun onPlayError(code: Int, msg: String) {


                // Picks the toast by network state: a data error message when the network is up, a
                // network error message when it is not.
                if (NetworkManager.getInstance().isNetworkAvailable()) {
                    SkeletonDI.appCmp().toastHelper().show("数据异常，请重试")
                } else {
                    SkeletonDI.appCmp().toastHelper().show("网络异常，请检查网络")
                }
            }

            override fun onPlayProgress(playPosition: Long) {
                EventBusHelper.post(IntPair(1, 1))
            }


            override fun onPlayStop() {
                EventBusHelper.post(IntPair(1, 0))
            }

            override fun onDuration(time: Long) {
            }

            override fun onPlayStateChanged(state: Int) {
                // States 3 and 4 post the same IntPair(1, 0) as onPlayStop, and state 2 posts the
                // same IntPair(1, 1) as onPlayProgress; any other state posts nothing.
                if (state == 4 || state == 3) {
                    EventBusHelper.post(IntPair(1, 0))
                } else if (state == 2) {
                    EventBusHelper.post(IntPair(1, 1))
                }

            }
        })


        // Each of these three item types maps one class to one binder, and each binder is given
        // this adapter.
        this.register(RecommendFollowList::class.java, RecommendFollowAdapter2(this))
        this.register(SquareFollowUserList::class.java, FollowUserListDelegate(this))
        this.register(HotBlogTopicListEntity::class.java, HotTopicListDelegate(this, layoutMode))



        // DynamicEntity is registered one-to-many: the binders listed in to() are the candidates,
        // and the ClassLinker below returns which one handles each item, so every class it can
        // return has to appear in this list.
        this.register(DynamicEntity::class.java)
                .to(UnsupportedDynamicDelegate(this),
                        DeletedDynamicDelegate(this),

                        DynamicVideoBinder(this, isCompact),
                        StandardTextDelegate(this, isCompact),
                        StandardPicItemDelegate(this, isCompact),
                        StandardVoiceDelegate(this, isCompact),
                        ThemePicDelegate(this, isCompact),
                        DynamicCategoryBinder(this),


                        VoiceHallItemBinder(this),
                        HunterListDelegate(this),
                        OperateItemDelegate(this, isCompact)).withClassLinker(ClassLinker { index, entity ->

                    // deleted blogs (status -2) use their own binder, the rest are chosen by blog type
                    val v =
                            if (entity.blog.status == -2) {
                                DeletedDynamicDelegate::class.java
                            } else {
                                // Example: a live entity with blogType 40 is drawn by
                                // StandardPicItemDelegate, while one with blogType 20 or any other
                                // unlisted type falls to UnsupportedDynamicDelegate.
                                when (entity.blog.blogType) {
                                    10 -> DynamicVideoBinder::class.java
                                    30 -> StandardTextDelegate::class.java
                                    40 -> StandardPicItemDelegate::class.java
                                    50 -> StandardVoiceDelegate::class.java
                                    60 -> ThemePicDelegate::class.java
                                    10001 -> DynamicCategoryBinder::class.java
                                    10002 -> HunterListDelegate::class.java
                                    10004 ->
                                        OperateItemDelegate::class.java
                                    10005 ->
                                        VoiceHallItemBinder::class.java
                                    else -> UnsupportedDynamicDelegate::class.java
                                }
                            }

                    // The if/when yields a common supertype of the binder classes, so the cast
                    // narrows it to the type ClassLinker must return.
                    @Suppress("UNCHECKED_CAST")
                    return@ClassLinker v as Class<out ItemViewBinder<DynamicEntity, *>>
                })


    }

    /**
     * The DynamicFeedView2 members below mostly hand back a constructor argument or field as is;
     * for example, listPosition gives position and footerCount gives type.
     */
    override val listPosition: Int
        get() = this.position

    override val footerCount: Int
        get() = this.type

    /**
     * currentIndex is fixed at -1, and setCurrentIndex ignores its argument.
     */
    override val currentIndex: Int
        get() = -1

    override fun setCurrentIndex(index: Int) {

    }


    override val dynamicCallback: AudioPlayer
        get() = this.audioPlayerProxy

    override val footerHolder: AudioPlayHistory2
        get() = this.commentHelper

    override val dividerDecor: CardImageLoader
        get() = this.viewState

    override fun bindDynamicEntity(entity: DynamicEntity, holder: ViewHolder, nodeId: Int) {

    }

    /** A row of the list was tapped (DynamicTagAdapter hands it to its callback). */
    open fun onItemClick(position: Int) {
    }

    override val emptyView: CommentInputView?
        get() = this.playerCallback

    /**
     * isRefreshing reports the recordOnly constructor flag.
     */
    override val isRefreshing: Boolean
        get() = this.recordOnly

    override val playerListener: DynamicListAdapter.ResultListener?
        get() = this.resultListener

    override val retryClickListener: View.OnClickListener?
        get() = this.clickListener

    override val isLoadingMore: Boolean
        get() = this.isFooterShown

    override fun setLoadingEnabled(enabled: Boolean) {
        this.isFooterShown = enabled
    }

    override val hasMore: Boolean
        get() = this.isHidden

    override val isEditMode: Boolean
        get() = this.isPaused


    override fun canShareDynamic(entity: DynamicInfo): Boolean {
        // Sharing is allowed for every uploadStatu except 0 and 5; for example, 3 gives true and 5
        // gives false.
        return entity.uploadStatu != 0 && entity.uploadStatu != 5
    }

    override fun isDynamicVisible(dynamicInfo: DynamicInfo): Boolean {
        // With uploadStatu 0, status 1 passes and status 0 does not; any other uploadStatu always
        // fails.
        return dynamicInfo.uploadStatu == 0 && dynamicInfo.status != 0
    }

    override val isEmpty: Boolean
        get() = true


    override fun replaceDynamicAt(position: Int, blog: DynamicInfo, holder: ViewHolder) {

    }

    override fun updateDynamicAt(position: Int, blog: DynamicInfo, holder: ViewHolder) {
    }


    override val isLoginAndNoAttentionShh: Boolean
        get() = false

    override fun addDynamicEntity(dynamicEntity: DynamicEntity) {

        // Follows the entity's author. Only on success is isLocalIdol set to 1 and that row
        // redrawn, found by its current index in items. A failure just shows the returned message.
        SkeletonDI.appCmp().followManager().followUser(dynamicEntity.userInfo.bid,
                object : FollowCallback {
                    override fun onSuccess() {
                        dynamicEntity.userInfo.isLocalIdol = 1
                        notifyItemChanged(items.indexOf(dynamicEntity))


                    }

                    override fun onFailure(code: Int, message: String) {
                        SkeletonDI.appCmp().toastHelper().show(message)
                    }
                })
    }

    override fun showRecommendFollows(item: RecommendFollowList) {
        // Stores the current time under a key built from the logged-in user id, then removes the
        // recommendation card and redraws the whole list.
        SkeletonDI.appCmp().cacheStore.put("follow_recommend_" + SkeletonDI.appCmp().accountManager.getUserId(), System.currentTimeMillis())
        items?.remove(item)
        notifyDataSetChanged()

    }

    override fun showDynamicMenu(view: View?, moreInfo: DynamicInfo?) {
        // Only remembers the view and info; nothing changes on screen until refreshDynamics runs.
        commentView = view
        commentInfo = moreInfo
    }

    override fun refreshDynamics() {
        // Hides the remembered view, turns the comment spread off and clears both references, so a
        // second call does nothing.
        if (commentView != null) {
            commentView?.setVisibility(View.INVISIBLE)
            commentInfo?.setSpreadComment(false)


            commentInfo = null
            commentView = null
        }
    }

    /**
     * Delivered on the main thread, so it may touch items and notify the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent) {
        if (isHidden) {
            return
        }
        // Example: a follow event for some bid sets isLocalIdol to 1 on every DynamicEntity whose
        // userInfo.bid equals it and that holds 0. Rows already holding 1 are left alone, and one
        // full redraw follows only if something changed.
        val isLocalIdolState = if (event.isFollow()) 1 else 0
        var needUpdate = false
        val dataList = items

        dataList?.let {
            for (item in it) {
                if (item is DynamicEntity && item.userInfo != null) {
                    if (item.userInfo?.bid.equals(event.bid)
                            && item.userInfo?.isLocalIdol != isLocalIdolState) {
                        item.userInfo.isLocalIdol = isLocalIdolState
                        needUpdate = true
                    }
                }
            }
        }
        if (needUpdate) {

            this.notifyDataSetChanged()
        }
    }

    fun pausePlayback() {
        commentHelper.loadHistory()
        audioPlayerProxy.pause()
    }

    fun resumePlayback() {
        audioPlayerProxy.resume()
    }

    fun stopAudio() {
        audioPlayerProxy.stop()
    }

    /**
     * Undoes the setup from construction and attachRecyclerView. It stops audio, unregisters only
     * if still registered so a repeat call does not unregister twice, and removes the touch
     * listener if the RecyclerView still exists.
     */
    fun release() {
        stopAudio()
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this)
        }
        recyclerViewRef?.get()?.setOnTouchListener(null)
        recyclerViewRef = null
    }

    /** Shown while the list has no items after a data change, hidden otherwise. */
    fun setEmptyView(emptyView: View) {
        // Only full changes, inserts and removals update the empty view; range changes and moves
        // leave it as it was. itemCount inside onChanged is the adapter's total, not a range size.
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                emptyView.visibility = if (itemCount == 0) View.VISIBLE else View.GONE
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()
        })
    }

    fun attachRecyclerView(recyclerView: RecyclerView) {

        // After this, any touch on the list runs refreshDynamics, which closes the remembered
        // view.
        recyclerViewRef = WeakReference(recyclerView)
        recyclerViewRef?.get()?.setOnTouchListener(touchListener)


    }

    /**
     * Returning false leaves the touch unconsumed, so the list still scrolls and handles clicks.
     */
    private var touchListener = View.OnTouchListener { _, _ ->
        this.refreshDynamics()
        false
    }



    /**
     * Open so subclasses can use another span count; the default is 2.
     */
    open fun getSpanCount(): Int {
        return DEFAULT_SPAN_COUNT
    }

    companion object {

        private val DEFAULT_SPAN_COUNT = 2
    }


    interface DurationListener {
        fun onDurationChanged(duration: Long)
    }

    interface ResultListener {
        fun onResult(result: String, duration: Int)
    }

}
