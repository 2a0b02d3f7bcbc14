/*
 * Binds the six views of the phone-verification screen onto fields of ZoneVerifyPhoneActivity and
 * clears them again on unbind. The one-argument constructor searches the window's decor view, and
 * the two-argument one searches a given root. Each lookup throws if the id is missing or the view
 * has the wrong type.
 */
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

public class ZoneVerifyPhoneActivity_ViewBinding implements Unbinder {
  private ZoneVerifyPhoneActivity activity;

  @UiThread
  public ZoneVerifyPhoneActivity_ViewBinding(ZoneVerifyPhoneActivity activity) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when this runs.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ZoneVerifyPhoneActivity_ViewBinding(ZoneVerifyPhoneActivity activity, View view) {
    this.activity = activity;

    // findRequiredViewAsType throws instead of returning null when the id is absent or the type
    // doesn't match; the quoted text names the field in that error.
    activity.passwordInput = Utils.findRequiredViewAsType(view, R.id.pwd_input_verify_phone, "field 'passwordInput'", PasswordInputView.class);
    activity.headText = Utils.findRequiredViewAsType(view, R.id.tv_verify_phone_head, "field 'headText'", TextView.class);
    activity.endText = Utils.findRequiredViewAsType(view, R.id.tv_verify_phone_end, "field 'endText'", TextView.class);
    activity.nextButton = Utils.findRequiredViewAsType(view, R.id.btn_verify_phone_next, "field 'nextButton'", CustomButton.class);
    activity.tipText = Utils.findRequiredViewAsType(view, R.id.tv_verify_phone_tip, "field 'tipText'", TextView.class);
    activity.statusLayout = Utils.findRequiredViewAsType(view, R.id.asl_view, "field 'statusLayout'", AllStatusLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZoneVerifyPhoneActivity activity = this.activity;
    // A second unbind throws, because the first one nulled the activity reference.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.passwordInput = null;
    activity.headText = null;
    activity.endText = null;
    activity.nextButton = null;
    activity.tipText = null;
    activity.statusLayout = null;
  }
}
