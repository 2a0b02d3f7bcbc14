/*
 * Extends the AppBarLayout scrolling behaviour so that each time CoordinatorLayout reports a
 * change in the dependency view, an AutoHeightLayout child gets a height offset and the optional
 * listener is told. Children of any other type get only the superclass positioning.
 */
package com.privetix.aipaikeyboard.keyboard.common.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.privetix.aipaikeyboard.emotion.widget.AutoHeightLayout;

public class AutoHeightBehavior extends AppBarLayout.ScrollingViewBehavior {

    private OnHeightChangedListener heightListener;

    public AutoHeightBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The superclass result is returned unchanged; the offset is only set after the superclass has
        // run.
        boolean response = super.onDependentViewChanged(parent, child, dependency);
        if (child instanceof AutoHeightLayout) {
            AutoHeightLayout autoView = (AutoHeightLayout) child;
            // The offset is the child's height minus the dependency's, e.g. 800 − 200 = 600. It
            // goes negative when the dependency is taller.
            autoView.setHeightOffset(child.getHeight() - dependency.getHeight());
            if (heightListener != null) {
                heightListener.onHeightChanged(parent, child, dependency);
            }
        }
        return response;
    }

    public void setHeightListener(OnHeightChangedListener heightListener) {
        this.heightListener = heightListener;
    }

    public interface OnHeightChangedListener {
        void onHeightChanged(CoordinatorLayout parent, View child, View dependency);
    }

}
