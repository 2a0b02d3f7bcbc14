/*
 * Stacks page views in a FrameLayout and decides which of them are visible. A hierarchy listener,
 * installed in the constructor, accepts only BasePageUI children. When a child whose intent has
 * FLAG_ONLY_SHOW_SELF is added, every other child is hidden. When such a page is removed, another
 * page is made visible again. The first time the container is attached with no children, it seeds
 * itself with a RoomHomePageUI page.
 */
package com.hh.common.base.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hh.app.RoomHomePageUI;

import unnamed.Logger2;
import unnamed.ViewDelegate;

/**
 * 页面管理器
 */
public class PageContainer extends FrameLayout {

    private static final String TAG = "PageContainer";

    public PageContainer(@NonNull Context context) {
        super(context);
        // The listener field is already set here, because Java runs field initializers right after
        // the super constructor returns.
        setOnHierarchyChangeListener(hierarchyListener);
    }

    /**
     * Sets every child except targetView to GONE and leaves targetView's own visibility unchanged.
     */
    private void setOtherChildGone(View targetView) {
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            if (!targetView.equals(child)) {
                child.setVisibility(GONE);
            }
        }
    }


    /**
     * 返回最上层可见的页面
     */
    @Nullable
    public BasePageUI getTopVisiblePage() {
        // Later children draw on top, so scanning from the highest index finds the top page first.
        // With children A (VISIBLE), B (GONE) and C (VISIBLE), it returns C. The cast holds
        // because the hierarchy listener throws on any child that is not a BasePageUI.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() == VISIBLE) {
                return (BasePageUI) child;
            }
        }
        return null;
    }

    private final ViewGroup.OnHierarchyChangeListener hierarchyListener = new ViewGroup.OnHierarchyChangeListener() {
        @Override
        public void onChildViewAdded(View parent, View child) {
            Logger2.debug(TAG, "onChildViewAdded childCount = %s,child = %s,parent = %s",
                    getChildCount(), child, parent);
            if (child instanceof BasePageUI) {
                BasePageUI pageUI = (BasePageUI) child;
                ViewIntent viewIntent = pageUI.getViewIntent();
                if (viewIntent.getFlags().hasBits(ViewIntent.FLAG_ONLY_SHOW_SELF)) {
                    setOtherChildGone(child);
                }
            } else {
                // Any child that is not a BasePageUI is refused by throwing.
                throw new UnsupportedOperationException();
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            Logger2.debug(TAG, "onChildViewRemoved childCount = %s,child = %s,parent = %s",
                    getChildCount(), child, parent);
            if (child instanceof BasePageUI) {
                BasePageUI pageUI = (BasePageUI) child;
                ViewIntent viewIntent = pageUI.getViewIntent();
                if (viewIntent.getFlags().hasBits(ViewIntent.FLAG_ONLY_SHOW_SELF)) {
                    View targetView = null;
                    // The intent's target tag names the page to reveal once this one is gone.
                    // findViewWithTag searches this container and all of its descendants.
                    Object targetTag = viewIntent.getTargetViewTag();
                    if (targetTag != null) {
                        targetView = findViewWithTag(targetTag);
                    }
                    if (targetView == null) {
                        // With no tag match, the last child other than the removed one is made
                        // visible, and the other children keep their current visibility. For
                        // children A, B and removed C, B is shown.
                        int childCount = getChildCount();
                        for (int i = childCount - 1; i >= 0 && targetView == null; i--) {
                            View candidate = getChildAt(i);
                            if (candidate != child) {
                                targetView = candidate;
                            }
                        }
                        if (targetView != null) {
                            targetView.setVisibility(VISIBLE);
                        }
                    } else {

                        // With a tag match, every other child is hidden before the target is
                        // shown, so only that page stays visible.
                        setOtherChildGone(targetView);
                        targetView.setVisibility(VISIBLE);
                    }
                    Logger2.debug(TAG, "onChildViewRemoved has FLAG_ONLY_SHOW_SELF targetView = " + targetView);
                }
            } else {
                throw new UnsupportedOperationException();
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        int childCount = getChildCount();
        Logger2.debug(TAG, "onAttachedToWindow childCount = " + childCount);
        // Seeding only when empty means that a container re-attached with its pages still inside
        // does not get a second home page.
        if (childCount == 0) {
            ViewDelegate.attachView(this, new RoomHomePageUI(), new ViewIntent(RoomHomePageUI.class));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger2.debug(TAG, "onDetachedFromWindow");
    }

    @Override
    public boolean isAttachedToWindow() {
        return super.isAttachedToWindow();
    }

}
