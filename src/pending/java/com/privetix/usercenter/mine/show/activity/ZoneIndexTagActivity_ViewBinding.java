package com.privetix.usercenter.mine.show.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.privetix.ui.dragrecycleview.DragRecyclerView;
import com.privetix.usercenter.R;
import com.privetix.usercenter.sidebar.lib.QuickSideBarTipsView;
import com.privetix.usercenter.sidebar.lib.QuickSideBarView;

import butterknife.internal.Utils;

public class ZoneIndexTagActivity_ViewBinding implements Unbinder {

  private ZoneIndexTagActivity target;

  @UiThread
  public ZoneIndexTagActivity_ViewBinding(ZoneIndexTagActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZoneIndexTagActivity_ViewBinding(ZoneIndexTagActivity target, View source) {
    this.target = target;

    target.dragTagRecyclerView = Utils.findRequiredViewAsType(source, R.id.drag_rc_choice_tag, "field 'dragTagRecyclerView'", DragRecyclerView.class);
    target.indexRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_zone_index_tag_list, "field 'indexRecyclerView'", RecyclerView.class);
    target.quickSideBarTipsView = Utils.findRequiredViewAsType(source, R.id.quickSideBarTipsView, "field 'quickSideBarTipsView'", QuickSideBarTipsView.class);
    target.quickSideBarView = Utils.findRequiredViewAsType(source, R.id.quickSideBarView, "field 'quickSideBarView'", QuickSideBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZoneIndexTagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dragTagRecyclerView = null;
    target.indexRecyclerView = null;
    target.quickSideBarTipsView = null;
    target.quickSideBarView = null;
  }
}
