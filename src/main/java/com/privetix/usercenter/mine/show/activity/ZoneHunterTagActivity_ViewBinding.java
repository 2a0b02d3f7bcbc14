/*
 * Finds the two DragRecyclerView lists of a ZoneHunterTagActivity, the chosen tags and all tags,
 * by resource id and assigns them to its fields. unbind nulls both fields and may run only once.
 */
package com.privetix.usercenter.mine.show.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.privetix.ui.dragrecycleview.DragRecyclerView;
import com.privetix.usercenter.R;

import butterknife.internal.Utils;

public class ZoneHunterTagActivity_ViewBinding implements Unbinder {

  private ZoneHunterTagActivity target;

  @UiThread
  public ZoneHunterTagActivity_ViewBinding(ZoneHunterTagActivity target) {
    // The decor view is the search root, so binding must happen after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZoneHunterTagActivity_ViewBinding(ZoneHunterTagActivity target, View source) {
    this.target = target;

    // Each lookup throws on a missing id or a view that is not a DragRecyclerView, so mistakes
    // surface when binding.
    target.choiceTagRecycler = Utils.findRequiredViewAsType(source, R.id.drag_rc_choice_tag, "field 'choiceTagRecycler'", DragRecyclerView.class);
    target.allTagRecycler = Utils.findRequiredViewAsType(source, R.id.drag_rc_all_tag, "field 'allTagRecycler'", DragRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZoneHunterTagActivity target = this.target;
    // The first unbind nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.choiceTagRecycler = null;
    target.allTagRecycler = null;
  }
}
