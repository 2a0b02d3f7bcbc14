package com.privetix.aipaikeyboard.emotion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base of the emoticon keyboards: a layout that learns the height of the soft keyboard from its own
 * size changes (it shrinks by that much when the keyboard opens) and keeps the height offset its
 * CoordinatorLayout behavior reports (AutoHeightBehavior), so function panels can take the
 * keyboard's place.
 */
public class AutoHeightLayout extends SoftKeyboardSizeWatchLayout {

    /** Height changes smaller than this are not taken for the soft keyboard. */
    private static final int MIN_KEYBOARD_HEIGHT_DP = 80;

    protected Context mContext;
    protected int mSoftKeyboardHeight;
    protected int mHeightOffset;

    public AutoHeightLayout(Context context) {
        this(context, null);
    }

    public AutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /** The layout's height minus that of the view its behavior depends on. */
    public void setHeightOffset(int heightOffset) {
        if (mHeightOffset != heightOffset) {
            mHeightOffset = heightOffset;
            requestLayout();
        }
    }

    public int getHeightOffset() {
        return mHeightOffset;
    }

    public int getSoftKeyboardHeight() {
        return mSoftKeyboardHeight;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh == 0 || w != oldw) {
            return;
        }
        int minHeight = (int) (MIN_KEYBOARD_HEIGHT_DP * getResources().getDisplayMetrics().density);
        int change = oldh - h;
        if (change > minHeight) {
            mSoftKeyboardHeight = change;
            onSoftKeyboardHeightChanged(change);
        }
    }

    /** Called with the new soft keyboard height; subclasses size their panels from it. */
    protected void onSoftKeyboardHeightChanged(int height) {
    }
}
