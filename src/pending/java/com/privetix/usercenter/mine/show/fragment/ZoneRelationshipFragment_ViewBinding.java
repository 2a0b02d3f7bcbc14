/*
 * Binds the two @BindView fields of ZoneRelationshipFragment. The constructor looks up the
 * pull-to-refresh list and the status layout in the inflated view and assigns them, and fails if
 * either id is missing or has the wrong type. unbind nulls both fields and the stored target, so a
 * second call throws IllegalStateException.
 */
package com.privetix.usercenter.mine.show.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.privetix.ui.pulltorefresh.PullToRefreshRecyclerView;
import com.privetix.ui.statusview.AllStatusLayout;
import com.privetix.usercenter.R;

import butterknife.internal.Utils;

public class ZoneRelationshipFragment_ViewBinding implements Unbinder {
  private ZoneRelationshipFragment target;

  @UiThread
  public ZoneRelationshipFragment_ViewBinding(ZoneRelationshipFragment target, View source) {
    this.target = target;

    target.ptr_recycler_view = Utils.findRequiredViewAsType(source, R.id.ptr_recycler_view, "field 'ptr_recycler_view'", PullToRefreshRecyclerView.class);
    target.asl_view = Utils.findRequiredViewAsType(source, R.id.asl_view, "field 'asl_view'", AllStatusLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZoneRelationshipFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptr_recycler_view = null;
    target.asl_view = null;
  }
}
