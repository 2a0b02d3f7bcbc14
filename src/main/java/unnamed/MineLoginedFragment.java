/*
 * Shows the logged-in profile page and keeps it in step with the hunter data. onCreateView binds
 * the layout's views to fields. onViewCreated registers for EventBus, sizes and wires the views,
 * and starts the presenter loads. HunterInfoPresenter2 answers through the HunterInfoView
 * callbacks: showHunter redraws the header, counters and entry rows, and hideHint and
 * updateHunterStatus redraw the hunter-state and auto-rest rows. Lifecycle callbacks,
 * pull-to-refresh and most EventBus events end in refreshHunterInfo. Preference keys carry red-dot
 * and refresh flags between visits. The header's global-layout listener is re-added before each
 * relayout so the content area's minimum height follows the header's bottom.
 */
package unnamed;

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity;
import com.privetix.skeleton.modules.dynamic.entity.LabelEntity;
import com.privetix.skeleton.modules.dynamic.entity.PackageChannelRule;
import com.privetix.skeleton.modules.medialibrary.entity.UpLoadTask;
import com.privetix.skeleton.modules.usercenter.mine.entity.UserDataInfoEntity;
import com.privetix.skeleton.modules.usercenter.signin.entity.AutoRestEntity;
import com.privetix.skeleton.modules.usercenter.signin.entity.AutoRestRespone;
import com.privetix.ui.smartrefresh.RenviLinSmartRefreshLayout;
import com.privetix.ui.view.NobilibyLevelImage;
import com.privetix.ui.view.ratingbar.CustomRatingBar;
import com.privetix.usercenter.R;
import com.privetix.usercenter.guild.MyGuildActivity;
import com.privetix.usercenter.mine.show.activity.ExchangeFeeActivity;
import com.privetix.usercenter.mine.show.activity.RenviLinCollectionActivity;
import com.privetix.usercenter.mine.show.activity.RenviLinRelationshipActivity;
import com.privetix.usercenter.mine.show.activity.ZoneEditMyInfoActivity;
import com.privetix.usercenter.mine.show.activity.ZoneSettingActivity;
import com.privetix.usercenter.signin.activity.SignInActivity;
import com.renbelia.android.core.job.func.FuncTrace;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Logged-in "mine" page. It fills the header and the entry rows from the presenter's hunter data,
 * and sizes the content area from the header's laid-out bottom. It also receives presenter results
 * through the HunterInfoView callbacks.
 */
public class MineLoginedFragment extends BaseFragment implements
        View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener, HunterInfoView {

    /**
     * All view fields are assigned in onCreateView. Any method that touches them, such as
     * setFansRedDot or showHunter, must run after it.
     */
    View guildView;
    View exchangeFeeView;
    FrameLayout orderLayout;
    RelativeLayout commentLayout;
    /**
     * Changed only through setSettingRedDot, which null-checks it and takes a View visibility
     * constant.
     */
    ImageView settingRedDot;
    /**
     * Its visibility follows the presenter's promotion result, delivered through setRefreshing.
     */
    View promoteOrderRedDot;
    FrameLayout couponLayout;
    /**
     * Shown by showHunter only to non-hunters, and only while the presenter's unreadCount is not
     * -1.
     */
    View openHunterServiceView;
    View hunterStateView;
    View hunterServiceQualityView;
    View practiceHunterView;
    View hunterSettingView;
    View myHunterLevelView;
    View hunterResetSettingView;
    ImageView internshipIcon;
    ImageView editInfoIcon;
    TextView hunterStateText;
    View promotionServiceView;
    View openNewServiceView;
    View promoteOrderServiceView;
    ImageView headIcon;
    LinearLayout labelLayout;
    ImageView headBgIcon;
    RenviLinSmartRefreshLayout scrollRefreshLayout;
    TextView idolCountText;
    TextView fansCountText;
    View newHunterRedDot;
    View fansRedDot;
    View commentRedDot;
    /**
     * The header's bottom edge is subtracted in onGlobalLayout when the content area's minimum
     * height is computed.
     */
    View headerView;
    TextView userNameText;
    TextView mineIdText;
    LinearLayout qualityIdLayout;
    TextView qualityIdText;
    LinearLayout contentLayout;
    View rootLayout;
    LinearLayout uploadFailLayout;
    ImageView signInIcon;
    ImageView labelIcon;
    ImageView authStateIcon;
    CustomRatingBar starRatingBar;
    RelativeLayout activityLayout;
    TextView activityRedDot;
    Button rechargeButton;
    ImageView levelIcon;
    ImageView whiteCircleIcon;
    /**
     * The click handler in initViews holds its display state until the presenter answers.
     * updateHunterStatus and setAutoRestChecked then set it from the result.
     */
    CheckBox resetCheckBox;
    TextView resetTitleText;
    ImageView serviceIcon;
    TextView serviceText;
    TextView commentCountText;
    NobilibyLevelImage nobilityIcon;
    LinearLayout informateTipLayout;
    TextView informateTipText;

    /**
     * Created at field initialisation so the constructor can attach this fragment to it before any
     * view exists.
     */
    private HunterInfoPresenter2 presenter33 = new HunterInfoPresenter2();
    /**
     * Created in onViewCreated. showHint calls it without a null check, so presenter errors must
     * not arrive before that point.
     */
    private LoadingDialog2 loadingDialog;
    /**
     * Built over rootLayout in initViews. UpLoadTask events show upload status through it, and
     * showHunter hides it.
     */
    private UploadStatusView headerHelper;
    /**
     * Set by the host through setCallback and read only by showNewHunterTip. It may stay null,
     * which that method checks.
     */
    private ClickCallback callback;
    /**
     * Created on the first showAutoRestDialog call and reused afterwards, so its listener is
     * attached only once.
     */
    private AutoRestHelper autoRestDialog = null;
    /**
     * Filled from showHunter for hunters or from the auto-rest dialog's listener. It is read by
     * updateCycleText, showAutoRestDialog and setAutoRestChecked.
     */
    private AutoRestEntity autoRestInfo = null;
    /**
     * Starts at -1, so the first UpLoadTask event with any other state passes the change check in
     * onMessageEvent(UpLoadTask).
     */
    private int lastUploadState = -1;

    public MineLoginedFragment() {
        // Attaches at construction, so the presenter can reach the HunterInfoView callbacks once
        // the loads in onViewCreated start.
        presenter33.attachView(getPresenterManager(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the returned view is handed back to the fragment machinery to
        // attach.
        View v = inflater.inflate(R.layout.fragment_zone_mine_logined_new, null);
        guildView = v.findViewById(R.id.zone_inc_my_guild);
        exchangeFeeView = v.findViewById(R.id.zone_inc_exchange_fee);
        orderLayout = (FrameLayout) v.findViewById(R.id.zone_fl_order);
        commentLayout = (RelativeLayout) v.findViewById(R.id.zone_rl_comment);
        settingRedDot = (ImageView) v.findViewById(R.id.iv_setting_red_dot);
        promoteOrderRedDot = v.findViewById(R.id.v_promote_order_service_red_dot);
        couponLayout = (FrameLayout) v.findViewById(R.id.zone_fl_coupon);
        openHunterServiceView = v.findViewById(R.id.zone_inc_open_hunter_service);
        hunterStateView = v.findViewById(R.id.zone_inc_hunter_state);
        hunterServiceQualityView = v.findViewById(R.id.zone_inc_hunter_service_quality);
        practiceHunterView = v.findViewById(R.id.zone_inc_practice_hunter);
        hunterSettingView = v.findViewById(R.id.zone_inc_hunter_setting);
        myHunterLevelView = v.findViewById(R.id.zone_inc_my_hunter_level);
        hunterResetSettingView = v.findViewById(R.id.zone_inc_hunter_reset_setting);
        internshipIcon = (ImageView) v.findViewById(R.id.iv_intership);
        editInfoIcon = (ImageView) v.findViewById(R.id.iv_edit_info);
        hunterStateText = (TextView) v.findViewById(R.id.zone_tv_content_hunter_state);
        promotionServiceView = v.findViewById(R.id.zone_inc_hunter_promotion_service);
        openNewServiceView = v.findViewById(R.id.zone_inc_hunter_open_new_service);
        promoteOrderServiceView = v.findViewById(R.id.zone_inc_hunter_promote_order_service);
        headIcon = (ImageView) v.findViewById(R.id.iv_user_head);
        labelLayout = (LinearLayout) v.findViewById(R.id.ll_lable);
        headBgIcon = (ImageView) v.findViewById(R.id.zone_iv_head_bg);
        scrollRefreshLayout = (RenviLinSmartRefreshLayout) v.findViewById(R.id.zone_scroll_view);
        idolCountText = (TextView) v.findViewById(R.id.zone_tv_idol_count);
        fansCountText = (TextView) v.findViewById(R.id.zone_tv_fans_count);
        newHunterRedDot = v.findViewById(R.id.v_new_hunter_red_dot);
        fansRedDot = v.findViewById(R.id.v_zone_fans_red_dot);
        commentRedDot = v.findViewById(R.id.v_hunter_comment_red_dot);
        headerView = v.findViewById(R.id.zone_inc_head);
        userNameText = (TextView) v.findViewById(R.id.tv_user_name);
        mineIdText = (TextView) v.findViewById(R.id.tv_mine_id);
        qualityIdLayout = (LinearLayout) v.findViewById(R.id.ll_quality_id);
        qualityIdText = (TextView) v.findViewById(R.id.tv_quality_id);
        contentLayout = (LinearLayout) v.findViewById(R.id.lv_zone_inc_content);
        rootLayout = v.findViewById(R.id.rl_root);
        uploadFailLayout = (LinearLayout) v.findViewById(R.id.ll_dy_upload_fail);
        // The sign-in icon uses the zone_iv_edit_info id, and that is why onClick's
        // zone_iv_edit_info branch opens SignInActivity.
        signInIcon = (ImageView) v.findViewById(R.id.zone_iv_edit_info);
        labelIcon = (ImageView) v.findViewById(R.id.iv_lable);
        authStateIcon = (ImageView) v.findViewById(R.id.iv_auth_state);
        starRatingBar = (CustomRatingBar) v.findViewById(R.id.zone_my_crb_star);
        activityLayout = (RelativeLayout) v.findViewById(R.id.zone_rl_activity);
        activityRedDot = (TextView) v.findViewById(R.id.v_hunter_activity_red_dot);
        rechargeButton = (Button) v.findViewById(R.id.btn_recharge_reture_money);
        levelIcon = (ImageView) v.findViewById(R.id.iv_rank);
        whiteCircleIcon = (ImageView) v.findViewById(R.id.image_white_circle);
        resetCheckBox = (CheckBox) v.findViewById(R.id.cb_reset);
        resetTitleText = (TextView) v.findViewById(R.id.tv_reset_title);
        serviceIcon = (ImageView) v.findViewById(R.id.zone_service_iv_icon);
        serviceText = (TextView) v.findViewById(R.id.zone_service_tv_text);
        commentCountText = (TextView) v.findViewById(R.id.zone_tv_comment_count);
        nobilityIcon = (NobilibyLevelImage) v.findViewById(R.id.zone_my_nobility_icon);
        informateTipLayout = (LinearLayout) v.findViewById(R.id.rl_informate_tip);
        informateTipText = (TextView) v.findViewById(R.id.tv_informate_tip);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Registered before the loads start, so events posted during loading are received.
        // Unregistering waits until onDestroy.
        EventBusHelper.register(this);
        // initViews attaches the checkbox and guild listeners and the layout listener. bindClicks
        // then routes the remaining views to onClick.
        initViews(view);
        bindClicks(view);
        // Must exist before the presenter can answer, because showHint calls showState on it
        // without a null check. The first state shows the loading text until a result arrives.
        loadingDialog = new LoadingDialog2(context);
        loadingDialog.showState(163, "加载中...");
        // Both presenter loads start here. Results return through showHunter on success or
        // showHint on error, and both end the refresh animation.
        presenter33.loadHunterInfo();
        presenter33.refreshHunterInfo();

        // Visibility of the activity row follows the app config's isLogin(), not the account
        // manager.
        updateActivityVisibility();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both flags are re-read on every start. star_new_activity defaults to false and
        // recharge_reture_money_show defaults to true, so the recharge button shows until the
        // wallet click stores false.
        setActivityRedDot(SkeletonDI.getInstance().getPreferences().get("star_new_activity", false));
        setRechargeVisible(SkeletonDI.getInstance().getPreferences().get("recharge_reture_money_show", true));
    }

    /**
     * Public entry for the host. It reloads hunter data without any of the onResume checks.
     */
    public void refresh() {
        presenter33.refreshHunterInfo();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(View v) {
        // On API 19 and above, the status bar placeholder gets the height from StatusBarUtils.getStatusBarHeight.
        // The upload-fail banner is pushed down by the same amount so the two don't overlap.
        if (Build.VERSION.SDK_INT >= 19) {
            View view = v.findViewById(R.id.zone_status_bar);
            view.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(getActivity());
            view.requestLayout();

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) uploadFailLayout
                    .getLayoutParams();
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(getActivity()), 0, 0);
            uploadFailLayout.setLayoutParams(layoutParams);
            uploadFailLayout.requestLayout();
        }

        // Only the three counters get the DIN font; other texts keep the layout's typeface.
        idolCountText.setTypeface(FontLoader.loadDinFont(context));
        fansCountText.setTypeface(FontLoader.loadDinFont(context));
        commentCountText.setTypeface(FontLoader.loadDinFont(context));

        // First estimate of the minimum height: screen height minus the tab bar height.
        // onGlobalLayout later also subtracts the header's bottom. For example, a 1920 px screen
        // and a 150 px tab bar give 1770 px here, and with a header bottom of 600 px that later
        // becomes 1170 px.
        contentLayout.setMinimumHeight(DensityUtils.getScreenSize(context)[1] -
                getResources().getDimensionPixelSize(R.dimen.main_tab_normal_item_height));
        contentLayout.requestLayout();

        // Removed again in onGlobalLayout after its first pass that passes the guard. showHunter
        // and reloadPage add it again.
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        headerHelper = new UploadStatusView(rootLayout, getContext());

        // Restores the dots from the 0/1 flags that setCommentRedDot and setFansRedDot write. A
        // stored 1 shows the dot and leaves the flag as it is.
        setCommentRedDot(SkeletonDI.getInstance().getPreferences().get(
                "zone_mine_page_new_comment_key", 0));
        setFansRedDot(SkeletonDI.getInstance().getPreferences().get(
                "zone_mine_page_new_fans_key", 0));
        if (SkeletonDI.getInstance().getPreferences().get("new_hunter_dialog_mine_red_show", false)) {
            newHunterRedDot.setVisibility(View.VISIBLE);
        }

        // Same gate as updateSignInIcon's first condition. When getVersionCode() is 1 the icon stays
        // hidden whatever the hunter data says.
        signInIcon.setVisibility(SkeletonDI.getInstance().getAppConfigProvider().getVersionCode() == 1 ? View.GONE : View.VISIBLE);
        // Adds touch feedback only; the click itself is handled in onClick.
        signInIcon.setOnTouchListener(new TouchFeedbackListener());

        resetCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles itself before calling its click listener, so isChecked()
                // already holds the new state. The next line puts the old state back until the
                // presenter answers. For example, an unchecked box that is tapped reads true, is
                // reset to false, and switchAutoReply(1) is sent.
                boolean isAutoReset = resetCheckBox.isChecked();
                resetCheckBox.setChecked(!isAutoReset);
                if (loadingDialog != null) {
                    // The dialog covers the switch request; hideHint or showHint are the paths
                    // that close or reuse it.
                    loadingDialog.show();
                }
                presenter33.switchAutoReply(!isAutoReset ? 0 : 1);
            }
        });

        // The guild row is shown only through setFollowState, so this listener fires only when
        // that method made it visible.
        guildView.setOnClickListener(clickedView -> {
            Intent intent = new Intent(context, MyGuildActivity.class);
            context.startActivity(intent);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // When isLoggedIn() is false, only the scroll layout's autoRefresh() is posted, 100 ms later, with its
        // run time passed to FuncTrace. None of the refresh and status work below runs.
        if (!SkeletonDI.getInstance().getAccountManager().isLoggedIn()) {
            if (scrollRefreshLayout != null) {
                scrollRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        long currentTimeMillis = System.currentTimeMillis();
                        scrollRefreshLayout.autoRefresh();
                        FuncTrace.dispatch(currentTimeMillis, "method-execution",
                                "void com.privetix.usercenter.mine.show.fragment.FmZoneLoginedNew$2.run()", null, this,
                                this, "FmZoneLoginedNew$2.java:322",
                                "execution(void com.privetix.usercenter.mine.show.fragment.FmZoneLoginedNew$2.run())",
                                "run", null);
                    }
                }, 100);
            }
        } else {
            // A one-shot flag: it is cleared right after the refresh so the next resume does not
            // reload again. reloadPage consumes the same flag.
            if (SkeletonDI.getInstance().getPreferences().get("zone_mine_page_refresh_key", false)) {
                presenter33.refreshHunterInfo();
                SkeletonDI.getInstance().getPreferences().put("zone_mine_page_refresh_key", false);
            }
            // With notifications off, a hunter who is shown as accepting (showStatus 1) is
            // switched to showStatus 0, and the current acceptStatus is kept.
            if (!NotificationUtils.areNotificationsEnabled(getContext()) &&
                    SkeletonDI.getInstance().getAccountManager().getHunter() != null &&
                    SkeletonDI.getInstance().getAccountManager().getHunter().showStatus == 1) {
                presenter33.updateShowStatus(0, SkeletonDI.getInstance().getAccountManager().getHunter().acceptStatus);
            }
            // Paired with presenter33.onStop in onPause, which runs under the same isLoggedIn()
            // condition.
            presenter33.onResume();
            postRefresh();

            // This can trigger a second refreshHunterInfo on the same resume if the preference
            // flag above was also set.
            if (SkeletonDI.getInstance().getUserState().isHunterFlag()) {
                presenter33.refreshHunterInfo();
            }

            // The result arrives through setRefreshing and sets the promote-order red dot.
            presenter33.checkPromotion();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (SkeletonDI.getInstance().getAccountManager().isLoggedIn()) {
            // Mirrors onResume, where presenter33.onResume runs only in the logged-in branch.
            presenter33.onStop();
        }
    }

    /**
     * Repeats part of onResume's logged-in work for the host: it posts the refresh, consumes the
     * refresh flag, and re-measures the header so the content height is recomputed.
     */
    public void reloadPage() {
        postRefresh();

        if (presenter33 != null && SkeletonDI.getInstance().getPreferences().get("zone_mine_page_refresh_key", false)) {
            presenter33.refreshHunterInfo();
            SkeletonDI.getInstance().getPreferences().put("zone_mine_page_refresh_key", false);
        }

        if (headerView != null) {
            headerView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            headerView.requestLayout();
        }
    }

    private void postRefresh() {
        // Posts a TraceRunnable built with this fragment to the main thread after 200 ms. Both
        // onResume and reloadPage use it.
        ThreadUtils.runOnMainDelayed(new TraceRunnable(this), 200L);
    }

    final void showNewHunterTip() {
        // The key defaults to -1, so it fires only when zone_new_hunter_service_key was stored as
        // exactly 1.
        if (hunterStateView != null &&
                SkeletonDI.getInstance().getPreferences().get("zone_new_hunter_service_key",
                        -1) == 1) {
            if (callback != null) {
                // Passes the hunter-state view to the host callback instead of this fragment's
                // onClick, so the host decides what opens.
                callback.onClick(hunterStateView);
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        Logger2.logCaller();
        // The guard skips the pass while the fragment is detaching or has no context. The listener
        // then stays registered and is retried on the next layout pass.
        if (contentLayout != null && headerView != null && !isDetached() && !isRemoving() && this.getContext() != null) {
            // Screen height minus header bottom minus tab bar height, so the content plus the
            // header fill at least the visible area above the tab bar.
            contentLayout.setMinimumHeight(DensityUtils.getScreenSize(context)[1] - headerView.getBottom() -
                    getResources().getDimensionPixelSize(R.dimen.main_tab_normal_item_height));
            contentLayout.requestLayout();
            // Removed after one successful measurement; later header changes need the listener
            // added again, as showHunter and reloadPage do.
            headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    private void bindClicks(View v) {
        signInIcon.setOnClickListener(this);
        hunterSettingView.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        activityLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        openHunterServiceView.setOnClickListener(this);
        hunterStateView.setOnClickListener(this);
        headerView.setOnClickListener(this);
        myHunterLevelView.setOnClickListener(this);
        hunterServiceQualityView.setOnClickListener(this);
        practiceHunterView.setOnClickListener(this);
        promotionServiceView.setOnClickListener(this);
        openNewServiceView.setOnClickListener(this);
        promoteOrderServiceView.setOnClickListener(this);
        headIcon.setOnClickListener(this);
        labelLayout.setOnClickListener(this);
        starRatingBar.setOnClickListener(this);
        mineIdText.setOnClickListener(this);
        resetTitleText.setOnClickListener(this);
        informateTipLayout.setOnClickListener(this);

        // These ids go through bindClickById, which skips any id the inflated layout does not
        // contain.
        bindClickById(v, R.id.zone_inc_setting);
        bindClickById(v, R.id.iv_head_arrow_right);
        bindClickById(v, R.id.zone_inc_online_service);
        bindClickById(v, R.id.zone_ll_idol);
        bindClickById(v, R.id.zone_rl_fans);
        bindClickById(v, R.id.zone_tv_wallet);
        bindClickById(v, R.id.zone_inc_exchange_fee);
        bindClickById(v, R.id.zone_inc_user_response);
        bindClickById(v, R.id.zone_fl_gift);
        bindClickById(v, R.id.zone_tv_nobility);
        bindClickById(v, R.id.zone_fl_money_level);
        bindClickById(v, R.id.zone_my_nobility_icon);

        // Pull-to-refresh only reloads data. The spinner stops when showHunter or showHint calls
        // finishRefresh.
        scrollRefreshLayout.setOnRefreshListener(refreshLayout ->
                presenter33.refreshHunterInfo());
    }

    public void bindClickById(View v, @IdRes int resId) {
        View view = v.findViewById(resId);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Runs on the main thread. Index 1001 marks new fans and 1002 marks new comments; other
     * indices are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ValueHolder valueHolder) {
        if (valueHolder != null) {
            if (valueHolder.getIndex() == 1001) {
                presenter33.refreshHunterInfo();
                setFansRedDot(1);
            } else if (valueHolder.getIndex() == 1002) {
                presenter33.refreshHunterInfo();
                setCommentRedDot(1);
            }
        }
    }

    /**
     * POSTING mode runs on the poster's thread, so refreshHunterInfo may be called off the main
     * thread. The same holds for the Collect, Notice and Reply handlers below.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(RefreshEvent refreshEvent) {
        if (refreshEvent != null) {
            presenter33.refreshHunterInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(CollectEvent collectEvent) {
        if (collectEvent != null) {
            presenter33.refreshHunterInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(NoticeEvent noticeEvent) {
        if (noticeEvent != null) {
            presenter33.refreshHunterInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(ReplyEvent replyEvent) {
        if (replyEvent != null) {
            presenter33.refreshHunterInfo();
        }
    }

    public void setFansRedDot(int count) {
        // The flag is written only when the dot changes from hidden to visible, so repeated
        // positive counts do not rewrite it. For example, count 3 shows the dot and stores 1. Zero
        // or a negative count always hides the dot and stores 0.
        if (count > 0) {
            if (fansRedDot.getVisibility() != View.VISIBLE) {
                fansRedDot.setVisibility(View.VISIBLE);
                SkeletonDI.getInstance().getPreferences().put("zone_mine_page_new_fans_key", 1);
            }
        } else {
            fansRedDot.setVisibility(View.GONE);
            SkeletonDI.getInstance().getPreferences()
                    .put("zone_mine_page_new_fans_key", 0);
        }
    }

    public void setCommentRedDot(int count) {
        // Same rule as setFansRedDot, using the comment dot and its own preference key,
        // zone_mine_page_new_comment_key.
        if (count > 0) {
            if (commentRedDot.getVisibility() != View.VISIBLE) {
                commentRedDot.setVisibility(View.VISIBLE);
                SkeletonDI.getInstance().getPreferences()
                        .put("zone_mine_page_new_comment_key", 1);
            }
        } else {
            commentRedDot.setVisibility(View.GONE);
            SkeletonDI.getInstance().getPreferences()
                    .put("zone_mine_page_new_comment_key", 0);
        }
    }

    private void openEditInfo() {
        startActivity(new Intent(getActivity(), ZoneEditMyInfoActivity.class));
    }

    private void openRelationship(int type) {
        // Type 0 opens fans and clears the fans dot; type 1 opens idols and leaves the dots
        // unchanged. The type is passed on as the relation_type extra.
        if (type == 0) {
            setFansRedDot(0);
        }
        Intent intent = new Intent(context, RenviLinRelationshipActivity.class);
        intent.putExtra("relation_type", type);
        startActivity(intent);
    }

    private void openCollection() {
        Intent intent = new Intent(context, RenviLinCollectionActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // A separate if outside the else-if chain below. No branch of that chain matches
        // zone_rl_activity, so the activity click ends here.
        if (view.getId() == R.id.zone_rl_activity) {
            // Most branches ignore a tap that comes within 800 ms of the last one, as ClickGuard
            // reports. The promote-order and open-hunter-service branches do not have this check.
            if (ClickGuard.isFastClickWithin(800)) {
                return;
            }
            SkeletonDI.getInstance().getPresaleNavigator().openEventList(getActivity());
            // Opening the event list clears the stored activity flag, so onStart will not show the
            // dot again. showHunter can still show it from activityNum.
            SkeletonDI.getInstance().getPreferences().put("star_new_activity", false);
            activityRedDot.setVisibility(View.GONE);
        }
        // Depending on isBindPhone(), either the editor opens directly or upload tasks are loaded first.
        // On this view hideLoading opens the editor and showLoading shows the bind-phone prompt.
        if (view.getId() == R.id.iv_user_head || view.getId() == R.id.ll_lable || view.getId() == R.id.zone_my_crb_star || view.getId() == R.id.tv_mine_id) {
            if (ClickGuard.isFastClickWithin(800)) {
                return;
            }
            if (SkeletonDI.getInstance().getAccountManager().isBindPhone()) {
                openEditInfo();
            } else {
                presenter33.loadUploadTasks();
            }
        } else if (view.getId() == R.id.zone_inc_setting) {
            if (ClickGuard.isFastClickWithin(800)) {
                return;
            }
            startActivity(new Intent(context, ZoneSettingActivity.class));
        } else if (view.getId() == R.id.iv_head_arrow_right || view.getId() == R.id.zone_inc_head) {
            if (ClickGuard.isFastClickWithin(800)) {
                return;
            }
            // The profile page needs the account bid. When it is empty, a network-error message is shown
            // and nothing opens.
            if (TextUtils.isEmpty(SkeletonDI.getInstance().getAccountManager().getBid())) {
                SkeletonDI.getInstance().getToaster().show("网络异常");
                return;
            }
            startActivity(SkeletonDI.getInstance().getUserCenterMod()
                    .buildIntentByPair(getActivity(), SkeletonDI.getInstance().getAccountManager().getBid(), "资料"));
        } else if (view.getId() == R.id.zone_inc_hunter_setting) {
            if (ClickGuard.isFastClickWithin(800)) {
                return;
            }
            // Writes the current hunter as JSON to the log before opening the recharge screen.
            Logger2.info("burning", SkeletonDI.getInstance().getJsonParser().toJson(SkeletonDI.getInstance().getAccountManager().getHunter()));
            startActivity(SkeletonDI.getInstance().getUserCenterMod().buildRechargeIntent(context));
        } else if (view.getId() == R.id.zone_inc_online_service) {
            if (ClickGuard.isFastClickWithin(800)) {
                return;
            }
            SkeletonDI.getInstance().getOrderModule().openChat(context, "10000000005");
        } else if (view.getId() == R.id.zone_ll_idol) {
            if (ClickGuard.isFastClickWithin(800)) {
                return;
            }
            openRelationship(1);
        } else if (view.getId() == R.id.zone_rl_fans) {
            if (ClickGuard.isFastClickWithin(800)) {
                return;
            }
            openRelationship(0);
        } else if (view.getId() == R.id.zone_tv_wallet) {
            if (ClickGuard.isFastClickWithin(800)) {
                return;
            }
            SkeletonDI.getInstance().getWebRouter().openH5PayPage(getActivity(), "https://m.app.example/view/wallet/charge_page#/index");
            // The flag is cleared only under the same isShowBottomBar() condition that
            // setRechargeVisible checks. On the next onStart the recharge button then hides.
            if (SkeletonDI.getInstance().getAppConfigProvider().isShowBottomBar()) {
                SkeletonDI.getInstance().getPreferences().put("recharge_reture_money_show", false);
            }
        } else if (view.getId() == R.id.zone_fl_order) {
            if (ClickGuard.isFastClickWithin(800)) {
                return;
            }
            startActivity(SkeletonDI.getInstance().getInputCallback().createZoneOrderIntent(getActivity(),
                    SkeletonDI.getInstance().getAccountManager().isHunter()));
        } else if (view.getId() == R.id.zone_rl_comment) {
            if (ClickGuard.isFastClickWithin(800)) {
                return;
            }
            // The comment dot is cleared before the target is chosen. Pure hunters (hunters who
            // are not host hunters) get the native evaluation screen; everyone else gets the web
            // page with the account bid appended.
            setCommentRedDot(0);
            boolean isHunter = SkeletonDI.getInstance().getAccountManager().isHunter();
            boolean isHostHunter = SkeletonDI.getInstance().getAccountManager().getHunter() != null && SkeletonDI.getInstance().getAccountManager().getHunter().isHostHunter();
            if (isHunter && !isHostHunter) {
                startActivity(SkeletonDI.getInstance().getInputCallback().createEvaluationIntent(getActivity()));
            } else {
                SkeletonDI.getInstance().getWebRouter()
                        .openH5Page(getContext(), WebUrls.userEvaluateUrl + "?bid=" + SkeletonDI.getInstance().getAccountManager().getBid(), false, true);
            }
        } else if (view.getId() == R.id.zone_fl_coupon) {
            if (ClickGuard.isFastClickWithin(800)) {
                return;
            }
            SkeletonDI.getInstance().getWebRouter().openH5Page(context, WebUrls.couponAltUrl, false, true);
        } else if (view.getId() == R.id.zone_inc_hunter_state) {
            if (ClickGuard.isFastClickWithin(800)) {
                return;
            }
            // With no hunter data loaded yet, the tap only starts a reload, and the dialog needs a
            // second tap.
            if (presenter33.hunterInfo == null) {
                presenter33.refreshHunterInfo();
            } else {
                showHunterStateDialog();
            }
        } else if (view.getId() == R.id.zone_inc_hunter_service_quality) {
            if (ClickGuard.isFastClickWithin(800)) {
                return;
            }
            SkeletonDI.getInstance().getWebRouter().openH5Page(context, WebUrls.serviceQualityUrl);
        } else if (view.getId() == R.id.zone_inc_hunter_promotion_service) {
            if (ClickGuard.isFastClickWithin(800)) {
                return;
            }
            SkeletonDI.getInstance().getPromotionModule().showCouponHistory(getContext());
        } else if (view.getId() == R.id.zone_inc_hunter_promote_order_service) {
            // Stores the negated promotion id, so an id of 12 is saved as -12, before the
            // coupon-success page opens. This branch has no fast-click check.
            SkeletonDI.getInstance().getPreferences().put("sp_key_latest_promotion_id", (-1) * presenter33.promotionId);
            SkeletonDI.getInstance().getPromotionModule().showCouponSuccess(context);
        } else if (view.getId() == R.id.zone_inc_hunter_open_new_service) {
            if (ClickGuard.isFastClickWithin(800)) {
                return;
            }
            SkeletonDI.getInstance().getWebRouter()
                    .openH5Page(getActivity(), WebUrls.applyEntryUrl,
                            false, true);
        } else if (view.getId() == R.id.zone_inc_practice_hunter) {
            if (ClickGuard.isFastClickWithin(800)) {
                return;
            }
            SkeletonDI.getInstance().getWebRouter().openH5Page(context, WebUrls.internshipTaskAltUrl);
        } else if (view.getId() == R.id.zone_inc_open_hunter_service) {
            // Shows a confirmation dialog only; nothing else changes, and there is no fast-click
            // check.
            ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder()
                    .setContent("请下载猎游APP申请成为猎人").setConfirmText("知道了");
            SkeletonDI.getInstance().getDialogManager().showConfirmDialog(context, dialogBuilder);
        } else if (view.getId() == R.id.zone_inc_exchange_fee) {
            if (ClickGuard.isFastClickWithin(800)) {
                return;
            }
            getActivity().startActivity(new Intent(getActivity(), ExchangeFeeActivity.class));
        } else if (view.getId() == R.id.zone_inc_user_response) {
            if (ClickGuard.isFastClickWithin(800)) {
                return;
            }
            // The same packageChannel rule as the exchange-fee row in showHunter, but read from
            // getUserState().getHunterInfo(). A flag of 1 formats "1" into the URL, and any other
            // value or a null rule formats "0".
            PackageChannelRule rule = SkeletonDI.getInstance().getUserState().getHunterInfo().packageChannel;
            String url = null;
            if (rule != null && rule.isShowRedeemCode() == 1) {
                url = String.format(WebUrls.aboutIssueUrl, "1");
            } else {
                url = String.format(WebUrls.aboutIssueUrl, "0");
            }
            SkeletonDI.getInstance().getWebRouter().openH5Page(getActivity(), url, false, true);
        } else if (view.getId() == R.id.zone_inc_my_hunter_level) {
            if (ClickGuard.isFastClickWithin(800)) {
                return;
            }
            SkeletonDI.getInstance().getWebRouter()
                    .openH5Page(getActivity(), WebUrls.hunterLevelPageUrl +
                            SkeletonDI.getInstance().getAccountManager().getBid(), false, true);
        } else if (view.getId() == R.id.zone_iv_edit_info) {
            if (ClickGuard.isFastClickWithin(800)) {
                return;
            }
            getActivity().startActivity(new Intent(getActivity(), SignInActivity.class));
        } else if (view.getId() == R.id.tv_reset_title) {
            if (ClickGuard.isFastClickWithin(800)) {
                return;
            }
            showAutoRestDialog();
        } else if (view.getId() == R.id.zone_fl_gift) {
            if (ClickGuard.isFastClickWithin(800)) {
                return;
            }
            SkeletonDI.getInstance().getGiftNavigator().showGiftDialog(getActivity());
        } else if (view.getId() == R.id.zone_fl_money_level) {
            if (ClickGuard.isFastClickWithin(800)) {
                return;
            }
            SkeletonDI.getInstance().getWebRouter()
                    .openH5Page(getActivity(), WebUrls.wealthLevelUrl, false, true);
        } else if (view.getId() == R.id.zone_tv_nobility) {
            if (ClickGuard.isFastClickWithin(800)) {
                return;
            }
            SkeletonDI.getInstance().getUserCenterMod().getZoneRequester().openNobility(context, 4, "", "", 0);
        } else if (view.getId() == R.id.rl_informate_tip) {
            if (ClickGuard.isFastClickWithin(800)) {
                return;
            }
            // The three guards return quietly when there is no context or the presenter has no
            // user data page loaded yet.
            if (context == null) {
                return;
            }
            if (presenter33.hunterInfo == null) {
                return;
            }
            if (presenter33.hunterInfo.userDataInfo == null) {
                return;
            }
            SkeletonDI.getInstance().getUserCenterMod().openUserDataPage(context, presenter33.hunterInfo.userDataInfo);
        }
    }

    private void showHunterStateDialog() {
        // With notifications off, the notification prompt is shown instead and the state dialog
        // does not open.
        if (!NotificationUtils.areNotificationsEnabled(getContext())) {
            SkeletonDI.getInstance().getDialogManagerHolder().getDialogManager().showNotifyAcceptDialog(context, null);
            return;
        }

        SkeletonDI.getInstance().getDialogManagerHolder().getDialogManager()
                .showHunterStateChangeDialog(context, new HunterStateCallback() {
                    @Override
                    public void onStateChanged(AutoRestRespone autoRestRespone) {
                        hideHint();
                    }

                    @Override
                    public void onError(String errorInfo) {
                        showHint(errorInfo);
                    }
                });
    }

    /**
     * Redraws the status from getHunter(), which must be non-null here because its fields are read
     * without a check.
     */
    @Override
    public void hideHint() {
        // The dialog is dismissed only if it is showing, so a hideHint call with no dialog up just
        // redraws the status.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        HunterEntity hunterStateInfo = SkeletonDI.getInstance().getAccountManager().getHunter();
        updateHunterStatus(hunterStateInfo.showStatus,
                hunterStateInfo.acceptStatus, hunterStateInfo.autoRestStatus);
    }

    @Override
    public void showHint(String hintString) {
        // Does nothing before onCreateView. After that it stops both refresh animations and turns
        // the loading dialog into state 162 with the message, which relies on loadingDialog having
        // been created.
        if (scrollRefreshLayout != null) {
            scrollRefreshLayout.finishLoadMore();
            scrollRefreshLayout.finishRefresh();
            loadingDialog.showState(162, hintString);
        }
    }

    @Override
    public void showHunter(BaseHunterInfoEntity hunterInfoEntity) {
        if (scrollRefreshLayout != null) {
            scrollRefreshLayout.finishLoadMore();
            scrollRefreshLayout.finishRefresh();

            // The listener is re-added so the content height follows whatever header size the new
            // data produces.
            headerView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            headerView.requestLayout();

            loadHead(hunterInfoEntity);
            // A use status of 1 shows the priced number in place of the plain "ID: " line; every
            // other case shows the plain ID.
            if (hunterInfoEntity.priceNumber != null &&
                    hunterInfoEntity.priceNumber.getUseStatus() == 1) {
                qualityIdLayout.setVisibility(View.VISIBLE);
                mineIdText.setVisibility(View.GONE);
                qualityIdText.setText(hunterInfoEntity.priceNumber.getPriceNumber());
            } else {
                qualityIdLayout.setVisibility(View.GONE);
                mineIdText.setVisibility(View.VISIBLE);
                String idText = "ID: " + hunterInfoEntity.user.bidFormat;
                mineIdText.setText(idText);
            }
            userNameText.setText(hunterInfoEntity.user.nickname);
            // Levels of 0 or below, or a missing nobility entry, hide the icon.
            if (hunterInfoEntity.nobility != null && hunterInfoEntity.nobility.getNobilityLevel() > 0) {
                nobilityIcon.setVisibility(View.VISIBLE);
                nobilityIcon.setLevel(hunterInfoEntity.nobility.getNobilityLevel(), true);
            } else {
                nobilityIcon.setVisibility(View.GONE);
            }

            idolCountText.setText(formatCount(hunterInfoEntity.user.idolNum));
            fansCountText.setText(formatCount(hunterInfoEntity.user.fansNum));

            headerHelper.hide();
            // Gender 2 gets the female background; every other value, including unset, gets the
            // male one.
            headBgIcon.setImageResource(hunterInfoEntity.user.gender != 2 ?
                    R.drawable.zone_bg_male : R.drawable.zone_bg_female);
            headBgIcon.setScaleType(ImageView.ScaleType.FIT_XY);

            // A host hunter is still a hunter but not a pure hunter. Pure hunters are the only
            // users who get the state, quality, promotion, promote-order and auto-rest rows.
            boolean isHunter = hunterInfoEntity.user.isHunter == 1;
            boolean isHostHunter = hunterInfoEntity.hunter != null && hunterInfoEntity.hunter.isHostHunter();
            boolean isPureHunter = isHunter && !isHostHunter;

            hunterStateView.setVisibility(isPureHunter ? View.VISIBLE : View.GONE);
            hunterServiceQualityView.setVisibility(isPureHunter ? View.VISIBLE : View.GONE);
            promotionServiceView.setVisibility(isPureHunter ? View.VISIBLE : View.GONE);
            promoteOrderServiceView.setVisibility(isPureHunter ? View.VISIBLE : View.GONE);

            // Pure hunters see their received evaluations (hunter.evaluateNum); everyone else sees
            // userEvaluateNumber.
            commentCountText.setText(isPureHunter ? formatCount(hunterInfoEntity.hunter.evaluateNum) :
                    formatCount(hunterInfoEntity.userEvaluateNumber));
            if (isHunter) {
                String enteredCode = hunterInfoEntity.hunter.hunterType;
                if (TextUtils.isEmpty(enteredCode)) {
                    openNewServiceView.setVisibility(View.VISIBLE);
                } else {
                    // hunterType is a semicolon list, and exactly three entries hide the
                    // open-new-service row. For example, "a;b;c" hides it and "a;b" shows it.
                    // Because split drops trailing empty parts, "a;b;" also counts as two and
                    // shows it.
                    String[] typeArray = enteredCode.split(";");
                    if (typeArray.length == 3) {
                        openNewServiceView.setVisibility(View.GONE);
                    } else {
                        openNewServiceView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                openNewServiceView.setVisibility(View.GONE);
            }
            hunterSettingView.setVisibility(isHunter ? View.VISIBLE : View.GONE);
            myHunterLevelView.setVisibility(isHunter ? View.VISIBLE : View.GONE);
            // The comment row is shown for every user, unlike the hunter-only rows around it.
            commentLayout.setVisibility(View.VISIBLE);
            openHunterServiceView.setVisibility(!isHunter && presenter33.unreadCount != -1 ?
                    View.VISIBLE : View.GONE);
            starRatingBar.setVisibility(isHunter ? View.VISIBLE : View.GONE);
            hunterResetSettingView.setVisibility(isPureHunter ? View.VISIBLE : View.GONE);

            List<LabelEntity> labels = hunterInfoEntity.Label;
            // Only the first label's picture is shown, whatever the number of labels.
            if (labels != null && labels.size() > 0) {
                labelIcon.setVisibility(View.VISIBLE);
                SkeletonDI.getInstance().getImageLoader().load(labels.get(0).labelPicUrl, labelIcon);
            } else {
                labelIcon.setVisibility(View.GONE);
            }

            // A level icon URL containing "L0.png" is treated like a missing icon and hides the
            // view.
            if (TextUtils.isEmpty(hunterInfoEntity.user.levelIcon) ||
                    hunterInfoEntity.user.levelIcon.contains("L0.png")) {
                levelIcon.setVisibility(View.GONE);
            } else {
                levelIcon.setVisibility(View.VISIBLE);
                SkeletonDI.getInstance().getImageLoader().load(hunterInfoEntity.user.levelIcon, levelIcon);
            }

            boolean authState = hunterInfoEntity.user.isFaceAuth == 1;
            authStateIcon.setVisibility(authState ? View.VISIBLE : View.GONE);

            // isVip 0 shows the regular online service entry; any other value shows the VIP entry.
            if (hunterInfoEntity.user.isVip == 0) {
                serviceIcon.setImageResource(R.drawable.ic_zone_online_service);
                serviceText.setText("在线客服");
            } else {
                serviceIcon.setImageResource(R.drawable.ic_zone_online_service_vip);
                serviceText.setText("VIP专属客服");
            }
            boolean isTrainHunter = isHunter && hunterInfoEntity.hunter.status == 0 && !isHostHunter;

            // The icons are reset to their default state first, so a trainee icon from an earlier
            // result does not survive when the user is no longer a trainee.
            internshipIcon.setVisibility(View.GONE);
            editInfoIcon.setVisibility(View.VISIBLE);
            updateSignInIcon(hunterInfoEntity);

            if (isHunter) {
                if (hunterInfoEntity.isInternship == 1) {
                    practiceHunterView.setVisibility(View.VISIBLE);
                } else {
                    practiceHunterView.setVisibility(View.GONE);
                }
                if (isTrainHunter) {
                    internshipIcon.setVisibility(View.VISIBLE);
                    editInfoIcon.setVisibility(View.GONE);
                }
                // The star count is taken from hunterLevel; the bar is display-only, with no half
                // stars and no text.
                starRatingBar.setStarSize(15, 15).setEditable(false)
                        .setStarCount(hunterInfoEntity.hunter.hunterLevel)
                        .setHalfEnabled(false).setShowText(false);

                // The auto-rest settings are kept both here and on the account manager. The status
                // row is then drawn from the hunter's own three status fields.
                autoRestInfo = hunterInfoEntity.autoRestInfo;
                SkeletonDI.getInstance().getAccountManager().setAutoRest(hunterInfoEntity.autoRestInfo);
                updateHunterStatus(hunterInfoEntity.hunter.showStatus,
                        hunterInfoEntity.hunter.acceptStatus,
                        hunterInfoEntity.hunter.autoRestStatus);
            }
            // Overrides whatever onStart set from the stored flag. A count of 150 shows "99+", 7
            // shows "7", and 0 or less hides the dot.
            if (hunterInfoEntity.activityNum > 0) {
                activityRedDot.setVisibility(View.VISIBLE);
                if (hunterInfoEntity.activityNum > 99) {
                    activityRedDot.setText("99+");
                } else {
                    activityRedDot.setText("" + hunterInfoEntity.activityNum);
                }
            } else {
                activityRedDot.setVisibility(View.GONE);
            }

            if (hunterInfoEntity.packageChannel != null &&
                    hunterInfoEntity.packageChannel.isShowRedeemCode() == 1) {
                exchangeFeeView.setVisibility(View.VISIBLE);
            } else {
                exchangeFeeView.setVisibility(View.GONE);
            }

            UserDataInfoEntity userDataInfoEntity = hunterInfoEntity.userDataInfo;
            // Any non-zero noticeStatus shows the notice text, and the text view takes focus.
            if (userDataInfoEntity != null && userDataInfoEntity.getNoticeStatus() != 0) {
                informateTipLayout.setVisibility(View.VISIBLE);
                informateTipText.setText(userDataInfoEntity.getNotice());
                informateTipText.setFocusable(true);
                informateTipText.requestFocus();
            } else {
                informateTipLayout.setVisibility(View.GONE);
            }
        }
    }

    private void loadHead(BaseHunterInfoEntity hunterInfoEntity) {
        // A missing portrait set passes an empty string to the image loader, which then applies
        // the white-border default options.
        String icon = hunterInfoEntity.user.getPortraits() != null ? hunterInfoEntity.user.getPortraits().normal_140 : "";
        SkeletonDI.getInstance().getImageLoader().load(icon, headIcon, DisplayOptions2.whiteBorderDefaultOptions());
    }

    private String formatCount(int count) {
        // Every counter on the page (idols, fans, comments) goes through this one formatting call,
        // so they all share the same format.
        return NumberFormatter.formatCount(count, 10000.0D, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens in onDestroy, not onDestroyView, so events can still reach the
        // handlers between the two.
        EventBusHelper.unregister(this);
        presenter33.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    public void setCallback(ClickCallback callback) {
        this.callback = callback;
    }

    /**
     * Public entry for the host. Unlike the state-row click, it has no fast-click check and no
     * check that hunter data is loaded.
     */
    public void openHunterStateDialog() {
        showHunterStateDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpLoadTask upLoadTask) {
        // Repeated events with the same state are ignored; only a state change recomputes the
        // banner through countUploadStatus.
        if (upLoadTask != null && lastUploadState != upLoadTask.getState()) {
            lastUploadState = upLoadTask.getState();
            headerHelper.showUploadStatus(presenter33.countUploadStatus(upLoadTask));
        }
    }

    public void setActivityRedDot(boolean showRedDot) {
        // The visibility follows only the flag passed in; the badge text stays whatever showHunter
        // last set.
        if (showRedDot) {
            activityRedDot.setVisibility(View.VISIBLE);
        } else {
            activityRedDot.setVisibility(View.GONE);
        }
    }

    public void updateActivityVisibility() {
        if (SkeletonDI.getInstance().getAppConfigProvider().isLogin()) {
            activityLayout.setVisibility(View.VISIBLE);
        } else {
            activityLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The button needs both isShowBottomBar() and the stored flag. The wallet click clears the flag under
     * the same isShowBottomBar() condition.
     */
    public void setRechargeVisible(boolean visible) {
        if (SkeletonDI.getInstance().getAppConfigProvider().isShowBottomBar() && visible) {
            rechargeButton.setVisibility(View.VISIBLE);
        } else {
            rechargeButton.setVisibility(View.GONE);
        }
    }

    /**
     * The icon shows only when getVersionCode() is not 1, the user is not a hunter, and signIn.show is 1
     * (a missing signIn counts as 0). The boy or girl image follows gender in getHunterInfo(), not in the
     * passed entity.
     */
    public void updateSignInIcon(BaseHunterInfoEntity hunterInfoEntity) {
        int showBlackConfig = hunterInfoEntity.signIn == null ? 0 : hunterInfoEntity.signIn.show;
        if (SkeletonDI.getInstance().getAppConfigProvider().getVersionCode() != 1 &&
                hunterInfoEntity.user.isHunter != 1 && showBlackConfig == 1) {
            signInIcon.setVisibility(View.VISIBLE);
            if (SkeletonDI.getInstance().getUserState().getHunterInfo().user.gender == 1) {
                signInIcon.setImageResource(R.drawable.ic_sign_in_boy);
            } else {
                signInIcon.setImageResource(R.drawable.ic_sign_in_girl);
            }

            // The key is today's date in the device's default time zone, formatted as yyyyMMdd. It
            // defaults to true, so the white circle shows until false is stored for that day's
            // key.
            String localDay = new SimpleDateFormat("yyyyMMdd").format(new Date());
            boolean display = SkeletonDI.getInstance().getPreferences().get(localDay, true);
            if (display) {
                whiteCircleIcon.setVisibility(View.VISIBLE);
            } else {
                whiteCircleIcon.setVisibility(View.GONE);
            }
        } else {
            whiteCircleIcon.setVisibility(View.GONE);
            signInIcon.setVisibility(View.GONE);
        }
    }

    public void updateCycleText() {
        // With no auto-rest settings the title keeps its current text.
        if (autoRestInfo != null) {
            // The title is built as the repeat-days text, a space, and then the hour range.
            String cycleText = DateUtils2.formatRepeatDays(autoRestInfo.startCycle);
            String timeText = DateUtils2.formatHourRange(autoRestInfo.startTime,
                    autoRestInfo.endTime);
            resetTitleText.setText(cycleText + " " + timeText);
        }
    }

    public void updateHunterStatus(int showStatus, int acceptStatus, int autoRestStatus) {
        // showStatus 1 wins and shows "可接单" in green. Otherwise acceptStatus 1 shows "休息中", and
        // anything else shows "暂不接单", both in grey. For example, (0, 1, 1) gives the grey resting
        // text with the auto-rest box checked and its title visible.
        if (showStatus == 1) {
            hunterStateText.setText("可接单");
            hunterStateText.setTextColor(getResources().getColor(R.color.c_58D07C));
        } else {
            if (acceptStatus == 1) {
                hunterStateText.setText("休息中");
                hunterStateText.setTextColor(getResources().getColor(R.color.c_aaaaaa));
            } else {
                hunterStateText.setText("暂不接单");
                hunterStateText.setTextColor(getResources().getColor(R.color.c_aaaaaa));
            }
        }
        // Only autoRestStatus 1 checks the box and shows the cycle title; every other value
        // unchecks it and hides the title.
        if (autoRestStatus == 1) {
            resetCheckBox.setChecked(true);
            resetTitleText.setVisibility(View.VISIBLE);
            updateCycleText();
        } else {
            resetCheckBox.setChecked(false);
            resetTitleText.setVisibility(View.GONE);
        }
    }

    public void showAutoRestDialog() {
        if (autoRestDialog == null) {
            autoRestDialog = new AutoRestHelper(getActivity());
            autoRestDialog.setListener(new AutoRestChangeListener() {
                @Override
                public void onRestChanged(@NotNull String change, @Nullable AutoRestEntity entity) {
                    // The change text is set first, but updateHunterStatus may replace it through
                    // updateCycleText when autoRestStatus is 1 and the new entity is non-null.
                    resetTitleText.setText(change);
                    HunterEntity currentStatus = SkeletonDI.getInstance().getAccountManager().getHunter();
                    autoRestInfo = entity;
                    updateHunterStatus(currentStatus.showStatus,
                            currentStatus.acceptStatus, currentStatus.autoRestStatus);
                }
            });
        }
        // Without loaded auto-rest settings nothing is shown, though the helper has already been
        // created.
        if (autoRestInfo != null) {
            autoRestDialog.showRestSettings(autoRestInfo);
        }
    }

    public void setAutoRestChecked(boolean checked) {
        // The checked path reads autoRestInfo.isfirst without a null check, so the settings must
        // already be loaded. An isfirst of 1 opens the settings dialog straight away.
        if (checked) {
            resetCheckBox.setChecked(true);
            resetTitleText.setVisibility(View.VISIBLE);
            updateCycleText();
            if (autoRestInfo.isfirst == 1) {
                showAutoRestDialog();
            }
        } else {
            resetCheckBox.setChecked(false);
            resetTitleText.setVisibility(View.GONE);
        }
    }

    /**
     * The guild row needs both followState and isShowDiscovery().
     */
    @Override
    public void setFollowState(boolean followState) {
        // The guild row shows only when followState is true and isShowDiscovery() is true; every
        // other case hides it.
        if (followState) {
            if (SkeletonDI.getInstance().getAppConfigProvider().isShowDiscovery()) {
                guildView.setVisibility(View.VISIBLE);
            } else {
                guildView.setVisibility(View.GONE);
            }
        } else {
            guildView.setVisibility(View.GONE);
        }
    }

    public void setSettingRedDot(int visibility) {
        if (settingRedDot != null) {
            settingRedDot.setVisibility(visibility);
        }
    }

    /**
     * HunterInfoPresenter2's promotion check: true when a promotion is newer than the one last
     * opened, which shows the promote-order red dot.
     */
    @Override
    public void setRefreshing(boolean isShow) {
        // true shows the promote-order red dot and false hides it. Clicking the row stores the
        // negated promotion id without changing the dot here.
        promoteOrderRedDot.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading() {
        // Bind-phone prompt. loadUploadTasks reaches it through the HunterInfoView callbacks when
        // the account has no bound phone.
        ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder()
                .setContent("编辑个人资料需要绑定手机哦~")
                .setConfirmText("去绑定").setCancelable(true);
        SkeletonDI.getInstance().getDialogManager().showConfirmDialog(getActivity(), dialogBuilder)
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The settings intent is built and started from the application context
                        // rather than the activity.
                        SkeletonDI.getInstance().getApplication()
                                .startActivity(SkeletonDI.getInstance()
                                        .getUserCenterMod()
                                        .buildSettingsIntent(
                                                SkeletonDI.getInstance().getApplication()));
                    }
                });
    }

    @Override
    public void hideLoading() {
        // The counterpart of showLoading: the presenter lands here when editing can go ahead, and
        // the editor opens.
        openEditInfo();
    }

    /**
     * Implemented by the host. showNewHunterTip passes it the hunter-state view.
     */
    public interface ClickCallback {
        void onClick(View view);
    }
}
