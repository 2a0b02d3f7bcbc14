package com.privetix.aipaikeyboard.emotion.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout that watches the soft keyboard: after each layout pass of its window it compares the
 * window's visible frame with the root view's height. The part covered at the bottom, when taller
 * than a threshold, is the soft keyboard; listeners hear when it pops up (with its height) and when
 * it closes.
 */
public class SoftKeyboardSizeWatchLayout extends RelativeLayout {

    /** Soft keyboard shown (height in px) or closed. */
    public interface OnResizeListener {
        void onSoftPop(int height);

        void onSoftClose();
    }

    /** A covered bottom strip lower than this is a navigation bar, not a keyboard. */
    private static final int MIN_KEYBOARD_HEIGHT_DP = 80;

    private final List<OnResizeListener> resizeListeners = new ArrayList<>();
    private final Rect visibleFrame = new Rect();
    private boolean softKeyboardPop;
    private int softKeyboardPopHeight;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutWatcher =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    checkSoftKeyboard();
                }
            };

    public SoftKeyboardSizeWatchLayout(Context context) {
        this(context, null);
    }

    public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutWatcher);
        super.onDetachedFromWindow();
    }

    private void checkSoftKeyboard() {
        int rootHeight = getRootView().getHeight();
        if (rootHeight <= 0) {
            return;
        }
        getWindowVisibleDisplayFrame(visibleFrame);
        int covered = rootHeight - visibleFrame.bottom;
        int minHeight = (int) (MIN_KEYBOARD_HEIGHT_DP * getResources().getDisplayMetrics().density);
        if (covered > minHeight) {
            // A keyboard that changes height (e.g. another input mode) is reported again.
            if (!softKeyboardPop || covered != softKeyboardPopHeight) {
                softKeyboardPop = true;
                softKeyboardPopHeight = covered;
                for (OnResizeListener l : new ArrayList<>(resizeListeners)) {
                    l.onSoftPop(covered);
                }
            }
        } else if (softKeyboardPop) {
            softKeyboardPop = false;
            for (OnResizeListener l : new ArrayList<>(resizeListeners)) {
                l.onSoftClose();
            }
        }
    }

    public boolean isSoftKeyboardPop() {
        return softKeyboardPop;
    }

    public void addOnResizeListener(OnResizeListener listener) {
        if (listener != null && !resizeListeners.contains(listener)) {
            resizeListeners.add(listener);
        }
    }

    public void removeOnResizeListener(OnResizeListener listener) {
        resizeListeners.remove(listener);
    }
}
