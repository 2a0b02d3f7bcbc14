/*
 * Hosts the message list screen: fixed header entries (system, order, interaction, quick order)
 * with unread badges, a paged list of conversations, a connection hint, a notification banner and
 * an in-list call window. TalkListPresenter2 drives it through the TalkListView callbacks. It
 * loads and sorts talks, delivers list pages to showTalkGroups, and sends badge counts through
 * showTalks, removeTalks, addTalks and onDataLoaded. Scrolling feeds checkLoadMore, whose
 * isLoading and canLoadMore flags limit page requests, and an idle scroll reports the fully
 * visible range for exposure. EventBus registration and the world banner frame layer are set up in
 * onViewCreated and undone in onDestroy.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.base.view.widget.ActionBarView;
import com.privetix.imlibrary.R;
import com.privetix.imlibrary.data.entity.TalkExtraEntity;
import com.privetix.imlibrary.view.widget.CallWindowView;
import com.privetix.imlibrary.view.widget.FlingBehavior;

import im.coco.sdk.talk.TalkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TalkListFragment extends BaseFragment implements TalkListView {
    private AppBarLayout appBarLayout;
    private RecyclerView recyclerView;
    private RelativeLayout pushLayout, rootLayout;
    private TalkListAdapter talkAdapter;
    private TextView orderRedDot, interactionRedDot, quickOrderRedDot, systemUnreadView, noNetworkHint;
    private ProgressBar progressBar;
    private TextView titleView;
    private FrameLayout worldBannerView;
    private View noNetworkView;
    private TalkListPresenter2 presenter;
    private ImageView quickOrderIcon;
    private CallWindowView callWindowView;
    /**
     * Set when a page is requested, and cleared by showTalkGroups and showLoading; while it is
     * set, checkLoadMore requests nothing.
     */
    private boolean isLoading = false;
    /**
     * Turned off by showEmptyState; nothing in this class turns it back on.
     */
    private boolean canLoadMore = true;
    /**
     * Kept as a field so loadVisibleRange can read positions without casting the recycler's
     * manager.
     */
    private LinearLayoutManager layoutManager = null;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im_fragment_talk, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusHelper.register(this);
        // The presenter is attached before any init step runs. initData runs last, so anything it
        // delivers finds the adapter, badges and title views already built.
        initPresenter();
        initViews();
        initToolbar();
        initRecycler();
        initAppBar();

        initData();

        // Removed again in onDestroy.
        SkeletonDI.getInstance().getVoiceRoomModule().getLayoutManager().addFrameLayer(worldBannerView);
    }

    private void initPresenter() {
        presenter = new TalkListPresenter2();
        presenter.attachView(getPresenterHost(), this);
    }

    private void initToolbar() {
        ActionBarView actionBar = (ActionBarView) findView(R.id.toolbar);
        // The left side and the bar title are hidden because the screen uses its own titleView;
        // the right icon opens the chat with the fixed id "10000000005".
        actionBar.setLeftVisibility(View.GONE).setTitleVisibility(View.GONE).setRightIcon(R.drawable.im_icon_service).setRightClickListener(v -> {
            SkeletonDI.getInstance().getImRouter().openChat(getActivity(), "10000000005");
        });
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findView(R.id.rl_root);
        pushLayout = (RelativeLayout) findView(R.id.rl_push);
        noNetworkView = (View) findView(R.id.v_no_network_span);
        noNetworkHint = (TextView) findView(R.id.tv_no_network_hint);
        systemUnreadView = (TextView) findView(R.id.im_tv_system_unread);
        orderRedDot = (TextView) findView(R.id.tv_order_red_dot);
        interactionRedDot = (TextView) findView(R.id.tv_interaction_red_dot);
        quickOrderRedDot = (TextView) findView(R.id.tv_quick_order_red_dot);
        quickOrderIcon = (ImageView) findView(R.id.iv_quick_order_red_dot);
        progressBar = (ProgressBar) findView(R.id.title_progress_bar);
        titleView = (TextView) findView(R.id.tv_talk_title);// 设置Talk的title
        // Default title. showRefreshing and hideRefreshing later overwrite it with connection
        // progress text.
        titleView.setText("消息");

        callWindowView = (CallWindowView) findView(R.id.call_view);

        worldBannerView = (FrameLayout) findView(R.id.worldBannerView);


        // Each header entry has an icon and a title that share the same handler; both report the
        // same click code before opening the chat.
        findView(R.id.iv_system_icon).setOnClickListener(v -> {
            StatsReporter.reportClick("41");
            openSystemChat();
        });

        findView(R.id.tv_system_title).setOnClickListener(v -> {
            StatsReporter.reportClick("41");
            openSystemChat();
        });

        findView(R.id.iv_order_icon).setOnClickListener(v -> {
            StatsReporter.reportClick("42");
            openOrderChat();
        });

        findView(R.id.tv_order_title).setOnClickListener(v -> {
            StatsReporter.reportClick("42");
            openOrderChat();
        });

        findView(R.id.iv_interaction_icon).setOnClickListener(v -> {
            StatsReporter.reportClick("43");
            openInteractionChat();
        });
        findView(R.id.tv_interaction_title).setOnClickListener(v -> {
            StatsReporter.reportClick("43");
            openInteractionChat();
        });

        // The quick order entry reports no click code.
        findView(R.id.iv_quick_order_icon).setOnClickListener(v -> openQuickOrder());
        findView(R.id.tv_quick_order_title).setOnClickListener(v -> openQuickOrder());

        // On API 19 and above the root is padded by the status bar height, so the content starts
        // below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
            rootLayout.setPadding(0, statusBarHeight, 0, 0);
        }


        findView(R.id.btn_open_push).setOnClickListener(v -> {
            // Opens this app's system details page, where notifications can be enabled;
            // updatePushBanner decides whether this banner shows.
            Uri packageURI = Uri.parse("package:" + context.getPackageName());
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI));
        });

        // Sets the no-network views to match the connection state at startup.
        hideContent();
        // A tap asks the client to reconnect only when the connection is down, then opens system
        // settings in either case.
        noNetworkHint.setOnClickListener(view -> {
            if (!SkeletonDI.getInstance().getImService().getConnection().isConnected()) {
                SkeletonDI.getInstance().getImService().getConnection().getClient().reconnect();
            }
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        });

        // Closing only hides the window. A tap hides it and opens the call screen.
        callWindowView.setOnCallWindowCloseListener(() -> callWindowView.setVisibility(View.GONE));
        callWindowView.setOnClickListener(v -> {
            callWindowView.setVisibility(View.GONE);
            ImComponentHolder.getComponent().getImRouter().startCallActivity(getContext());
        });

    }

    @Override
    public void hideContent() {
        // Connection state 2 hides both no-network views; any other state shows them.
        if (SkeletonDI.getInstance().getImService().getConnection().getState() == 2) {
            noNetworkView.setVisibility(View.GONE);
            noNetworkHint.setVisibility(View.GONE);
        } else {
            noNetworkView.setVisibility(View.VISIBLE);
            noNetworkHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showTalks(Map<TalkInfo, TalkExtraEntity> entityMap) {
        // Only the first map entry is read, so the map must hold at least one entry or
        // iterator().next() throws. Counts above 99 show as "99+": 150 shows "99+", 7 shows "7",
        // and 0 hides the badge.
        int unreadCount = entityMap.entrySet().iterator().next().getKey().getUnreadCount();
        if (unreadCount > 0) {
            systemUnreadView.setVisibility(View.VISIBLE);
            systemUnreadView.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
        } else {
            systemUnreadView.setVisibility(View.GONE);
        }
    }

    @Override
    public void removeTalks(Map<TalkInfo, TalkExtraEntity> entityMap) {
        // Same rule as showTalks, but the count is shown on the order badge.
        int unreadCount = entityMap.entrySet().iterator().next().getKey().getUnreadCount();
        if (unreadCount > 0) {
            orderRedDot.setVisibility(View.VISIBLE);
            orderRedDot.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
        } else {
            orderRedDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void addTalks(Map<TalkInfo, TalkExtraEntity> entityMap) {
        // Same rule again, for the interaction badge.
        int unreadCount = entityMap.entrySet().iterator().next().getKey().getUnreadCount();
        if (unreadCount > 0) {
            interactionRedDot.setVisibility(View.VISIBLE);
            interactionRedDot.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
        } else {
            interactionRedDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDataLoaded() {
        // There are three cases. A positive count shows the badge (capped at "99+") and hides the
        // icon. Zero shows the icon only. A negative count hides both.
        if (ImComponentHolder.getMessageService().getQuickOrderUnreadCount() > 0) {
            quickOrderRedDot.setVisibility(View.VISIBLE);
            quickOrderIcon.setVisibility(View.GONE);
            quickOrderRedDot.setText(ImComponentHolder.getMessageService().getQuickOrderUnreadCount() > 99 ? "99+" : "" + ImComponentHolder.getMessageService().getQuickOrderUnreadCount());
        } else if (ImComponentHolder.getMessageService().getQuickOrderUnreadCount() == 0) {
            quickOrderRedDot.setVisibility(View.GONE);
            quickOrderIcon.setVisibility(View.VISIBLE);
        } else {
            quickOrderRedDot.setVisibility(View.GONE);
            quickOrderIcon.setVisibility(View.GONE);
        }
    }

    private void initRecycler() {
        talkAdapter = new TalkListAdapter(context, null);
        recyclerView = (RecyclerView) findView(R.id.recycle_view);

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(talkAdapter);

        talkAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Negative positions are ignored.
                if (position < 0) {
                    return;
                }
                OrderStatsManager.getInstance().openMessagePage();
                // Each list item is a map whose first entry pairs the talk with its optional extra
                // data.
                Map.Entry<TalkInfo, TalkExtraEntity> talkMapEntity =
                        talkAdapter.getDatas().get(position).entrySet().iterator().next();
                TalkInfo talkInfo = talkMapEntity.getKey();

                // Special targets are checked in this order. For the three special kinds and for
                // system talks, a repeat tap within 800 ms is ignored; an ordinary talk opens on
                // every tap.
                if (SpecialTalkHelper.isQuickOrderTalk(talkInfo.getTargetId())) {
                    if (!ClickGuard.isFastClickWithin(800)) {
                        openQuickOrder();
                    }
                } else if (SpecialTalkHelper.isQuickOrderListTalk(talkInfo.getTargetId())) {
                    if (!ClickGuard.isFastClickWithin(800)) {
                        openQuickOrderList();
                    }
                } else if (SpecialTalkHelper.isServicePageTalk(talkInfo.getTargetId())) {
                    if (!ClickGuard.isFastClickWithin(800)) {
                        SkeletonDI.getInstance().getBusinessModule().openServicePage(context);
                    }
                } else if (SpecialTalkHelper.isSystemTalk(talkInfo.getTargetId())) {
                    if (!ClickGuard.isFastClickWithin(800)) {
                        SkeletonDI.getInstance().getImRouter().openChat(getActivity(), talkInfo.getTargetId());
                    }
                } else {
                    // An ordinary talk first reports a promotion click. Without extra data the
                    // target id doubles as the display name and the image URL is empty.
                    SkeletonDI.getInstance().getPromotionModule().getCouponPresenter().clickPromotion("", talkInfo.getTargetId(), "0", 10, null, null);
                    if (talkMapEntity.getValue() == null) {
                        SkeletonDI.getInstance().getImRouter().openImPageFromTalkFragment(getActivity(), talkInfo.getTargetId(), talkInfo.getTargetId(), "");
                    } else {
                        SkeletonDI.getInstance().getImRouter().openImPageFromTalkFragment(getActivity(), talkInfo.getTargetId(), talkMapEntity.getValue().getNickname(), talkMapEntity.getValue().getImgUrl());
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // System talks get the menu without the pin option. The long click is reported as
                // handled even when the position is negative.
                if (position >= 0) {
                    Map<TalkInfo, TalkExtraEntity> talkInfoMap = talkAdapter.getDatas().get(position);
                    Map.Entry<TalkInfo, TalkExtraEntity> talkEntry = talkInfoMap.entrySet().iterator().next();
                    String targetId = talkEntry.getKey().getTargetId();
                    boolean hideTopOption = SpecialTalkHelper.isSystemTalk(targetId);
                    showItemMenu(position, !hideTopOption);
                }
                return true;
            }
        });
        // 消息列表滚动时回调checkLoadMore
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//滚动状态改变[空闲]
                    // Exposure is reported only when scrolling settles, not on every scroll step.
                    loadVisibleRange();
                }
                // Checked on every state change as well as on every scroll delta, so a page can be
                // requested while the list is still moving.
                checkLoadMore();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                checkLoadMore();
            }
        });

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    // checkLoadMore核心逻辑，调用isNearBottom
    private synchronized void checkLoadMore() {
        // Once paging has been stopped, the scroll position no longer matters.
        if (!canLoadMore) {
            return;
        }
        if (!isLoading && isNearBottom()) {
            // The flag is set before the request, so further scroll callbacks made before the page
            // arrives do not request it again.
            isLoading = true;
            presenter.loadNextPage();
        }
    }

    // isNearBottom根据当前滑动位置来判断是否接近底部，若是则返回true
    private boolean isNearBottom() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The cast holds because initRecycler installs a LinearLayoutManager.
        int lastItemInPage = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();
        // When the last fully visible position is 0, the list never counts as near the bottom.
        if (lastItemInPage == 0) {
            return false;
        }
        // The list counts as near the bottom when at most three items lie past the last fully
        // visible one. With 20 items, position 16 gives 20 - 17 = 3 and loads; position 15 gives 4
        // and does not.
        return totalItemCount - (lastItemInPage + 1) <= 3;
    }

    private void initAppBar() {
        appBarLayout = (AppBarLayout) findView(R.id.appbar);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        // Replaces the app bar's default behavior with FlingBehavior, which setAppBarDragCallback
        // then reads back.
        layoutParams.setBehavior(new FlingBehavior());
        appBarLayout.setLayoutParams(layoutParams);
        // If the app bar is already laid out, the drag block is applied now; otherwise it is
        // applied on the first global layout pass. canDrag returning false stops the bar from
        // being dragged by touching the bar itself.
        if (ViewCompat.isLaidOut(appBarLayout)) {
            setAppBarDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return false;
                }
            });
        } else {
            ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself, so the callback is installed only once.
                    appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    setAppBarDragCallback(new AppBarLayout.Behavior.DragCallback() {
                        @Override
                        public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                            return false;
                        }
                    });
                }
            };
            appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        }
    }

    private void setAppBarDragCallback(AppBarLayout.Behavior.DragCallback callback) {
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        // When no behavior is set, the callback is simply not installed.
        if (behavior != null) {
            behavior.setDragCallback(callback);
        }
    }

    private void updatePushBanner() {
        // Below API 19 the banner always stays hidden. Otherwise it shows only while notifications
        // are disabled for the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (NotificationUtils.areNotificationsEnabled(context)) {
                pushLayout.setVisibility(View.GONE);
            } else {
                pushLayout.setVisibility(View.VISIBLE);
            }
        } else {
            pushLayout.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // Loads the talks, then sorts them; results come back through the view callbacks, not
        // return values.
        presenter.loadTalks();
        presenter.sortTalks();
        Logger2.logCallerMessage("初始化聊天列表");
    }

    private void showItemMenu(int position, boolean isShowTop) {
        Map<TalkInfo, TalkExtraEntity> talkInfoMap = talkAdapter.getDatas().get(position);
        Map.Entry<TalkInfo, TalkExtraEntity> talkEntry = talkInfoMap.entrySet().iterator().next();
        TalkInfo talkInfo = talkEntry.getKey();
        TalkExtraEntity extraEntity = talkEntry.getValue();
        if (extraEntity != null) {
            // The menu appears only when the talk has extra data; it receives the current pin flag
            // and whether to offer pinning, and taps are matched by the item's text.
            new ListSelectDialog(context, R.array.im_item_long_click, extraEntity.getIsTop(), isShowTop).setOnItemClickListener((item, id) -> {
                // Pinning sets the flag and time on the local entity and saves them through the
                // message service. The talk is then re-added via the presenter so the list
                // reorders, and event code 22 is posted. Unpinning does the same with flag 0 and
                // code 23.
                if ("置顶".equals(item)) {    //当前是未置顶的
                    extraEntity.setIsTop(1);//设成置顶
                    extraEntity.setTopTime(System.currentTimeMillis());
                    ImComponentHolder.getMessageService().updateTalkTop(extraEntity.getTargetId(), 1, System.currentTimeMillis());
                    Map<TalkInfo, TalkExtraEntity> talkInfoMapI = new HashMap<>();
                    talkInfoMapI.put(talkInfo, extraEntity);
                    presenter.addTalk(talkInfoMapI);
                    EventBusHelper.post(new TalkActionEvent(extraEntity.getTargetId(), 1, 22));
                } else if ("取消置顶".equals(item)) {//当前是置顶的
                    extraEntity.setIsTop(0);
                    extraEntity.setTopTime(System.currentTimeMillis());
                    ImComponentHolder.getMessageService().updateTalkTop(extraEntity.getTargetId(), 0, System.currentTimeMillis());
                    Map<TalkInfo, TalkExtraEntity> talkInfoMapI = new HashMap<>();

                    talkInfoMapI.put(talkInfo, extraEntity);
                    presenter.addTalk(talkInfoMapI);

                    EventBusHelper.post(new TalkActionEvent(extraEntity.getTargetId(), 1, 23));
                } else if ("删除会话".contentEquals(item)) {
                    // Removing and marking as read both go through the presenter by list position,
                    // posting event codes 20 and 21.
                    presenter.removeTalkAt(position);
                    EventBusHelper.post(new TalkActionEvent(extraEntity.getTargetId(), 1, 20));
                } else if ("标为已读".contentEquals(item)) {
                    presenter.markTalkRead(position);
                    EventBusHelper.post(new TalkActionEvent(extraEntity.getTargetId(), 1, 21));
                }
            }).show();
        }
    }

    /**
     * Each header entry opens a chat with its own fixed target id.
     */
    private void openSystemChat() {
        SkeletonDI.getInstance().getImRouter().openChat(getActivity(), "10000000001");
    }

    private void openOrderChat() {
        SkeletonDI.getInstance().getImRouter().openChat(getActivity(), "10000000002");
    }

    private void openInteractionChat() {
        SkeletonDI.getInstance().getImRouter().openChat(getActivity(), "10000000003");
    }

    private void openQuickOrder() {
        SkeletonDI.getInstance().getImRouter().openQuickOrder(getActivity());
    }

    private void openQuickOrderList() {
        SkeletonDI.getInstance().getImRouter().openQuickOrderList(getActivity());
    }

    @Override
    public void showTalkGroups(List<Map<TalkInfo, TalkExtraEntity>> talkGroupList) {
        // Pages that arrive after the activity has gone are dropped. Otherwise the paging flag is
        // cleared so scrolling can request the next page.
        if (!isActivityGone()) {
            isLoading = false;
            talkAdapter.setData(talkGroupList);
        }
    }

    /**
     * Collects the target id of every listed talk and hands a relation key built from them,
     * together with the current data, to the presenter. Nothing happens when the list is null,
     * empty, or yields no ids.
     */
    public void refreshTalkExtras() {
        List<String> targetIdList = new ArrayList<>();
        if (talkAdapter.getDatas() != null && !talkAdapter.getDatas().isEmpty()) {
            for (Map<TalkInfo, TalkExtraEntity> talkExtraInfo : talkAdapter.getDatas()) {
                // Only the first entry of each item map is used.
                if (talkExtraInfo.entrySet() != null) {
                    TalkInfo talkInfo = talkExtraInfo.entrySet().iterator().next().getKey();
                    if (talkInfo != null) {
                        targetIdList.add(talkInfo.getTargetId());
                    }
                }
            }
            if (!targetIdList.isEmpty()) {
                presenter.applyIntimateList(SkeletonDI.getInstance().getRelationManager().buildRelationKey(targetIdList), talkAdapter.getDatas());
            }
        }
    }

    @Override
    public void showLoading() {
        // Only clears the paging flag; no view changes here.
        isLoading = false;
    }

    @Override
    public void showEmptyState() {
        // Stops all further page requests for this fragment instance.
        canLoadMore = false;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void refreshList() {
        // Hides the three header badges; the quick order badge and icon are left as they are.
        systemUnreadView.setVisibility(View.GONE);
        orderRedDot.setVisibility(View.GONE);
        interactionRedDot.setVisibility(View.GONE);
    }

    @Override
    public void showRefreshing() {
        // States 1 and 2 each show their own progress text with the spinner; any other state
        // restores the default title and hides the spinner.
        switch (SkeletonDI.getInstance().getImService().getConnection().getState()) {
            case 1:
                titleView.setText("连接中...");
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 2:
                titleView.setText("收取中...");
                progressBar.setVisibility(View.VISIBLE);
                break;
            default:
                titleView.setText("消息");
                progressBar.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void hideRefreshing() {
        titleView.setText("消息");
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(int position) {
        if (!isActivityGone()) {
            // Notifies one removal at the position, then rebinds everything from that position to
            // the end of the list.
            talkAdapter.notifyItemRemoved(position);
            talkAdapter.notifyItemRangeChanged(position, talkAdapter.getItemCount() - position);
        }
    }

    @Override
    public void setUnreadCount(int position) {
        if (!isActivityGone()) {
            // Rebinds from the position to the end. With 10 items and position 4 the range count
            // is 6, covering positions 4 to 9.
            talkAdapter.notifyItemRangeChanged(position, talkAdapter.getItemCount() - position);
        }
    }

    private void checkCallWindow() {
        // The in-list window shows only when no float window is registered under this name and the
        // call manager's status is not 0; it is refreshed before it becomes visible.
        FloatWindow handle = FloatWindow.get("imCallWindow");
        int callState = ImComponentHolder.getComponent().getCallManager().getStatus();
        if (handle == null && callState != 0) {
            callWindowView.refresh();
            callWindowView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseCallEvent callEvent) {
        // Runs on the main thread and skips the check while the window is already visible.
        if (callWindowView.getVisibility() != View.VISIBLE) {
            checkCallWindow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both checks repeat on every resume, since notification settings and call status can
        // change while the screen is away.
        updatePushBanner();
        checkCallWindow();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hidden on pause; onResume decides again whether to show it.
        callWindowView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration and the frame layer added in onViewCreated.
        EventBusHelper.unregister(this);
        SkeletonDI.getInstance().getVoiceRoomModule().getLayoutManager().removeFrameLayer(worldBannerView);
    }

    public void loadVisibleRange() {
        // Only fully visible items count; either value can be -1 when no item is fully visible,
        // and it is passed on unchanged.
        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
        int last = layoutManager.findLastCompletelyVisibleItemPosition();
        presenter.reportExposure(first, last);
    }
}
