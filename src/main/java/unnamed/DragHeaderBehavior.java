package unnamed;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.math.MathUtils;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

/**
 * Base behavior that drags and flings a CoordinatorLayout child vertically by changing its
 * top/bottom offset. Dragging stays off until a subclass enables canDragView, and subclasses can
 * change the drag and fling bounds.
 */
public abstract class DragHeaderBehavior<V extends View> extends CoordinatorBehavior<V> {

    /**
     * Sentinel for both "no active pointer" and "touch slop not read yet".
     */
    private static final int DEFAULT_SCROLL_NONE = -1;

    OverScroller scroller;
    private Runnable flingRunnable;
    private VelocityTracker velocityTracker;
    private boolean isBeingDragged;
    private int lastMotionY;

    private int activePointerId = DEFAULT_SCROLL_NONE;
    /**
     * Starts negative so the first touch event reads the scaled slop; the no-arg constructor has
     * no Context to read it earlier.
     */
    private int touchSlop = DEFAULT_SCROLL_NONE;

    public DragHeaderBehavior() {
    }

    public DragHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child,
                                         MotionEvent event) {
        if (touchSlop < 0) {
            final ViewConfiguration configuration = ViewConfiguration.get(parent.getContext());
            touchSlop = configuration.getScaledTouchSlop();
        }

        // During an active drag a move is claimed at once. Returning here skips
        // velocityTracker.addMovement for that event.
        if (event.getAction() == MotionEvent.ACTION_MOVE && isBeingDragged) {
            return true;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every down resets the drag. Tracking starts only if dragging is allowed and the
                // touch lands inside the child.
                isBeingDragged = false;

                final int x = (int) event.getX();
                final int y = (int) event.getY();

                if (canDragView(child) && parent.isPointInChildBounds(child, x, y)) {
                    lastMotionY = y;
                    activePointerId = event.getPointerId(0);
                    startVelocityTracking();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up or cancel ends the gesture and frees the tracker, so the next gesture starts
                // clean.
                isBeingDragged = false;
                activePointerId = DEFAULT_SCROLL_NONE;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                final int activePointerId = this.activePointerId;
                // Moves are ignored when no down was accepted inside the child.
                if (activePointerId == DEFAULT_SCROLL_NONE) {
                    break;
                }

                final int pointerIndex = event.findPointerIndex(activePointerId);
                // -1 means the tracked pointer is not in this event, so the move is ignored.
                if (pointerIndex == -1) {
                    break;
                }

                final int y2 = (int) event.getY(pointerIndex);
                final int yDiff = y2 - lastMotionY;
                // Intercepts only once the vertical movement exceeds the slop, then rebases
                // lastMotionY. With slop 8 and a down at y 100, a move to 110 (diff 10) starts the
                // drag.
                if (Math.abs(yDiff) > touchSlop) {
                    isBeingDragged = true;
                    lastMotionY = y2;
                }
                break;
        }

        // Feeds events while a tracker exists, so the fling velocity covers the gesture.
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }

        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent e) {
        if (touchSlop < 0) {
            final ViewConfiguration configuration = ViewConfiguration.get(parent.getContext());
            touchSlop = configuration.getScaledTouchSlop();
        }

        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                final int x = (int) e.getX();
                final int y = (int) e.getY();
                // Declines the gesture when the touch misses the child or dragging is disabled.
                if (!parent.isPointInChildBounds(child, x, y) || !canDragView(child)) {
                    return false;
                }
                lastMotionY = y;
                activePointerId = e.getPointerId(0);
                startVelocityTracking();
                break;
            case MotionEvent.ACTION_MOVE:
                final int activePointerIndex = e.findPointerIndex(activePointerId);
                // An id missing from this event, including the sentinel, yields -1 and declines
                // the move.
                if (activePointerIndex == -1) {
                    return false;
                }
                final int endY = (int) e.getY(activePointerIndex);
                // Positive when the finger moves up (y decreases).
                int dy = lastMotionY - endY;
                // On first crossing the slop, the slop is removed from dy so the header does not
                // jump by it. With slop 8, a dy of 12 scrolls by 4.
                if (!isBeingDragged && Math.abs(dy) > touchSlop) {
                    isBeingDragged = true;
                    if (dy > 0) {
                        dy -= touchSlop;
                    } else {
                        dy += touchSlop;
                    }
                }
                if (isBeingDragged) {
                    lastMotionY = endY;
                    // Drag range runs from getMaxDragOffset (default -height) up to 0. With a
                    // height of 200, the offset stays within [-200, 0].
                    scrollBy(parent, child, dy, getMaxDragOffset(child), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(e);
                    // 1000 gives velocity in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    float yvel = velocityTracker.getYVelocity(activePointerId);
                    // The fling runs from minus getMinDragOffset up to 0; by default that is
                    // [-height, 0], the same range as dragging.
                    fling(parent, child, -getMinDragOffset(child), 0, yvel);
                }
            // UP falls through into CANCEL, so both share the cleanup below.
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                activePointerId = DEFAULT_SCROLL_NONE;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }

        // After UP or CANCEL the tracker is null here, so in practice only DOWN and MOVE are
        // added.
        if (velocityTracker != null) {
            velocityTracker.addMovement(e);
        }

        return true;
    }

    /**
     * Set the vertical offset of the header view to the given value.
     *
     * @param newOffset the new vertical offset to be set to the header view
     * @return the difference between the old offset and the new offset
     */
    public int scrollTo(CoordinatorLayout parent, V child, int newOffset) {
        // Unbounded limits, so nothing is clamped; FlingRunnable uses this to follow the scroller.
        return applyOffset(parent, child, newOffset, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    protected int applyOffset(CoordinatorLayout parent, V child, int offset,
                              int minOffset, int maxOffset) {
        // Moves only if minOffset is non-zero and the current offset is inside the range;
        // otherwise it returns 0 and changes nothing. For example, old -50, range [-200, 0] and
        // target -250 clamp to -200 and return 150.
        final int oldOffset = getTopOffset();
        if (minOffset != 0 && oldOffset >= minOffset && oldOffset <= maxOffset) {
            // If we have some scrolling range, and we're currently within the min and max
            // offsets, calculate a new offset
            offset = MathUtils.clamp(offset, minOffset, maxOffset);

            if (oldOffset != offset) {
                setTopOffset(offset);

                // Update how much distance we have scrolled
                return oldOffset - offset;
            }
        }
        return 0;
    }

    protected int getTopBottomOffsetForScrollingSibling() {
        // Override point for the offset scrollBy starts from; by default it is the plain offset.
        return getTopOffset();
    }

    /**
     * Scroll this header view by the given number of pixels.
     *
     * @param parent    the parent CoordinatorLayout which this header view is a child of
     * @param header    the header view
     * @param dy        the number of pixels to attempt to scroll by
     * @param minOffset the minimum allowed offset
     * @param maxOffset the maximum allowed offset
     * @return the difference between the old offset and the new offset
     */
    protected final int scrollBy(CoordinatorLayout parent, V header,
                                 int dy, int minOffset, int maxOffset) {
        final int curOffset = getTopBottomOffsetForScrollingSibling();
        // Subtracts dy, so a positive dy (finger moving up) lowers the offset; from 0, a dy of 30
        // targets -30.
        return applyOffset(parent, header, curOffset - dy, minOffset, maxOffset);
    }

    /**
     * Perform a fling of the header view.
     *
     * @param parent the parent CoordinatorLayout which this header view is a child of
     * @param header the header view
     * @param minY   the minimum offset of the fling
     * @param maxY   the maximum offset of the fling
     * @param yVel   the velocity of the fling
     * @return {@code true} if an internal Runnable has been started to deal with the fling.
     */
    final boolean fling(CoordinatorLayout parent, V header,
                        int minY, int maxY, float yVel) {
        // Any running fling is cancelled first, so at most one runnable is posted.
        if (flingRunnable != null) {
            header.removeCallbacks(flingRunnable);
            flingRunnable = null;
        }

        if (scroller == null) {
            scroller = new OverScroller(header.getContext());
        }

        // Only y moves; x stays fixed at 0.
        scroller.fling(
                0, getTopOffset(), // curr
                0, Math.round(yVel), // velocity.
                0, 0, // x
                minY, maxY); // y
        // False means the fling is already done, so onFlingFinished runs immediately.
        if (scroller.computeScrollOffset()) {
            flingRunnable = new FlingRunnable(parent, header);
            ViewCompat.postOnAnimation(header, flingRunnable);
            return true;
        } else {
            onFlingFinished(parent, header);
            return false;
        }
    }

    /**
     * Called when a fling has finished.
     */
    protected void onFlingFinished(CoordinatorLayout parent, V header) {
        // no-op
    }

    /**
     * Whether the user may drag the view.
     *
     * <p>The default implementation returns {@code false}.</p>
     */
    protected boolean canDragView(V view) {
        // Dragging stays off until a subclass overrides this.
        return false;
    }

    /**
     * Return the offset limit used while dragging.
     */
    protected int getMaxDragOffset(V view) {
        // Lets the offset reach -height, i.e. the header moved up by its own height.
        return -view.getHeight();
    }

    /**
     * Return the value whose negation is the lower bound of a fling.
     */
    protected int getMinDragOffset(V view) {
        // fling negates this, so the default lower fling bound is -height.
        return view.getHeight();
    }

    private void startVelocityTracking() {
        // Reuses an existing tracker; it is recycled on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Steps the fling one animation frame at a time until the scroller finishes.
     */
    class FlingRunnable implements Runnable {
        private final CoordinatorLayout parentLayout;
        private final V child;

        FlingRunnable(CoordinatorLayout parentLayout, V child) {
            this.parentLayout = parentLayout;
            this.child = child;
        }

        @Override
        public void run() {
            // A null child or scroller stops the loop without calling onFlingFinished.
            if (child != null && scroller != null) {
                if (scroller.computeScrollOffset()) {
                    scrollTo(parentLayout, child, scroller.getCurrY());
                    // Post ourselves so that we run on the next animation
                    ViewCompat.postOnAnimation(child, this);
                } else {
                    onFlingFinished(parentLayout, child);
                }
            }
        }
    }
}
