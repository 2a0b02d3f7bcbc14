package com.privetix.usercenter.mine.show.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.privetix.ui.button.CustomButton;
import com.privetix.ui.statusview.AllStatusLayout;
import com.privetix.ui.view.edittext.PasswordInputView;
import com.privetix.usercenter.R;

import butterknife.internal.Utils;

/**
 * Binds the verify-phone views into the activity and clears them again. Each instance serves a
 * single bind/unbind pair.
 */
public class ZoneVerifyPhoneActivity_ViewBinding implements Unbinder {
  private ZoneVerifyPhoneActivity activity;

  @UiThread
  public ZoneVerifyPhoneActivity_ViewBinding(ZoneVerifyPhoneActivity activity) {
    // Uses the window's decor view as the root, so every id below must sit in the activity's
    // content hierarchy.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ZoneVerifyPhoneActivity_ViewBinding(ZoneVerifyPhoneActivity activity, View view) {
    this.activity = activity;

    // Each lookup fails the whole bind if the id is missing or the view has another type, so the
    // layout and the field types must change together.
    activity.pwdInputVerifyPhone = Utils.findRequiredViewAsType(view, R.id.pwd_input_verify_phone, "field 'pwdInputVerifyPhone'", PasswordInputView.class);
    activity.tvVerifyPhoneHead = Utils.findRequiredViewAsType(view, R.id.tv_verify_phone_head, "field 'tvVerifyPhoneHead'", TextView.class);
    activity.tvVerifyPhoneEnd = Utils.findRequiredViewAsType(view, R.id.tv_verify_phone_end, "field 'tvVerifyPhoneEnd'", TextView.class);
    activity.btnVerifyPhoneNext = Utils.findRequiredViewAsType(view, R.id.btn_verify_phone_next, "field 'btnVerifyPhoneNext'", CustomButton.class);
    activity.tvVerifyPhoneTip = Utils.findRequiredViewAsType(view, R.id.tv_verify_phone_tip, "field 'tvVerifyPhoneTip'", TextView.class);
    activity.asl_view = Utils.findRequiredViewAsType(view, R.id.asl_view, "field 'asl_view'", AllStatusLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZoneVerifyPhoneActivity activity = this.activity;
    // A second unbind throws. Clearing the reference before nulling the fields is what makes this
    // check work.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.pwdInputVerifyPhone = null;
    activity.tvVerifyPhoneHead = null;
    activity.tvVerifyPhoneEnd = null;
    activity.btnVerifyPhoneNext = null;
    activity.tvVerifyPhoneTip = null;
    activity.asl_view = null;
  }
}
