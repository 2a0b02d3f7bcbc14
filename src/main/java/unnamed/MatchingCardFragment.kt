/*
 * Shows a stack of user cards that are swiped right to like or left to pass, and sends each swipe
 * to a match presenter while a card presenter supplies more cards. MatchingPresenter2 loads cards
 * and reports back through MatchingView methods such as appendCards, showSearchingView,
 * showNoMoreCards and showSearchFailed. These methods update the shared items list and switch the
 * searching and empty layers. MatchPresenter answers like requests through
 * IMatchContract.IMatchView, where a failed like puts currentCard back on top. Cache flags make
 * the guide, first tips and multi-picture hint appear once, and EventBus events trigger the
 * match-success dialog and the guide.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.privetix.lieyoudynamic.R
import com.privetix.lieyoudynamic.entity.MatchingCardEntity
import com.privetix.skeleton.modules.app.entity.SquareGuideShowEvent
import com.me.yuqirong.cardswipelayout.CardLayoutManager
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.fragment_match.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MatchingCardFragment : BaseCacheFragment(), PageViewHolder,
    MatchingView,
    MatchingCardAdapter.OnImageSwitchListener,
    MatchingCardAdapter.OnCardClickListener,
    IMatchContract.IMatchView {

    /**
     * Request code and cache keys shared by the lifecycle methods, the guide logic and the tips
     * logic below.
     */
    companion object {
        /**
         * onCardClick passes this code to the profile screen, and onActivityResult accepts only
         * results carrying it, turning them into a swipe of the top card.
         */
        const val PROFILE_REQUEST_CODE = 199
        /**
         * showCommonTips sets this key; once it is true, showFirstTipsIfNeeded stops asking the
         * presenter for first tips.
         */
        const val FIRST_TIPS_SHOWN_KEY = "HAS_SHOW_FIRST_TIPS"
        /**
         * release() sets this key to true after the guide closes; onViewCreated, appendCards and
         * the SquareGuideShowEvent handler read it.
         */
        const val GUIDE_SHOWN_KEY = "HAS_SHOW_GUIDE"
    }


    //点击空布局操作(重试和看账号的点击)
    interface OnEmptyActionListener {
        //点击空布局操作(重试和看账号的点击)
        fun onEmptyAction()
    }


    /**
     * Lazy, so the presenter is built and attached to this fragment's presenter manager on its
     * first use, normally presenter.loadCards() in onViewCreated.
     */
    private val presenter by lazy {
        MatchingPresenter2().apply {
            attachView(this@MatchingCardFragment.getPresenterManager(), this@MatchingCardFragment)
        }
    }

    /**
     * Receives like and pass requests from onSwiped; its results come back through the
     * IMatchContract.IMatchView methods of this class.
     */
    private val matchPresenter by lazy {
        MatchPresenter().also {
            it.attachView(this)
        }
    }


    /**
     * Assigned in initCardView; until then every swipeTopCard call through it is a no-op because
     * of the safe calls.
     */
    private var cardLayoutManager: CardLayoutManager? = null

    private var cardSwipeHelper: CardSwipeHelper? = null

    /**
     * Only the SquareGuideShowEvent handler reads this; while it is false, that event never shows
     * the guide.
     */
    private var guideEnabled = false

    /**
     * Set through setListener and called when the empty-layout action is tapped while the page is
     * not in the search-failed state.
     */
    private var listener: OnEmptyActionListener? = null

    /**
     * Becomes true on the first appendCards; both guide checks require it, so the guide never
     * appears over an empty stack.
     */
    private var hasLoadedCards = false

    //是否处于搜索失败状态
    private var isEmptyState = false

    /**
     * Card most recently swiped out; restoreCurrentCard reinserts it at the top, and the
     * multi-picture hint compares the next card against it.
     */
    private var currentCard: MatchingCardEntity? = null


    /**
     * The same list is given to the adapter and to SwipeCallback, so the swipe callback,
     * appendCards, clearCardList and restoreCurrentCard all change what the adapter displays.
     */
    private val items by lazy { Items() }

    /**
     * Stopped on every swipe and released in both onPause and onDestroy, so card audio never keeps
     * playing off screen.
     */
    private val audioPlayProxy by lazy {
        SkeletonDI.appCmp().mediaComponent().getAudioItemController()
    }

    /**
     * A single binder handles MatchingCardEntity, with this fragment as its image-switch and
     * card-click listener; assigning items binds the adapter to the shared list.
     */
    private val adapter by lazy {
        MultiTypeAdapter().apply {
            register(
                MatchingCardEntity::class.java,
                MatchingCardAdapter(audioPlayProxy, this@MatchingCardFragment, this@MatchingCardFragment))
            this.items = this@MatchingCardFragment.items
        }
    }

    private val guideManager by lazy { GuideControllerImpl() }

    /**
     * Only inflates the layout; the views are wired in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_match, container, false)
    }

    /**
     * Registering with EventBus and building the card view come before loadCards, so the adapter
     * and swipe helper exist before the first cards arrive.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBusHelper.register(this)
        initCardView()
        presenter.loadCards()
        // Location is requested at most once per install; the flag is saved right after the
        // request starts, whatever the user answers.
        if (!SkeletonDI.appCmp().preferences().get("HAS_REQUEST_LOCATION", false)) {
            requestLocationPermission()
            SkeletonDI.appCmp().preferences().put("HAS_REQUEST_LOCATION", true)
        }
        // The value is true when the guide has already been shown; only then are first tips tried
        // here, otherwise release() tries them after the guide closes.
        val showGuide = SkeletonDI.appCmp().cache().get(GUIDE_SHOWN_KEY, false)
        if (showGuide) {
            showFirstTipsIfNeeded()
        }
    }

    override fun onPause() {
        super.onPause()
        audioPlayProxy.release()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    /**
     * The profile screen's LIKE_OR_NO extra becomes a swipe of the top card: true swipes right,
     * false swipes left, and a missing intent (null) does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == PROFILE_REQUEST_CODE) {
            // If the intent exists but lacks the extra, getBooleanExtra returns its default false
            // and the card is swiped left.
            val likeOrNo = data?.getBooleanExtra("LIKE_OR_NO", false)
            when (likeOrNo) {
                true -> {
                    // The swipe runs 200 ms later and is skipped if the fragment was detached in
                    // the meantime.
                    swipeFilingList.postDelayed({
                        if (!isDetached) {
                            cardSwipeHelper?.swipeTopCard(ItemTouchHelper.RIGHT, false)
                        }
                    }, 200)
                }
                false -> {
                    swipeFilingList.postDelayed({
                        if (!isDetached) {
                            cardSwipeHelper?.swipeTopCard(ItemTouchHelper.LEFT, false)
                        }
                    }, 200)
                }
                null -> {
                }
            }
        }
    }

    /**
     * Each GPS city that differs from the stored user city is sent to the server; on response code
     * 0 the returned data replaces the stored city, and errors are only printed.
     */
    private fun updateCityIfChanged() {
        activity?.let {
            val permission = SkeletonDI.appCmp().appMod().locationHelper
            permission.observeGpsState(it)
                .filter { city -> !TextUtils.equals(city, SkeletonDI.appCmp().accountManager.userInfo.city) }
                .flatMap { city -> MatchingHttpModule().updateCity(city).map { body -> ResponseParser.parseBodyAllowEmpty(body, String::class.java) } }
                .subscribeBy(onError = { err ->
                    err.printStackTrace()

                }, onNext = { response ->
                    if (response.code == 0) {
                        SkeletonDI.appCmp().accountManager.userInfo.city = response.data
                    }
                })
        }
    }

    /**
     * Builds the swipe callback, sizes the list, wires the swipe helper, layout manager and
     * buttons, then positions the views once the parent has been measured.
     */
    private fun initCardView() {
        val callback = SwipeCallback(adapter, items, object : SwipeListener<Any> {
            override fun onSwipeFinished() {
            }

            override fun onSwiping(viewHolder: RecyclerView.ViewHolder?, ratio: Float, direction: Int) {
                if (viewHolder is MatchingCardAdapter.MatchingCardViewHolder) {
                    // The like or pass icon fades in with the swipe: ratio 0.2 gives alpha 0.5,
                    // and ratio 0.4 or more is clamped to 1.
                    var alpha: Float = Math.abs(ratio) * 2.5f
                    if (alpha > 1) alpha = 1f
                    viewHolder.leftImage.alpha = alpha
                    if (direction == ItemTouchHelper.LEFT) {
                        viewHolder.leftImage.setImageResource(R.drawable.icon_unlike)
                    } else if (direction == ItemTouchHelper.RIGHT) {
                        viewHolder.leftImage.setImageResource(R.drawable.icon_like)
                    }
                    // A ratio of exactly 0 hides the icon so a card returned to the centre shows
                    // none.
                    if (ratio == 0f) {
                        viewHolder.leftImage.alpha = 0F
                    }
                }
            }

            // Runs after a card leaves the stack; it stops audio, may page in more cards, sends
            // the match decision, swaps in the searching or empty layer, and may flag the
            // multi-picture hint.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder?, t: Any?, direction: Int, isNeedCallback: Boolean) {

                Log.d("MatchDebug", "onSwipedOut isNeedCallback is $isNeedCallback")
                audioPlayProxy.stop()
                if (viewHolder is MatchingCardAdapter.MatchingCardViewHolder) {
                    viewHolder.leftImage.alpha = 0F
                }
                // More cards are requested only when exactly 10 items remain at this point.
                if (items.size == 10) {
                    presenter.loadMore()
                }
                // Direction 1 sends a like and 4 a pass for the card's user bid, or an empty
                // string if there is no user; other directions and swipes with isNeedCallback
                // false send nothing.
                if (t != null && t is MatchingCardEntity) {
                    currentCard = t
                    if (isNeedCallback) {
                        // 滑出方向：1 和 4
                        when (direction) {
                            1 -> {
                                matchPresenter.match(t.user?.bid ?: "", 1)
                            }
                            4 -> {
                                matchPresenter.cancelMatch(t.user?.bid ?: "", 1)
                            }
                        }
                    }
                }
                // With no cards left, the searching layer shows while the presenter is still
                // loading more; otherwise the no-more-cards layer shows.
                if (items.isEmpty() && presenter.isLoadingMore) {
                    showSearchingView()
                } else if (items.isEmpty()) {
                    showNoMoreCards()
                }
                // 下一张卡片有图片且未显示过多图引导时，显示一次引导
                if (items.isNotEmpty()) {
                    // The hint goes on the new top card only if it has at least one entry in
                    // showPicFormat, the hint flag is still unset, and it is not the card just
                    // swiped; the flag is saved so the hint appears once.
                    val holder = items[0]
                    val lastShowMultiGuide = SkeletonDI.appCmp().cache().get("IS_SHOW_MULTI_GUIDE", false)
                    if (holder != null
                        && currentCard != null
                        && holder is MatchingCardEntity
                        && holder.userExt?.showPicFormat?.size ?: 0 >= 1
                        && !lastShowMultiGuide) {
                        if (holder != currentCard) {
                            SkeletonDI.appCmp().cache().put("IS_SHOW_MULTI_GUIDE", true)
                            holder.isShowGuide = true
                            adapter.notifyItemChanged(0)
                        }
                    }
                }
            }
        })
        // Example at density 3 on a 1080 px wide screen: card height 1080 − 60 = 1020 px, list
        // height 1020 + 390 = 1410 px. The posted block below later replaces this height.
        val screenWidth = DensityUtils.screenWidth(mContext)

        val cardTotalHeightOffset = DensityUtils.dp(mContext, 20f)
        val cardTotalHeight = screenWidth - cardTotalHeightOffset
        val layoutParams = swipeFilingList.layoutParams
        layoutParams.height = cardTotalHeight + DensityUtils.dp(mContext, 130f)
        swipeFilingList.layoutParams = layoutParams

        // The helper must exist before CardLayoutManager, which takes it in its constructor; the
        // helper is then attached to the list.
        cardSwipeHelper = CardSwipeHelper(callback)
        cardLayoutManager = CardLayoutManager(swipeFilingList, cardSwipeHelper!!)
        cardLayoutManager?.setWidthUsed(DensityUtils.dp(mContext, 20f))
        cardSwipeHelper?.attach(swipeFilingList)
        swipeFilingList.layoutManager = cardLayoutManager
        swipeFilingList.itemAnimator = DefaultItemAnimator()
        (swipeFilingList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        swipeFilingList.adapter = adapter

        // The buttons swipe the top card with animation, going through the same onSwiped path as a
        // drag.
        unlike.setOnClickListener {
            cardSwipeHelper?.swipeTopCard(ItemTouchHelper.LEFT, true)
        }

        like.setOnClickListener {
            cardSwipeHelper?.swipeTopCard(ItemTouchHelper.RIGHT, true)
        }
        // 搜索失败
        emptyTipsAction.setOnClickListener {
            // After a failed search the action retries loading; in the no-more-cards state it
            // calls the outside listener instead.
            if (isEmptyState) {
                presenter.loadCards()
            } else {
                listener?.onEmptyAction()
            }
        }

        // Posted so that matchFragmentParent has been measured; if the view is gone by then, the
        // block returns.
        matchingButtonLayout.post {
            val parent = matchFragmentParent ?: return@post

            val parentHeight = parent.measuredHeight
            // Card area is 450 dp and button row 76 dp; the leftover parent height is split into
            // 34 parts.
            val swipeLayoutHeight = DensityUtils.dp(mContext, 430) + DensityUtils.dp(mContext, 20)
            val bottomLayoutHeight = swipeLayoutHeight + DensityUtils.dp(mContext, 14) + DensityUtils.dp(mContext, 76)
            val bottomButtonHeight = DensityUtils.dp(mContext, 76)
            val contentPaddingSize = 34

            Log.d("MatchDebug", "parentHeight is $parentHeight")
            Log.d("MatchDebug", "viewHeight is $bottomLayoutHeight")
            Log.d("MatchDebug", "bottomHeight is $bottomButtonHeight")

            // Example at density 3 with a 2000 px parent: 2000 − 1350 − 228 = 422; integer
            // division gives 12 parts, so 180 px above the cards and 108 px between cards and
            // buttons.
            var rest = parentHeight - swipeLayoutHeight - bottomButtonHeight

            Log.d("MatchDebug", "rest is $rest")
            rest = rest / contentPaddingSize * 15
            Log.d("MatchDebug", "rest is $rest")

            var rest2 = (parentHeight - swipeLayoutHeight - bottomButtonHeight)
            rest2 = rest2 / contentPaddingSize * 9
            Log.d("MatchDebug", "rest is $rest2")
            // The card list, searching layer and empty layer share the card-area height and the
            // top margin rest, so they sit in the same place.
            val swipeLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, swipeLayoutHeight).also {
                it.topMargin = rest
            }
            swipeFilingList?.layoutParams = swipeLayoutParams

            // The button row sits below the card area, separated from it by the second gap.
            matchingButtonLayout.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomButtonHeight).also {
                it.topMargin = rest2 + swipeLayoutHeight + rest
            }

            val searchingLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, swipeLayoutHeight).also {
                it.topMargin = rest
            }
            searching.layoutParams = searchingLayoutParams

            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, swipeLayoutHeight).also {
                it.topMargin = rest
            }
            // The empty layer reuses searchingLayoutParams, so it gets the same size and top
            // margin as the searching layer.
            empty.layoutParams = searchingLayoutParams
        }
    }

    fun dismissGuide() {
        guideManager?.release()
    }

    /**
     * Lets outside callers swipe the top card; it does nothing before initCardView has run.
     */
    fun swipeTopCard(direction: Int, animator: Boolean) {
        cardSwipeHelper?.swipeTopCard(direction, animator)
    }

    /**
     * The fake-view overlay is shown first, and the guide attaches in a post so it can read that
     * overlay's laid-out views; nothing happens if the activity is gone.
     */
    private fun showGuideForFirstTime() {
        flGuideFakeViews?.show()
        flGuideFakeViews?.post {
            activity?.let {
                guideManager.attachWithViews(it, this)
                guideManager.attach(it)
            }
        }
    }

    override fun clearCardList() {
        items.clear()
        adapter.notifyDataSetChanged()
    }

    /**
     * isEmptyState set to true makes the empty action retry loadCards instead of calling the
     * listener.
     */
    override fun showSearchFailed() {
        isEmptyState = true
        empty.show()
        like.hide()
        unlike.hide()
        emptyTips.text = getString(R.string.dy_search_fail_and_retry)
        emptyTipsAction.text = getString(R.string.dy_research_agaiin)
    }

    override fun hideEmptyState() {
        empty.hide()
    }


    /**
     * The first batch triggers a full refresh; later batches are inserted at the old size, for
     * example 3 cards plus 5 new ones inserts positions 3 to 7.
     */
    override fun appendCards(players: List<MatchingCardEntity>) {
        //先更新数据再做某些操作
        if (items.isEmpty()) {
            items.addAll(players)
            adapter.notifyDataSetChanged()
        } else {
            val start = items.size
            items.addAll(players)
            adapter.notifyItemRangeInserted(start, players.size)
        }
        hideSearchingView()
        hideEmptyLayout()
        showSwipeButtons()
        hasLoadedCards = true
        val hasShowGuide = SkeletonDI.appCmp().cache().get(GUIDE_SHOWN_KEY, false)
        val isShownNewUserWelcomeDialog = SkeletonDI.appCmp().cache().get("IS_SHOW_NEW_USE_WELCOME_DIALOG", false)
        val userCenterManager = SkeletonDI.appCmp().accountManager
        // The guide may show only after the new-user welcome dialog has been shown, or while
        // nobody is logged in.
        val guideAllowed = isShownNewUserWelcomeDialog || !userCenterManager.isLoggedIn()
        if (!hasShowGuide && hasLoadedCards && guideAllowed) {
            showGuideForFirstTime()
        }
    }

    override fun showSearchingView() {
        searching.show()
        like.hide()
        unlike.hide()
    }

    override fun hideSearchingView() {
        searching.hide()
    }

    override fun showNoMoreCards() {
        // isEmptyState set to false sends the empty action to the outside listener.
        isEmptyState = false
        empty.show()
        like.hide()
        unlike.hide()
        emptyTips.text = getString(R.string.dy_too_more)
        emptyTipsAction.text = getString(R.string.dy_look_hunter_dynamic)
    }

    override fun hideEmptyLayout() {
        empty.hide()
    }

    override fun showSwipeButtons() {
        like.show()
        unlike.show()
    }

    /**
     * Opens the profile screen for a result so that its like or pass decision returns through
     * onActivityResult.
     */
    override fun onCardClick(bid: String, index: Int) {
        val intent = SkeletonDI.appCmp().userCenterMod().buildIntentFull(mContext, bid, index, 1,
            "\u8d44\u6599")
        intent.putExtra("NEED_FINISH", true)
        startActivityForResult(intent, PROFILE_REQUEST_CODE)
    }

    override fun onLoadingStateChanged(index: Int) {

    }

    /**
     * Tapping a card image opens RealNameAuthDialog with that image's url and index.
     */
    override fun onImageSwitch(url: String, index: Int) {
        RealNameAuthDialog.newInstance(url, index).show(fragmentManager,
            "PersonalAuthenticationDialog")
    }

    @Deprecated("玩家页面不需要实现")
    override fun onTabSwitchIgnored() {

    }

    @Deprecated("玩家页面不需要实现")
    override fun onTabReselectIgnored() {

    }

    override fun showOpenMatchingDialog(msg: String) {
        val builder = ConfirmDialogBuilder()
            .setNegativeText(getString(R.string.base_i_know))
            .setPositiveText(getString(R.string.base_open_matching))
            .setMessage(msg)
        SkeletonDI.appCmp().dialogs().show(mContext, builder)
            .setLeftClickListener(
                View.OnClickListener { })
            .setConfirmListener(View.OnClickListener {
                SkeletonDI.appCmp().userCenterMod().openPayPage(mContext)
            })
    }

    override fun showKnownDialog(msg: String) {
        val builder = ConfirmDialogBuilder()
            .setMessage(msg)
            .setOkText(getString(R.string.base_i_know))
        SkeletonDI.appCmp().dialogs().show(mContext, builder)
    }

    override fun showBindAuthDialog(msg: String) {
        val builder = ConfirmDialogBuilder()
            .setNegativeText(getString(R.string.base_next_time))
            .setPositiveText(getString(R.string.base_bind_authentication))
            .setMessage(msg)
        SkeletonDI.appCmp().dialogs().show(mContext, builder)
            .setLeftClickListener(
                View.OnClickListener { })
            .setConfirmListener(View.OnClickListener {
                SkeletonDI.appCmp().userCenterMod().openAuthPage(activity)
            })
    }

    override fun showBindImmediatelyDialog(msg: String) {
        val builder = ConfirmDialogBuilder()
            .setNegativeText(getString(R.string.base_next_time))
            .setPositiveText(getString(R.string.base_bind_immediately))
            .setMessage(msg)
        SkeletonDI.appCmp().dialogs().show(mContext, builder)
            .setLeftClickListener(
                View.OnClickListener { })
            .setConfirmListener(View.OnClickListener {
                startActivity(SkeletonDI.appCmp().userCenterMod().createBindTelephoneIntent(mContext))
            })
    }

    override fun showFillInfoDialog(msg: String) {
        FillInfoDialog().show(fragmentManager, "FillInformationTipDialog")
    }

    /**
     * Puts currentCard back at position 0 and refreshes the whole list.
     */
    override fun restoreCurrentCard() {
        items.add(0, currentCard)
        adapter.notifyDataSetChanged()
    }

    /**
     * The flag is saved before the dialog shows, so later calls to showFirstTipsIfNeeded skip the
     * tips.
     */
    override fun showCommonTips(tips: String) {
        //标记显示过首次进入的提示
        SkeletonDI.appCmp().cache().put(FIRST_TIPS_SHOWN_KEY, true)
        CommonTipsDialog.newInstance(tips).show(fragmentManager, "CommonTipsDialog")
    }

    // A like that fails puts the swiped card back on top.
    override fun onLikeFail() {
        restoreCurrentCard()
    }

    /**
     * A login demand from the presenter shows the bind-immediately dialog.
     */
    override fun onNeedLogin(msg: String) {
        showBindImmediatelyDialog(msg)
    }

    fun setListener(listener: OnEmptyActionListener) {
        this.listener = listener
    }

    private var matchDialog: ProgressDialogView? = null

    /**
     * The match-success dialog shows only while this page is visible to the user and matchDialog
     * is not showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MatchesSucceedEvent) {
        if (userVisibleHint) {
            if (matchDialog == null || matchDialog?.isShowing() == false) {
                MatchesSucceedDialog.newInstance(event.tips, event.matchesUser).show(
                        childFragmentManager,
                        "matches_succeed")
            }
        }
    }


    /**
     * Uses the same guide conditions as appendCards, plus guideEnabled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SquareGuideShowEvent) {
        val hasShowGuide = SkeletonDI.appCmp().cache().get(GUIDE_SHOWN_KEY, false)
        val isShownNewUserWelcomeDialog = SkeletonDI.appCmp().cache().get("IS_SHOW_NEW_USE_WELCOME_DIALOG", false)
        val userCenterManager = SkeletonDI.appCmp().accountManager
        val guideAllowed = isShownNewUserWelcomeDialog || !userCenterManager.isLoggedIn()
        if (guideEnabled && !hasShowGuide && hasLoadedCards && guideAllowed) {
            showGuideForFirstTime()
        }
    }



    /**
     * Undoes the EventBus registration made in onViewCreated and releases the audio controller.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        audioPlayProxy.release()
    }

    /**
     * Places the layout's viewHomeTab placeholder over the view tagged homeTab and returns it, or
     * returns null if either view is missing.
     */
    override fun getHeaderView(): View? {
        val fakeTab: View? = view?.findViewById(R.id.viewHomeTab)
        val homeTab: View? = view?.rootView?.findViewWithTag("homeTab")
        return if (fakeTab != null && homeTab != null) {
            alignViewTo(homeTab, fakeTab)
            fakeTab
        } else {
            null
        }
    }

    /**
     * Same as getHeaderView, but for viewVoiceTab and the view tagged voiceRoomTab.
     */
    override fun getFooterView(): View? {
        val fakeTab: View? = view?.findViewById(R.id.viewVoiceTab)
        val voiceRoomTab: View? = view?.rootView?.findViewWithTag("voiceRoomTab")
        return if (fakeTab != null && voiceRoomTab != null) {
            alignViewTo(voiceRoomTab, fakeTab)
            fakeTab
        } else {
            null
        }
    }

    /**
     * Hides the guide overlay and records the guide as shown, so appendCards and the event handler
     * no longer offer it, then tries the first tips.
     */
    override fun release() {
        flGuideFakeViews.hide()
        SkeletonDI.appCmp().cache().put(GUIDE_SHOWN_KEY, true)
        showFirstTipsIfNeeded()
    }

    /**
     * First tips go only to VIP accounts and only until FIRST_TIPS_SHOWN_KEY is set.
     */
    private fun showFirstTipsIfNeeded() {
        if (SkeletonDI.appCmp().accountManager.isVip()) {
            val hasShowFirstTips = SkeletonDI.appCmp().cache().get(FIRST_TIPS_SHOWN_KEY, false)
            if (!hasShowFirstTips) {
                presenter.showFirstTips()
            }
        }
    }

    /**
     * Copies the source's measured width and window position to the target, trimming 12 dp off the
     * top: a 300×150 px source at y 1800 at density 3 gives a 300×114 px target at y 1836.
     */
    private fun alignViewTo(source: View, target: View) {
        val targetParams = target.layoutParams
        @Suppress("UNUSED_VARIABLE") val sourceParams = source.layoutParams
        val position = IntArray(2)
        source.getLocationInWindow(position)
        source.requestLayout()
        targetParams.width = source.measuredWidth
        targetParams.height = source.measuredHeight - DensityUtils.dp(mContext, 12f)
        target.x = position[0].toFloat()
        target.y = position[1].toFloat() + DensityUtils.dp(mContext, 12f)
        target.layoutParams = targetParams
        target.requestLayout()
    }


    private val locations = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * Uses the activity on top of the stack and does nothing if there is none; each permission
     * result triggers a GPS check.
     */
    private fun requestLocationPermission() {
        val activity = SkeletonDI.appCmp().activityStackManager.currentActivity()

        if (activity != null) {
            SkeletonDI.appCmp().permissionBuilder
                .setSettingsMessage("无法获取位置信息, 请在手机应用权限管理中打开猎游App的定位权限")
                .requestPermissions(activity, *locations)
                .subscribeBy(onNext = {
                    checkLocationSettings()
                })
        }
    }

    /**
     * Updates the city only when the location helper reports that GPS has been requested for this
     * activity.
     */
    private fun checkLocationSettings() {
        activity?.let {
            val locationPermission = SkeletonDI.appCmp().appMod().locationHelper
            if (locationPermission.isGpsRequested(it)) {
                updateCityIfChanged()
            }
        }
    }

    /**
     * Reloads cards only when the view exists, since the presenter's callbacks update the card
     * list views.
     */
    override fun onPrepare() {
        super.onPrepare()
        if (swipeFilingList != null) {
            presenter.loadCards()
        }
    }
}
