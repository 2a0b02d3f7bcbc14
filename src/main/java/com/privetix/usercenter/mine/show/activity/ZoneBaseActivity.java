/*
 * Base screen for the zone activities. In onCreate it copies the shared user state holder from
 * SkeletonDI into userSession for subclasses to use. It also offers helpers that bind clicks and
 * set text by view id, and it manages one loading dialog that is replaced each time it is shown
 * and cancelled in onDestroy.
 */
package com.privetix.usercenter.mine.show.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.privetix.base.view.BaseActivity;

import unnamed.LoadingDialog3;
import unnamed.SkeletonDI;
import unnamed.UserStateHolder;

public class ZoneBaseActivity extends BaseActivity {
  /**
   * Assigned in onCreate, so subclasses must call super.onCreate before reading it.
   */
  protected UserStateHolder userSession;
  public LoadingDialog3 loadingDialog;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    userSession = SkeletonDI.getInstance().getUserStateHolder();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * Does nothing when the id is not found in the current layout, so it only has an effect after
   * setContentView.
   */
  protected void bindClickById(int id, View.OnClickListener listener) {
    View v = findViewById(id);
    if (v != null) {
      v.setOnClickListener(listener);
    }
  }

  protected void setTextById(int id, String text) {
    try {
      // The cast sits inside the try, so an id that names a view other than a TextView is caught
      // and printed instead of crashing.
      TextView v = (TextView) findViewById(id);
      if (v != null) {
        v.setText(text);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Any dialog already showing is cancelled first, so at most one is visible, and passing visible
   * as false only hides it. Nothing happens once the activity is finishing.
   */
  protected void showLoadingDialog(boolean visible, int dialogState, String hint) {
    try {
      if (!this.isFinishing()) {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
          this.loadingDialog.cancel();
        }
        if (visible) {
          loadingDialog = new LoadingDialog3(this);
          loadingDialog.updateState(dialogState, hint);
          loadingDialog.show();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onDestroy() {
    if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
      this.loadingDialog.cancel();
    }
    super.onDestroy();
  }
}
