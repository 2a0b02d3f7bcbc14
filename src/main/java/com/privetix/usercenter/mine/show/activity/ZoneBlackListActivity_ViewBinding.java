/*
 * Finds the list's RecyclerView and the status layout of a ZoneBlackListActivity by resource id
 * and assigns them to its fields. unbind nulls both fields and may run only once.
 */
package com.privetix.usercenter.mine.show.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import android.support.v7.widget.RecyclerView;
import com.privetix.ui.statusview.AllStatusLayout;
import com.privetix.usercenter.R;

import butterknife.internal.Utils;

public class ZoneBlackListActivity_ViewBinding implements Unbinder {

  private ZoneBlackListActivity target;

  @UiThread
  public ZoneBlackListActivity_ViewBinding(ZoneBlackListActivity target) {
    // Searches the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZoneBlackListActivity_ViewBinding(ZoneBlackListActivity target, View source) {
    this.target = target;

    // Both lookups throw if the id is absent or the view has another type, so a layout change
    // fails at bind time rather than later as a null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ptr_recycler_view_list, "field 'recyclerView'", RecyclerView.class);
    target.statusLayout = Utils.findRequiredViewAsType(source, R.id.asl_view, "field 'statusLayout'", AllStatusLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZoneBlackListActivity target = this.target;
    // A null target means the bindings were already cleared, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.statusLayout = null;
  }
}
