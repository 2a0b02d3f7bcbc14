package com.privetix.skeleton.modules.app.entity;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Makes a full-screen activity's content shrink when the soft keyboard opens (Android issue
 * 5497: adjustResize does nothing in full-screen windows). The content view's height follows the
 * window's visible area.
 */
public class AndroidBug5497Workaround {

    private final View contentChild;
    private final ViewGroup.LayoutParams childParams;
    private int lastUsableHeight;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentChild = content.getChildAt(0);
        childParams = contentChild.getLayoutParams();
        contentChild.getViewTreeObserver().addOnGlobalLayoutListener(this::fitToVisibleArea);
    }

    private void fitToVisibleArea() {
        Rect visible = new Rect();
        contentChild.getWindowVisibleDisplayFrame(visible);
        int usableHeight = visible.bottom;
        if (usableHeight == lastUsableHeight) {
            return;
        }
        int fullHeight = contentChild.getRootView().getHeight();
        // The keyboard covers more than a quarter of the screen: shrink to the visible part.
        // Otherwise the keyboard is closed and the content takes the full height again.
        if (fullHeight - usableHeight > fullHeight / 4) {
            childParams.height = usableHeight;
        } else {
            childParams.height = fullHeight;
        }
        contentChild.requestLayout();
        lastUsableHeight = usableHeight;
    }
}
