/*
 * Connects a SearchResultActivity to its layout: binding stores the AllStatusLayout found under
 * R.id.layout_all_status into the activity's layout_all_status field, and unbind() clears that
 * field.
 */
package com.privetix.searchlibrary.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.privetix.searchlibrary.R;
import com.privetix.ui.statusview.AllStatusLayout;

import butterknife.internal.Utils;

public class SearchResultActivity_ViewBinding implements Unbinder {
  private SearchResultActivity target;

  @UiThread
  public SearchResultActivity_ViewBinding(SearchResultActivity target) {
    // With no source view given, the window's decor view is the root searched for the view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchResultActivity_ViewBinding(SearchResultActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the view is absent or not an AllStatusLayout.
    target.layout_all_status = Utils.findRequiredViewAsType(source, R.id.layout_all_status, "field 'layout_all_status'", AllStatusLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultActivity target = this.target;
    // Unbinding works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_all_status = null;
  }
}
