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

public class MessageNotifyActivity_ViewBinding implements Unbinder {

  private MessageNotifyActivity target;

  private View pushView;

  @UiThread
  public MessageNotifyActivity_ViewBinding(MessageNotifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageNotifyActivity_ViewBinding(final MessageNotifyActivity target, View source) {
    this.target = target;

    target.zoneTvSettingNotifyPush = Utils.findRequiredViewAsType(source, R.id.zone_tv_setting_notify_push, "field 'zoneTvSettingNotifyPush'", TextView.class);
    target.zoneSwitchNotifySound = Utils.findRequiredViewAsType(source, R.id.zone_switch_notify_sound, "field 'zoneSwitchNotifySound'", SwitchButton.class);
    target.zoneSwitchNotifyShock = Utils.findRequiredViewAsType(source, R.id.zone_switch_notify_shock, "field 'zoneSwitchNotifyShock'", SwitchButton.class);
    target.llNotifyContainer = Utils.findRequiredViewAsType(source, R.id.ll_notify_container, "field 'llNotifyContainer'", LinearLayout.class);
    target.zoneSwitchOrdinaryMessageSoundNotify = Utils.findRequiredViewAsType(source, R.id.zone_switch_ordinary_message_sound_notify, "field 'zoneSwitchOrdinaryMessageSoundNotify'", SwitchButton.class);
    pushView = Utils.findRequiredView(source, R.id.rv_user_setting_notify_push, "method 'onClickedPush'");
    pushView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedPush();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageNotifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zoneTvSettingNotifyPush = null;
    target.zoneSwitchNotifySound = null;
    target.zoneSwitchNotifyShock = null;
    target.llNotifyContainer = null;
    target.zoneSwitchOrdinaryMessageSoundNotify = null;

    pushView.setOnClickListener(null);
    pushView = null;
  }
}
