/*
 * Finds the tab indicator and the view pager of a RenviLinRelationshipActivity by resource id and
 * assigns them to its fields. unbind nulls both fields and may run only once. If either view is
 * missing from the layout, the constructor throws.
 */
package com.privetix.usercenter.mine.show.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.privetix.ui.magictablayout.MagicIndicator;
import com.privetix.usercenter.R;

import butterknife.internal.Utils;

public class RenviLinRelationshipActivity_ViewBinding implements Unbinder {

  private RenviLinRelationshipActivity target;

  @UiThread
  public RenviLinRelationshipActivity_ViewBinding(RenviLinRelationshipActivity target) {
    // The decor view is the search root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RenviLinRelationshipActivity_ViewBinding(RenviLinRelationshipActivity target, View source) {
    this.target = target;

    // The cast to MagicIndicator and ViewPager is checked, so a view of another type with the same
    // id fails at bind time.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator_collection, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_tab, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RenviLinRelationshipActivity target = this.target;
    // A null target means unbind has already run, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.viewPager = null;
  }
}
