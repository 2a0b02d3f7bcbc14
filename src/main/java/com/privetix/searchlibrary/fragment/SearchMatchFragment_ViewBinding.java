/*
 * Links the match fragment's list and status layout fields to views found by id, and nulls them on
 * unbind. A missing view or one of the wrong type throws during construction. Since unbind clears
 * the stored fragment reference, a second unbind throws IllegalStateException instead of touching
 * the fragment again.
 */
package com.privetix.searchlibrary.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.privetix.searchlibrary.R;
import com.privetix.ui.statusview.AllStatusLayout;

import butterknife.internal.Utils;

public class SearchMatchFragment_ViewBinding implements Unbinder {
  private SearchMatchFragment target;

  @UiThread
  public SearchMatchFragment_ViewBinding(SearchMatchFragment target, View source) {
    this.target = target;

    target.rvSearchMatch = Utils.findRequiredViewAsType(source, R.id.recycle_view_search_match, "field 'rvSearchMatch'", RecyclerView.class);
    target.layout_all_status = Utils.findRequiredViewAsType(source, R.id.layout_all_status, "field 'layout_all_status'", AllStatusLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchMatchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSearchMatch = null;
    target.layout_all_status = null;
  }
}
