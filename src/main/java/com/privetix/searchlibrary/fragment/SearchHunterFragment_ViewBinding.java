/*
 * Links the fragment's two bound fields to views found by id in the inflated layout, then clears
 * them on unbind. The constructor throws if a view is missing or has the wrong type. Unbind drops
 * the fragment reference and nulls both fields; calling it a second time throws
 * IllegalStateException.
 */
package com.privetix.searchlibrary.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.privetix.searchlibrary.R;
import com.privetix.ui.pulltorefresh.PullToRefreshRecyclerView;
import com.privetix.ui.statusview.AllStatusLayout;

import butterknife.internal.Utils;

public class SearchHunterFragment_ViewBinding implements Unbinder {
  private SearchHunterFragment target;

  @UiThread
  public SearchHunterFragment_ViewBinding(SearchHunterFragment target, View source) {
    this.target = target;

    target.ptr_rv_list = Utils.findRequiredViewAsType(source, R.id.ptr_rv_list, "field 'ptr_rv_list'", PullToRefreshRecyclerView.class);
    target.layout_all_status = Utils.findRequiredViewAsType(source, R.id.layout_all_status, "field 'layout_all_status'", AllStatusLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHunterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptr_rv_list = null;
    target.layout_all_status = null;
  }
}
