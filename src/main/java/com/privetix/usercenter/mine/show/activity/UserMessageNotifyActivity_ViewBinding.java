/*
 * Connects a UserMessageNotifyActivity to its layout through ButterKnife's Unbinder contract. It
 * finds the push status text, the settings container and two switches by resource id, casts them
 * and stores them in the activity's fields. It also routes a click on the push row to
 * showPushSettingDialog. unbind clears those four fields, detaches the listener and may run only
 * once.
 */
package com.privetix.usercenter.mine.show.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.privetix.ui.view.switchbutton.SwitchButton;
import com.privetix.usercenter.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserMessageNotifyActivity_ViewBinding implements Unbinder {

  private UserMessageNotifyActivity target;

  private View pushView;

  @UiThread
  public UserMessageNotifyActivity_ViewBinding(UserMessageNotifyActivity target) {
    // Uses the window's decor view as the search root, so the content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserMessageNotifyActivity_ViewBinding(final UserMessageNotifyActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view type makes the lookup throw here instead of leaving a null
    // field.
    target.pushStatusText = Utils.findRequiredViewAsType(source, R.id.zone_tv_setting_notify_push, "field 'pushStatusText'", TextView.class);
    target.settingsContainer = Utils.findRequiredViewAsType(source, R.id.ll_notify_container, "field 'settingsContainer'", LinearLayout.class);
    target.soundSwitch = Utils.findRequiredViewAsType(source, R.id.zone_switch_notify_sound, "field 'soundSwitch'", SwitchButton.class);
    target.shockSwitch = Utils.findRequiredViewAsType(source, R.id.zone_switch_notify_shock, "field 'shockSwitch'", SwitchButton.class);
    // Kept in a field only so unbind can detach its listener later.
    pushView = Utils.findRequiredView(source, R.id.rv_user_setting_notify_push, "method 'showPushSettingDialog'");
    // Debouncing drops clicks that arrive in quick succession, so a double tap opens the dialog
    // once.
    pushView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.showPushSettingDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMessageNotifyActivity target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pushStatusText = null;
    target.settingsContainer = null;
    target.soundSwitch = null;
    target.shockSwitch = null;

    pushView.setOnClickListener(null);
    pushView = null;
  }
}
