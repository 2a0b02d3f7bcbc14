/*
 * A fragment for the logged-in user page: it shows the avatar, name, ID, follow and fan counts, a
 * label badge and a set of shortcut entries, and reloads user info through a ZonePresenter on many
 * triggers. The presenter is created and attached in the constructor, so it exists before any
 * view. onCreateView binds the views, onViewCreated registers for bus events and starts loading,
 * and results come back through the ZoneView callbacks showUserInfo and showError. Reloads come
 * from pull-to-refresh, bus events, a stored refresh flag checked on resume or on demand, and the
 * account's info-changed flag. A persisted new-fans flag keeps the fans red dot in step between
 * the preferences and the view.
 */
package com.privetix.usercenter.mine.show.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;
import com.privetix.skeleton.modules.dynamic.entity.LabelEntity;
import com.privetix.ui.pulltorefresh.PullToRefreshBase;
import com.privetix.ui.pulltorefresh.PullToRefreshScrollView;
import com.privetix.usercenter.R;
import com.privetix.usercenter.mine.show.activity.RenviLinRelationshipActivity;
import com.privetix.usercenter.mine.show.activity.ZoneSettingActivity;

import java.util.List;

import unnamed.AppComponent;
import unnamed.WebUrls;
import unnamed.BaseFragment;
import unnamed.DensityUtils;
import unnamed.FontUtil;
import unnamed.ImageOptions;
import unnamed.LoadingDialog;
import unnamed.Logger2;
import unnamed.NumberFormatUtil;
import unnamed.OrderEvent;
import unnamed.RechargeEvent;
import unnamed.RefreshEvent;
import unnamed.StatusBarUtil;
import unnamed.UserInfoEvent;
import unnamed.ZoneEvent;
import unnamed.ZonePresenter;
import unnamed.ZoneView;
import unnamed.EventBusHelper;

public class FmZoneLoginedNew extends BaseFragment implements ViewTreeObserver.OnGlobalLayoutListener, ZoneView {
  /**
   * Created, initialized and attached in the constructor, and destroyed in onDestroy, so it
   * outlives the bound views between onDestroyView and onDestroy.
   */
  private ZonePresenter presenter;
  private Unbinder unbinder;

  @BindView(R.id.iv_user_head) ImageView ivHead;
  @BindView(R.id.zone_iv_head_bg) ImageView zone_iv_head_bg;
  @BindView(R.id.zone_scroll_view) PullToRefreshScrollView zone_scroll_view;
  @BindView(R.id.zone_tv_idol_count) TextView zone_tv_idol_count;
  @BindView(R.id.zone_tv_fans_count) TextView zone_tv_fans_count;
  @BindView(R.id.v_zone_fans_red_dot) View v_zone_fans_red_dot;
  @BindView(R.id.zone_inc_head) View zone_inc_head;
  @BindView(R.id.tv_user_name) TextView tvUserName;
  @BindView(R.id.tv_mine_id) TextView tvMineId;
  @BindView(R.id.lv_zone_inc_content) LinearLayout lv_zone_inc_content;
  @BindView(R.id.rl_root) View rl_root;
  @BindView(R.id.iv_lable) ImageView ivLabel;
  @BindView(R.id.btn_recharge_reture_money) Button btn_recharge_reture_money_tay;
  @BindView(R.id.zone_tv_order) TextView zoneTvOrder;
  @BindView(R.id.zone_tv_coupon) TextView zoneTvCoupon;
  @BindView(R.id.zone_service_iv_icon) ImageView zone_service_iv_icon;
  @BindView(R.id.zone_service_tv_text) TextView zone_service_tv_text;

  /**
   * Created in onViewCreated and cancelled in onDestroy; showError writes its message into it.
   */
  private LoadingDialog loadingDialog;

  public FmZoneLoginedNew() {
    presenter = new ZonePresenter();
    presenter.init();
    presenter.attachView(this);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Inflated with a null parent, so the root's XML layout params are not resolved against the
    // container.
    View view = inflater.inflate(R.layout.user_fragment_zone_mine_logined_new, null);
    // Binding has to happen here, before onViewCreated, because initViews uses the bound fields.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    // Paired with the unregister call in onDestroy; each event handler below triggers
    // presenter.loadUserInfo.
    EventBusHelper.register(this);
    initViews(view);
    setRefreshListener();
    loadingDialog = new LoadingDialog(context);
    loadingDialog.setStatus(163, "加载中...");
    // Local data is requested first, then a fresh user-info load; both answer through the ZoneView
    // callbacks.
    presenter.loadLocalData();
    presenter.loadUserInfo();
  }

  @Override public void onStart() {
    super.onStart();
    // The stored flag defaults to true, and showRechargeButton also requires the return-money
    // config to be open.
    showRechargeButton(AppComponent.getInstance().getPreferences().get("recharge_reture_money_show", true));
  }

  /**
   * Forces a reload every time, unlike refreshIfNeeded, which depends on the stored refresh flag.
   */
  public void refreshData() {
    presenter.loadUserInfo();
  }

  @SuppressLint("ClickableViewAccessibility")
  private void initViews(View view) {
    // 状态栏高度补位
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // On API 19 and above the placeholder takes the status bar's height; on older versions it
      // keeps its layout height.
      View statusBarView = view.findViewById(R.id.zone_status_bar);
      statusBarView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getActivity());
      statusBarView.requestLayout();
    }

    zone_tv_idol_count.setTypeface(FontUtil.getTypeface(context));
    zone_tv_fans_count.setTypeface(FontUtil.getTypeface(context));

    zone_scroll_view.setFullScreenFlag(true);
    // Provisional minimum height: the value at index 1 of getScreenSize minus one tab item height.
    // For example, 1920 minus 150 gives 1770. onGlobalLayout later also subtracts the header's
    // bottom.
    lv_zone_inc_content.setMinimumHeight(DensityUtils.getScreenSize(context)[1] - getResources().getDimensionPixelSize(R.dimen.main_tab_normal_item_height));
    lv_zone_inc_content.requestLayout();
    // The header's bottom edge is only known after layout, so the final height calculation waits
    // for onGlobalLayout.
    zone_inc_head.getViewTreeObserver().addOnGlobalLayoutListener(this);
    // Restores the red dot from the persisted flag; the default of 0 keeps it hidden.
    updateFansRedDot(AppComponent.getInstance().getPreferences().get("zone_mine_page_new_fans_key", 0));
  }

  @Override
  public void onResume() {
    super.onResume();
    // When logged out, the only action is a reset of the scroll view's pull state after 100 ms;
    // nothing is loaded.
    if (!AppComponent.getInstance().getAccount().isLogin()) {
      if (zone_scroll_view != null) {
        zone_scroll_view.postDelayed(new Runnable() {
          @Override
          public void run() {
            zone_scroll_view.resetState();
          }
        }, 100);
      }
      return;
    }

    // The flag is consumed, because it is cleared right after the load is triggered, so one set
    // causes one reload.
    if (AppComponent.getInstance().getPreferences().get("zone_mine_page_refresh_key", false)) {
      presenter.loadUserInfo();
      AppComponent.getInstance().getPreferences().put("zone_mine_page_refresh_key", false);
    }

    presenter.resume();

    // If the refresh flag was also set, this can trigger a second load in the same resume.
    if (AppComponent.getInstance().getAccount().isInfoChanged()) {
      presenter.loadUserInfo();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pause is skipped when logged out, matching onResume, which also skips resume in that case.
    if (!AppComponent.getInstance().getAccount().isLogin()) {
      return;
    }
    presenter.pause();
  }

  /**
   * Consumes the same refresh flag as onResume. It also re-adds the layout listener so the content
   * minimum height is recomputed; the null check skips that step when the views are not bound.
   */
  public void refreshIfNeeded() {
    if (presenter != null && AppComponent.getInstance().getPreferences().get("zone_mine_page_refresh_key", false)) {
      presenter.loadUserInfo();
      AppComponent.getInstance().getPreferences().put("zone_mine_page_refresh_key", false);
    }

    if (zone_inc_head != null) {
      zone_inc_head.getViewTreeObserver().addOnGlobalLayoutListener(this);
      zone_inc_head.requestLayout();
    }
  }

  @Override
  public void onGlobalLayout() {
    Logger2.trace();
    // The listener can still fire after unbind has nulled these fields.
    if (lv_zone_inc_content == null || zone_inc_head == null) {
      return;
    }
    // For example, screen 1920, header bottom 600 and tab height 150 give a minimum of 1170 for
    // the content below the header.
    lv_zone_inc_content.setMinimumHeight(DensityUtils.getScreenSize(context)[1] - zone_inc_head.getBottom() - getResources().getDimensionPixelSize(R.dimen.main_tab_normal_item_height));
    lv_zone_inc_content.requestLayout();
    // Removing the listener makes each registration run once; showUserInfo and refreshIfNeeded add
    // it again when the header may have changed size.
    zone_inc_head.getViewTreeObserver().removeOnGlobalLayoutListener(this);
  }

  private void onRefresh(PullToRefreshBase refreshView) {
    presenter.loadUserInfo();
  }

  private void setRefreshListener() {
    // Every pull reloads user info; showUserInfo or showError then ends the refresh through
    // onRefreshComplete.
    zone_scroll_view.setOnRefreshListener(refreshView -> onRefresh(refreshView));
  }

  public void onEventMainThread(ZoneEvent entity) {
    if (entity != null) {
      // Only type 1001 acts: it reloads and turns the fans dot on.
      if (entity.getType() == 1001) {
        presenter.loadUserInfo();
        updateFansRedDot(1);
      } else {
        entity.getType();
      }
    }
  }

  /**
   * Refresh, user-info, recharge and order events all simply reload user info; null events are
   * ignored.
   */
  public void onEvent(RefreshEvent event) {
    if (event != null) {
      presenter.loadUserInfo();
    }
  }

  public void onEvent(UserInfoEvent event) {
    if (event != null) {
      presenter.loadUserInfo();
    }
  }

  public void onEvent(RechargeEvent event) {
    if (event != null) {
      presenter.loadUserInfo();
    }
  }

  public void onEvent(OrderEvent event) {
    if (event != null) {
      presenter.loadUserInfo();
    }
  }

  /**
   * A positive value shows the dot and stores 1, and zero or below hides it and stores 0. With no
   * bound view, only the flag is stored, and initViews restores the dot from it later. If the dot
   * is already visible, nothing is written.
   */
  public void updateFansRedDot(int value) {
    if (v_zone_fans_red_dot == null) {
      AppComponent.getInstance().getPreferences().put("zone_mine_page_new_fans_key", value > 0 ? 1 : 0);
      return;
    }
    if (value > 0) {
      if (v_zone_fans_red_dot.getVisibility() != View.VISIBLE) {
        v_zone_fans_red_dot.setVisibility(View.VISIBLE);
        AppComponent.getInstance().getPreferences().put("zone_mine_page_new_fans_key", 1);
      }
    } else {
      v_zone_fans_red_dot.setVisibility(View.GONE);
      AppComponent.getInstance().getPreferences().put("zone_mine_page_new_fans_key", 0);
    }
  }

  private void openRelationship(int type) {
    // 0 opens the fans list, which clears the new-fans dot
    if (type == 0) {
      updateFansRedDot(0);
    }

    Intent intent = new Intent(context, RenviLinRelationshipActivity.class);
    // The extra is 0 for the fans entry and 1 for the follow entry, as chosen in onClicked.
    intent.putExtra("relation_type", type);
    startActivity(intent);
  }

  @OnClick({R.id.zone_inc_setting, R.id.zone_inc_my_gift, R.id.zone_inc_online_service,
      R.id.zone_ll_idol, R.id.zone_rl_fans, R.id.zone_tv_wallet, R.id.zone_tv_order,
      R.id.zone_tv_coupon, R.id.zone_inc_common_question, R.id.iv_user_head})
  void onClicked(View view) {
    // Ids are compared one by one; only the ten ids listed in @OnClick have listeners that lead
    // here.
    if (view.getId() == R.id.iv_user_head) {
      startActivity(AppComponent.getInstance().getUserRouter().getPersonalInfoIntent(getActivity()));
    } else if (view.getId() == R.id.zone_inc_setting) {
      startActivity(new Intent(context, ZoneSettingActivity.class));
    } else if (view.getId() == R.id.zone_inc_online_service) {
      AppComponent.getInstance().getImService().startChat(context, "10000000005");
    } else if (view.getId() == R.id.zone_ll_idol) {
      openRelationship(1);
    } else if (view.getId() == R.id.zone_rl_fans) {
      openRelationship(0);
    } else if (view.getId() == R.id.zone_tv_wallet) {
      AppComponent.getInstance().getWebModule().getWebRouter().openWallet(getActivity(), "http://api.portal.example/view/wallet/charge_page#/index");
      // Clearing the flag, which defaults to true, hides the recharge button from the next onStart
      // while the return-money config is open.
      if (AppComponent.getInstance().getRechargeConfig().isReturnMoneyOpen()) {
        AppComponent.getInstance().getPreferences().put("recharge_reture_money_show", false);
      }
    } else if (view.getId() == R.id.zone_tv_order) {
      startActivity(AppComponent.getInstance().getOrderRouter().getOrderListIntent(getActivity(), AppComponent.getInstance().getAccount().getBid()));
    } else if (view.getId() == R.id.zone_tv_coupon) {
      AppComponent.getInstance().getWebModule().getWebRouter().openPageWithTitle(getActivity(), WebUrls.couponAltUrl, "");
    } else if (view.getId() == R.id.zone_inc_common_question) {
      AppComponent.getInstance().getWebModule().getWebRouter().openWebPage(getActivity(), "http://m.portal.example/about.html#/issue", false, true);
    } else if (view.getId() == R.id.zone_inc_my_gift) {
      AppComponent.getInstance().getGiftRouter().openMyGift(getActivity());
    }
  }

  @Override
  public void showError(String message) {
    // Results can arrive after onDestroyView has nulled the views; the null check drops them.
    if (zone_scroll_view == null) {
      return;
    }
    zone_scroll_view.onRefreshComplete();
    loadingDialog.setStatus(162, message);
  }

  @Override
  public void showUserInfo(BaseHunterInfoEntity entity) {
    if (zone_scroll_view == null) {
      return;
    }
    zone_scroll_view.onRefreshComplete();
    // The listener is re-added because new name and label content can change the header height.
    zone_inc_head.getViewTreeObserver().addOnGlobalLayoutListener(this);
    zone_inc_head.requestLayout();
    loadHeadImage(entity);
    String mId = "ID: " + entity.user.bidFormat;
    tvMineId.setText(mId);
    tvUserName.setText(entity.user.nickname);
    zone_tv_idol_count.setText(formatCount(entity.user.idolNum));
    zone_tv_fans_count.setText(formatCount(entity.user.fansNum));
    // Gender 2 selects the female background; any other value selects the male one.
    zone_iv_head_bg.setImageResource(entity.user.gender == 2 ? R.drawable.zone_bg_female : R.drawable.zone_bg_male);
    zone_iv_head_bg.setScaleType(ImageView.ScaleType.FIT_XY);

    List<LabelEntity> labelList = entity.Label;
    // Only the first label's picture is shown, and an empty or null list hides the badge.
    if (labelList != null && labelList.size() > 0) {
      ivLabel.setVisibility(View.VISIBLE);
      AppComponent.getInstance().getImageLoader().load(labelList.get(0).labelPicUrl, ivLabel);
    } else {
      ivLabel.setVisibility(View.GONE);
    }

    zone_service_iv_icon.setImageResource(R.drawable.ic_zone_online_service);
    zone_service_tv_text.setText("在线客服");
  }

  private void loadHeadImage(BaseHunterInfoEntity entity) {
    String url;
    // When portraits is null, an empty URL is passed to the loader with the avatar options.
    if (entity.user.getPortraits() != null) {
      url = entity.user.getPortraits().normal_140;
    } else {
      url = "";
    }
    AppComponent.getInstance().getImageLoader().loadWithOptions(url, ivHead, ImageOptions.avatar());
  }

  private String formatCount(int count) {
    // Passes a unit step of 10000 and one fractional digit to NumberFormatUtil.
    return NumberFormatUtil.formatWithUnit(count, 10000.0, 1);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Nulls every bound field; presenter callbacks that arrive afterwards hit the null checks.
    unbinder.unbind();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregistering before destroying the presenter stops event handlers from calling loadUserInfo
    // on a destroyed presenter.
    EventBusHelper.unregister(this);
    presenter.destroy();
    if (loadingDialog != null) {
      loadingDialog.cancel();
    }
  }

  public void showRechargeButton(boolean show) {
    // Visible only when the return-money config is open and show is true; if either is false, the
    // button is hidden.
    if (AppComponent.getInstance().getRechargeConfig().isReturnMoneyOpen() && show) {
      btn_recharge_reture_money_tay.setVisibility(View.VISIBLE);
    } else {
      btn_recharge_reture_money_tay.setVisibility(View.GONE);
    }
  }
}
