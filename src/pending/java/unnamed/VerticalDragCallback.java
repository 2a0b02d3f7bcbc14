/*
 * Lets a VerticalDraggableView's child be dragged only downward with ViewDragHelper, and on
 * release either closes it to the bottom or resets it. The vertical position comes from a running
 * offset rather than the helper's proposed top, and each new top is passed to the draggable view.
 * Release decides by distance and downward speed.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.widget.ViewDragHelper;
import android.util.Log;
import android.view.View;

import com.welretra.uilibrary.draggableview.VerticalDraggableView;

public class VerticalDragCallback extends ViewDragHelper.Callback {

    private static final String TAG = "VerticalCallback";

    /**
     * Static, so all instances share it; each constructor overwrites it with a quarter of the
     * screen height, 480 on a 1920-pixel screen.
     */
    private static float closeThreshold = 200f;
    private static float flingThreshold = 5000f;

    /**
     * Running sum of scaled dy values, cleared on release.
     */
    private int dragOffset = 0;
    private VerticalDraggableView draggableView;

    public VerticalDragCallback(VerticalDraggableView draggableView) {
        this.draggableView = draggableView;

        closeThreshold = DensityUtils.getScreenHeight((Activity)draggableView.getContext()) / 4;
    }

    // Used to begin to move the window with the same offset
    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        draggableView.updateVerticalOffset(top);
    }

    // Used to begin to move the window only on vertical direction
    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        // The view follows two thirds of the drag and never moves above its start position
        dragOffset += dy * 2 / 3;
        // Integer division drops each event's remainder: dy 4 adds 2, dy 1 adds 0. With direction
        // LEFT or RIGHT the view stays at 0 while the offset still grows.
        return (draggableView.direction.equals("LEFT") || draggableView.direction.equals("RIGHT")) ? 0 : Math.max(dragOffset, 0) ;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        return 0;
    }

    @Override
    public void onViewReleased(View changedView, float xvel, float yvel) {
        super.onViewReleased(changedView, xvel, yvel);

        dragOffset = 0;
        Log.d(TAG, "onViewReleased");
        Log.d(TAG, "yVel:" +yvel);

        int top = changedView.getTop();
        int left = changedView.getLeft();
        // settle runs only when the vertical displacement is at least the horizontal one;
        // otherwise the view stays where it was released.
        if (Math.abs(left) <= Math.abs(top)) {
            settle(top, yvel);
        }
    }

    @Override
    public boolean tryCaptureView(View view, int pointerId) {
        return true;
    }

    /**
     * Closes when top reaches the threshold or downward speed exceeds 5000. With a threshold of
     * 480, a release at top 300 closes only if yvel is above 5000, and otherwise resets.
     */
    private void settle(int top, float yvel) { // top or bottom
        if (top >= closeThreshold || yvel > flingThreshold) {
            draggableView.closeToBottom();
            Log.d(TAG, "ReleaseVerticalDrag, closeToBottom");
        } else {
            draggableView.onReset();
            Log.d(TAG, "ReleaseVerticalDrag, onReset");
        }
    }
}
