/*
 * Finds four views of a ZoneIndexTagActivity by resource id and assigns them to its fields: the
 * chosen-tag DragRecyclerView, the tag-list RecyclerView, and the quick side bar with its tips
 * view. unbind nulls all four fields and may run only once.
 */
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
    // Binds against the decor view, which needs the activity's content view already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZoneIndexTagActivity_ViewBinding(ZoneIndexTagActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, so all four views must
    // be in the layout with these types.
    target.choiceTagRecycler = Utils.findRequiredViewAsType(source, R.id.drag_rc_choice_tag, "field 'choiceTagRecycler'", DragRecyclerView.class);
    target.tagListRecycler = Utils.findRequiredViewAsType(source, R.id.recycle_zone_index_tag_list, "field 'tagListRecycler'", RecyclerView.class);
    target.sideBarTipsView = Utils.findRequiredViewAsType(source, R.id.quickSideBarTipsView, "field 'sideBarTipsView'", QuickSideBarTipsView.class);
    target.sideBarView = Utils.findRequiredViewAsType(source, R.id.quickSideBarView, "field 'sideBarView'", QuickSideBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZoneIndexTagActivity target = this.target;
    // target is nulled by the first unbind, so calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.choiceTagRecycler = null;
    target.tagListRecycler = null;
    target.sideBarTipsView = null;
    target.sideBarView = null;
  }
}
