/*
 * Wires FmZoneLoginedNew's @BindView fields and its onClicked handler to views found under a given
 * root, and undoes both in unbind. Ten views get a listener that forwards the clicked view to
 * onClicked. Three of them (order, coupon, head) also fill a field, and the binding keeps its own
 * reference to all ten so unbind can detach the listeners. Every lookup is required, so a missing
 * id or wrong type throws during binding.
 */
package com.privetix.usercenter.mine.show.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.privetix.ui.pulltorefresh.PullToRefreshScrollView;
import com.privetix.usercenter.R;

import butterknife.internal.Utils;
import unnamed.ClickListener;

public class FmZoneLoginedNew_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; while it is non-null, the bindings are live.
   */
  private FmZoneLoginedNew target;

  /**
   * Kept so unbind can remove the click listeners; seven of these entries have no field on the
   * target.
   */
  private View orderView;
  private View couponView;
  private View headView;
  private View settingView;
  private View onlineServiceView;
  private View idolView;
  private View fansView;
  private View walletView;
  private View commonQuestionView;
  private View myGiftView;

  @UiThread
  public FmZoneLoginedNew_ViewBinding(final FmZoneLoginedNew target, View source) {
    this.target = target;

    View view;
    // Found once as a plain View, so the same object both fills the field and gets the listener;
    // castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.zone_tv_order, "field 'zoneTvOrder' and method 'onClicked'");
    target.zoneTvOrder = Utils.castView(view, R.id.zone_tv_order, "field 'zoneTvOrder'", TextView.class);
    orderView = view;
    // Forwards the clicked view, and onClicked then branches on its id.
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.zone_tv_coupon, "field 'zoneTvCoupon' and method 'onClicked'");
    target.zoneTvCoupon = Utils.castView(view, R.id.zone_tv_coupon, "field 'zoneTvCoupon'", TextView.class);
    couponView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_head, "field 'ivHead' and method 'onClicked'");
    target.ivHead = Utils.castView(view, R.id.iv_user_head, "field 'ivHead'", ImageView.class);
    headView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
    target.zone_iv_head_bg = Utils.findRequiredViewAsType(source, R.id.zone_iv_head_bg, "field 'zone_iv_head_bg'", ImageView.class);
    target.zone_scroll_view = Utils.findRequiredViewAsType(source, R.id.zone_scroll_view, "field 'zone_scroll_view'", PullToRefreshScrollView.class);
    target.zone_tv_idol_count = Utils.findRequiredViewAsType(source, R.id.zone_tv_idol_count, "field 'zone_tv_idol_count'", TextView.class);
    target.zone_tv_fans_count = Utils.findRequiredViewAsType(source, R.id.zone_tv_fans_count, "field 'zone_tv_fans_count'", TextView.class);
    // Stored as a plain View, so the only check is that the view is present.
    target.v_zone_fans_red_dot = Utils.findRequiredView(source, R.id.v_zone_fans_red_dot, "field 'v_zone_fans_red_dot'");
    target.zone_inc_head = Utils.findRequiredView(source, R.id.zone_inc_head, "field 'zone_inc_head'");
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvMineId = Utils.findRequiredViewAsType(source, R.id.tv_mine_id, "field 'tvMineId'", TextView.class);
    target.lv_zone_inc_content = Utils.findRequiredViewAsType(source, R.id.lv_zone_inc_content, "field 'lv_zone_inc_content'", LinearLayout.class);
    target.rl_root = Utils.findRequiredView(source, R.id.rl_root, "field 'rl_root'");
    target.ivLabel = Utils.findRequiredViewAsType(source, R.id.iv_lable, "field 'ivLabel'", ImageView.class);
    target.btn_recharge_reture_money_tay = Utils.findRequiredViewAsType(source, R.id.btn_recharge_reture_money, "field 'btn_recharge_reture_money_tay'", Button.class);
    target.zone_service_iv_icon = Utils.findRequiredViewAsType(source, R.id.zone_service_iv_icon, "field 'zone_service_iv_icon'", ImageView.class);
    target.zone_service_tv_text = Utils.findRequiredViewAsType(source, R.id.zone_service_tv_text, "field 'zone_service_tv_text'", TextView.class);
    // Click-only entries: the message names just the method, because no field is set.
    view = Utils.findRequiredView(source, R.id.zone_inc_setting, "method 'onClicked'");
    settingView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.zone_inc_online_service, "method 'onClicked'");
    onlineServiceView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.zone_ll_idol, "method 'onClicked'");
    idolView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.zone_rl_fans, "method 'onClicked'");
    fansView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.zone_tv_wallet, "method 'onClicked'");
    walletView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.zone_inc_common_question, "method 'onClicked'");
    commonQuestionView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.zone_inc_my_gift, "method 'onClicked'");
    myGiftView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FmZoneLoginedNew target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's null checks in its late callbacks depend on these fields being cleared.
    target.zoneTvOrder = null;
    target.zoneTvCoupon = null;
    target.ivHead = null;
    target.zone_iv_head_bg = null;
    target.zone_scroll_view = null;
    target.zone_tv_idol_count = null;
    target.zone_tv_fans_count = null;
    target.v_zone_fans_red_dot = null;
    target.zone_inc_head = null;
    target.tvUserName = null;
    target.tvMineId = null;
    target.lv_zone_inc_content = null;
    target.rl_root = null;
    target.ivLabel = null;
    target.btn_recharge_reture_money_tay = null;
    target.zone_service_iv_icon = null;
    target.zone_service_tv_text = null;

    // Each anonymous listener captures target, so removing it drops the view's reference to the
    // fragment.
    orderView.setOnClickListener(null);
    orderView = null;
    couponView.setOnClickListener(null);
    couponView = null;
    headView.setOnClickListener(null);
    headView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    onlineServiceView.setOnClickListener(null);
    onlineServiceView = null;
    idolView.setOnClickListener(null);
    idolView = null;
    fansView.setOnClickListener(null);
    fansView = null;
    walletView.setOnClickListener(null);
    walletView = null;
    commonQuestionView.setOnClickListener(null);
    commonQuestionView = null;
    myGiftView.setOnClickListener(null);
    myGiftView = null;
  }
}
