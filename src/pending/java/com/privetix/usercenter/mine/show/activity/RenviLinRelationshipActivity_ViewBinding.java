package com.privetix.usercenter.mine.show.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.privetix.ui.magictablayout.MagicIndicator;
import com.privetix.usercenter.R;

import unnamed.ViewFinder;

public class RenviLinRelationshipActivity_ViewBinding implements Unbinder {

  private RenviLinRelationshipActivity target;

  @UiThread
  public RenviLinRelationshipActivity_ViewBinding(RenviLinRelationshipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RenviLinRelationshipActivity_ViewBinding(RenviLinRelationshipActivity target, View source) {
    this.target = target;

    target.magic_indicator_collection = ViewFinder.findViewAsType(source, R.id.magic_indicator_collection, "field 'magic_indicator_collection'", MagicIndicator.class);
    target.vp_tab = ViewFinder.findViewAsType(source, R.id.vp_tab, "field 'vp_tab'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RenviLinRelationshipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magic_indicator_collection = null;
    target.vp_tab = null;
  }
}
