/*
 * Shows the voice room's conversation list and passes taps to a ShareLauncher that opens the chat.
 * TalkListPresenter2 loads the pages and answers through the TalkListView callbacks, chiefly
 * showTalkGroups, which filters the groups and feeds TalkListAdapter. Scrolling drives paging
 * through loadMoreIfNeeded, which is gated by isLoading and autoLoadEnabled. Each row is a map,
 * and clicks, long clicks and the menu all read its first entry, a TalkInfo paired with its
 * TalkExtraEntity. The root view is inflated once and reused.
 */
package unnamed

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.privetix.imlibrary.R
import com.privetix.imlibrary.data.entity.TalkExtraEntity
import com.privetix.ui.statusview.AllStatusLayout

import im.coco.sdk.talk.TalkInfo

/**
 * 语音房聊天记录fragment
 */
class VoiceRoomTalkFragment : BaseFragment(), TalkListView {
    /**
     * Every call on it goes through ?., so while it is null a tap still sends the click reports
     * but opens no chat.
     */
    private var talkListener: ShareLauncher? = null

    @Synchronized
    private fun loadMoreIfNeeded() {
        if (autoLoadEnabled && !isLoading && isNearBottom()) {
            isLoading = true
            mImMainPresenter.loadNextPage()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        talkListener = null
    }

    /**
     * Removes known special talks and one fixed target id from the presenter's list in place,
     * before it reaches the adapter. Each map is read through its first entry, so it must hold at
     * least one.
     */
    override fun showTalkGroups(talkGroups: MutableList<MutableMap<TalkInfo, TalkExtraEntity>>?) {

        if (talkGroups != null) {
            talkGroups.removeAll { input ->
                val talkInfo = input.entries.iterator().next().key
                if (SpecialTalkHelper.isKnownSpecialTalk(talkInfo.targetId)) {
                    return@removeAll true
                }
                if ("10000000021".equals(talkInfo.targetId)) {
                    return@removeAll true
                }
                false
            }
        }

        // isLoading is cleared only while the activity is alive, so a page that arrives after the
        // activity is gone leaves paging blocked.
        if (!isActivityGone()) {
            isLoading = false
            mImTalkAdapter.setData(talkGroups)
        }

        // A null list counts as content. Only a non-null list that is empty after filtering shows
        // the empty state, for example two groups that are both special talks.
        if (talkGroups != null && talkGroups.isEmpty()) {
            (view?.findViewById(R.id.asl_view) as AllStatusLayout?)?.showEmpty("这里空空的")
        } else {
            (view?.findViewById(R.id.asl_view) as AllStatusLayout?)?.showContent()
        }

    }

    override fun showTalks(insertTalks: MutableMap<TalkInfo, TalkExtraEntity>?) {

    }

    override fun removeTalks(removeTalks: MutableMap<TalkInfo, TalkExtraEntity>?) {

    }

    override fun addTalks(appendTalks: MutableMap<TalkInfo, TalkExtraEntity>?) {

    }

    override fun restoreState(bundle: Bundle?) {

    }

    override fun refreshList() {

    }

    override fun showRefreshing() {

    }

    override fun hideRefreshing() {

    }

    override fun showLoading() {
        isLoading = false
    }

    override fun hideContent() {
    }

    /**
     * Removes the row, then refreshes itemCount minus position rows from there. For example, 10
     * items with position 3 refresh 7 rows.
     */
    override fun showError(position: Int) {
        if (!isActivityGone()) {
            mImTalkAdapter.notifyItemRemoved(position)
            mImTalkAdapter.notifyItemRangeChanged(position, mImTalkAdapter.itemCount - position)
        }
    }

    override fun setUnreadCount(position: Int) {
        if (!isActivityGone()) {
            mImTalkAdapter.notifyItemRangeChanged(position, mImTalkAdapter.itemCount - position)
        }
    }

    /**
     * Stops auto paging for good, because nothing in this class sets autoLoadEnabled back to true.
     */
    override fun showEmptyState() {
        autoLoadEnabled = false
    }

    override fun onDataLoaded() {

    }

    /**
     * The listener is kept only in a field (a recreated fragment takes its host again in
     * onViewCreated) and is set to null in onDestroy. After that, item clicks launch nothing.
     */
    companion object Factory {
        @JvmStatic
        fun newInstance(talkListener: ShareLauncher?): BaseFragment {
            val fragment = VoiceRoomTalkFragment()
            fragment.talkListener = talkListener
            return fragment
        }
    }

    private lateinit var talkRootView: View

    private val mImTalkAdapter: TalkListAdapter by lazy {
        TalkListAdapter(context, null)
    }

    /**
     * The first access attaches this fragment as the presenter's view, together with
     * presenterHost.
     */
    private val mImMainPresenter: TalkListPresenter2 by lazy {
        TalkListPresenter2().apply {
            attachView(presenterHost, this@VoiceRoomTalkFragment)
        }
    }

    /**
     * The same manager is set on the RecyclerView, so notifyVisibleRange reads positions from this
     * field.
     */
    private val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }
    private var isLoading = false
    // The cached root view keeps its RecyclerView, so its scroll listener is added only once
    private var scrollListenerAdded = false
    // 控制是否可以自动加载更多
    private var autoLoadEnabled = true

    /**
     * The root is inflated once without a parent and returned again on later calls, so listeners
     * added to its RecyclerView persist.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!::talkRootView.isInitialized) {
            talkRootView = inflater.inflate(R.layout.im_fragment_talk_for_voiceroom, null)
        }

        return talkRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recreated by the system, the list takes its host again: the chat dialog that holds the
        // chat list, or the room.
        if (talkListener == null) talkListener = parentFragment?.parentFragment as? ShareLauncher ?: activity as? ShareLauncher
        setupRecyclerView()
        loadInitialData()
    }

    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recycle_view).apply {
            adapter = mImTalkAdapter
            layoutManager = this@VoiceRoomTalkFragment.layoutManager

            mImTalkAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                    // Negative positions are ignored. Each other tap reports openMessagePage
                    // first.
                    if (position < 0) return
                    OrderStatsManager.getInstance().openMessagePage()
                    val talkGroup = mImTalkAdapter.getData().get(position)
                    val nextTalk = talkGroup.entries.iterator()

                    val talkEntry = nextTalk.next()
                    val talkInfo = talkEntry.key
                    val lastMessageExtra = talkEntry.value

                    // Special talks open with SpecialTalkHelper's nickname. Other talks report the
                    // click, then open with the extra's nickname and image, or with the target id
                    // as the name and an empty image when there is no extra.
                    if (SpecialTalkHelper.isKnownSpecialTalk(talkInfo.targetId)) {
                        val targetId = talkInfo.targetId
                        val specialTalkEntity = SpecialTalkHelper.getSpecialTalkEntity(talkInfo.targetId)
                        var nickname = specialTalkEntity.nickname
                        getActivity()?.let { activity ->
                            talkListener?.openChat(activity, targetId, nickname)
                        }
                    } else {
                        // 上报会话点击
                        SkeletonDI.getInstance().promotionModule.getCouponPresenter()
                                .clickPromotion("", talkInfo.targetId, "0", 10, null, null)
                        if (lastMessageExtra == null) {
                            getActivity()?.let { activity ->
                                talkListener?.openChatWithAvatar(activity, talkInfo.targetId, talkInfo.targetId, "")
                            }
                        } else {
                            getActivity()?.let { activity ->
                                talkListener?.openChatWithAvatar(activity, talkInfo.targetId, lastMessageExtra.nickname, lastMessageExtra.imgUrl)
                            }
                        }
                    }
                }

                override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                    // Returns true even for a negative position, so the press is consumed without
                    // a menu. isFirst is false for special talks.
                    if (position < 0) return true
                    val talkGroup = mImTalkAdapter.getData().get(position)
                    val nextTalk = talkGroup.entries.iterator()
                    val talkEntry = nextTalk.next()
                    val talkInfo = talkEntry.key

                    var isFirst = !SpecialTalkHelper.isKnownSpecialTalk(talkInfo.targetId)
                    showItemMenu(position, isFirst)
                    return true
                }
            })

            // Without this flag, each onViewCreated would add one more listener to the reused
            // RecyclerView and repeat the paging checks.
            if (!scrollListenerAdded) {
            scrollListenerAdded = true
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Exposure is reported only when scrolling stops, while paging is checked on
                    // every state change and every scroll step.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        notifyVisibleRange()
                    }
                    loadMoreIfNeeded()
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    loadMoreIfNeeded()
                }
            })
            }

            // 关闭普通会话列表Item局部刷新动画
            (itemAnimator as? SimpleItemAnimator)?.apply {
                supportsChangeAnimations = false
            }
        }
    }

    private fun loadInitialData() {
        mImMainPresenter.loadTalks()

        mImMainPresenter.refreshCustomerVisibility()

        Logger2.logCallerMessage("初始化聊天列表")
    }

    private fun showItemMenu(position: Int, isFirst: Boolean) {
        val talkGroup = mImTalkAdapter.getData().get(position)
        val nextTalk = talkGroup.entries.iterator()
        val talkEntry = nextTalk.next()
        val talkInfo = talkEntry.key
        val talkExtra = talkEntry.value

        // Rows without an extra get no menu, since every action reads that extra.
        if (talkExtra == null) {
            return
        }

        val dialog = ListSelectDialog(
            context,
            R.array.im_item_long_click,
            talkExtra.isTop,
            isFirst
        )
        dialog.setOnItemClickListener(object : ListSelectDialog.ItemClickListener {
            override fun onItemClick(content: CharSequence?, index: Int) {
                when {
                    "置顶" == content -> {
                        talkExtra?.isTop = 1
                        // 设置置顶时间
                        talkExtra?.setTopTime(System.currentTimeMillis())
                        ImComponentHolder.getMessageService().updateTalkTop(talkExtra?.targetId, 1, System.currentTimeMillis())
                        val hashMap = HashMap<TalkInfo, TalkExtraEntity>()
                        hashMap[talkInfo] = talkExtra!!
                        mImMainPresenter.addTalk(hashMap)
                        val targetId = talkExtra.targetId
                        EventBusHelper.post(TalkActionEvent(targetId, 3, 22))
                    }
                    "取消置顶" == content -> {
                        talkExtra?.isTop = 0
                        // 设置置顶时间
                        talkExtra?.topTime = System.currentTimeMillis()
                        ImComponentHolder.getMessageService().updateTalkTop(talkExtra?.targetId, 0, System.currentTimeMillis())
                        val hashMap = HashMap<TalkInfo, TalkExtraEntity>()
                        hashMap[talkInfo] = talkExtra!!
                        mImMainPresenter.addTalk(hashMap)
                        val targetId = talkExtra.targetId
                        EventBusHelper.post(TalkActionEvent(targetId, 3, 23))
                    }
                    "删除会话".contentEquals(content) -> {
                        // Delete and mark-read act on the position captured when the menu opened,
                        // and they post codes 20 and 21.
                        mImMainPresenter.removeTalkAt(position)
                        val targetId = talkExtra.targetId
                        EventBusHelper.post(TalkActionEvent(targetId, 3, 20))
                    }
                    "标为已读".contentEquals(content) -> {
                        mImMainPresenter.markTalkRead(position)
                        var targetId = talkExtra.targetId
                        EventBusHelper.post(TalkActionEvent(targetId, 3, 21))
                    }
                }

            }
        })

        dialog.show()
    }

    private fun isNearBottom(): Boolean {
        val recycleView = view?.findViewById<RecyclerView>(R.id.recycle_view)
        // A missing view or layout manager counts as position 0 and size 0, which makes the result
        // false.
        val lastVisibleItemPosition = (recycleView?.layoutManager as? LinearLayoutManager)?.findLastCompletelyVisibleItemPosition() ?: 0
        val totalItemCount = (recycleView?.layoutManager as? LinearLayoutManager)?.itemCount ?: 0

        //最后完全可见的项是否接近列表末尾
        val isLastItem = lastVisibleItemPosition != 0 && (totalItemCount - (lastVisibleItemPosition + 1)) <= 3

        // True when the last fully visible row is not row 0 and at most three rows follow it. With
        // 20 items, position 16 leaves 3 and gives true, and 15 leaves 4 and gives false. When no
        // row is fully visible the position is -1, so the result is true only when there are at
        // most 3 items.
        return isLastItem
    }

    /**
     * @Describe 滚动列表，上报曝光的IM会话列表的消息
     */
    @JvmName("notifyVisibleRange")
    fun notifyVisibleRange() {
        // Both values are -1 when no row is fully visible, and they are passed to the presenter
        // unchanged.
        val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        //上报第一个和最后一个完全可见的position
        mImMainPresenter.reportExposure(firstCompletelyVisibleItemPosition, lastCompletelyVisibleItemPosition)
    }
}
