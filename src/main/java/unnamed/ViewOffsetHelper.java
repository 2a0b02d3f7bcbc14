package unnamed;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Moves a view by a top and a left offset from the place its parent last laid it out at, and
 * keeps the offsets across layouts: CoordinatorBehavior calls onViewLayout after each layout of
 * its child. Written from CoordinatorBehavior, its only caller.
 */
class ViewOffsetHelper {
    private final View view;
    private int layoutTop;
    private int layoutLeft;
    private int topOffset;
    private int leftOffset;

    ViewOffsetHelper(View view) {
        this.view = view;
    }

    void onViewLayout() {
        layoutTop = view.getTop();
        layoutLeft = view.getLeft();
        applyOffsets();
    }

    private void applyOffsets() {
        ViewCompat.offsetTopAndBottom(view, topOffset - (view.getTop() - layoutTop));
        ViewCompat.offsetLeftAndRight(view, leftOffset - (view.getLeft() - layoutLeft));
    }

    /**
     * Returns whether the offset changed.
     */
    boolean setTopOffset(int offset) {
        if (topOffset == offset) {
            return false;
        }
        topOffset = offset;
        applyOffsets();
        return true;
    }

    boolean setLeftOffset(int offset) {
        if (leftOffset == offset) {
            return false;
        }
        leftOffset = offset;
        applyOffsets();
        return true;
    }

    int getTopOffset() {
        return topOffset;
    }

    int getLeftOffset() {
        return leftOffset;
    }
}
