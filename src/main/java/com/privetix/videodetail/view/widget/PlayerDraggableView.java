/*
 * Lets the user drag one child (the dragged view) down, or right from the left edge, to dismiss
 * it, using ViewDragHelper for capture, clamping and settling. onInterceptTouchEvent claims
 * gestures over the dragged view. onTouchEvent fixes a direction from the early movement and then
 * either feeds ViewDragHelper, sending the child a cancel, or forwards the raw event to the child.
 * On release, DragCallback compares the displacement with screen-based thresholds and calls
 * hideToBottom, hideToRight or resetToTop. Drags are blocked while fullScreen is set or the
 * DanmakuStateListener reports isReady, and every position change is reported to that listener.
 */
package com.privetix.videodetail.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.welretra.uilibrary.R;

import unnamed.DensityUtils;
import unnamed.DanmakuStateListener;

public class PlayerDraggableView extends LinearLayout {
    /**
     * Sentinel compared with the pointer id that is read at the start of each touch callback.
     */
    private static final int INVALID_POINTER = -1;
    private static final String TAG = "vivid_drag";

    /**
     * Targets for animateToMode: show slides the dragged view back to the origin, and the two hide
     * modes slide it fully off to the bottom or to the right.
     */
    private static final int MODE_SHOW = 0;
    private static final int MODE_HIDE_BOTTOM = 1;
    private static final int MODE_RESERVED = 2;
    private static final int MODE_HIDE_RIGHT = 3;

    private ViewDragHelper dragHelper;
    /**
     * Overwritten on every event with the id of the pointer at the event's action index.
     */
    private int activePointerId = INVALID_POINTER;

    /**
     * Resource ids read from the XML attributes, defaulting to 0; bindViews resolves them to views
     * once inflation is done.
     */
    private int dragViewId;
    private int topViewId;

    private View draggedView;
    private View topView;

    /**
     * While true, no new drag can start; moves go straight to the dragged view.
     */
    private boolean fullScreen = false;
    private boolean scrollToTop = true;
    /**
     * Coordinates of the ACTION_DOWN; the deltas and the move distance are measured from here.
     */
    private double downX = 0;
    private double downY = 0;
    private double deltaX;
    private double deltaY;
    private double moveDistance = 0;
    /**
     * When false, a second finger cancels both the child's gesture and any drag.
     */
    private boolean canDoublePointer;
    /**
     * Latches true once the finger has moved at least the touch slop, which freezes the current
     * direction until the gesture ends.
     */
    public boolean dragging = false;
    public final String STATE_IDLE = "IDLE";
    public final String STATE_TOP = "TOP";
    public final String STATE_BOTTOM = "BOTTOM";
    public final String STATE_LEFT = "LEFT";
    public final String STATE_RIGHT = "RIGHT";
    /**
     * Read by DragCallback to decide which axis the dragged view may follow.
     */
    public String direction = STATE_TOP;
    /**
     * Set once a MOVE has been handed to ViewDragHelper, so later moves skip the blocking checks
     * and the release still reaches the helper; reset at gesture end.
     */
    private boolean dragHandled = false;

    private DanmakuStateListener draggableListener;

    public PlayerDraggableView(Context context) {
        super(context);
        this.setOrientation(VERTICAL);
        initDragHelper(context);
    }

    public PlayerDraggableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(VERTICAL);
        initDragHelper(context);
        readAttributes(attrs);
    }

    public PlayerDraggableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(VERTICAL);
        initDragHelper(context);
        readAttributes(attrs);
    }

    /**
     * Reads the two view ids; the TypedArray must be recycled after reading.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.draggable_view);
        dragViewId = ta.getResourceId(R.styleable.draggable_view_drag_view_id, 0);
        topViewId = ta.getResourceId(R.styleable.draggable_view_top_view_id, 0);
        ta.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Layout previews skip the lookup, so draggedView and topView stay null there.
        if (!isInEditMode())
            bindViews();
    }

    private void bindViews() {
        draggedView = findViewById(dragViewId);
        topView = findViewById(topViewId);

        if (getBackground() == null)
            setBackgroundColor(0x00000000);
    }

    private void initDragHelper(Context context) {
        // DragCallback's constructor casts the context to Activity, so this view must be created
        // with an Activity context.
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback(this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);
        if (!isEnabled()) return false;

        // Pointer id of the finger that caused this action.
        activePointerId = ev.getPointerId(MotionEventCompat.getActionIndex(ev));
        if (activePointerId == INVALID_POINTER)
            return false;
        // The raw action is compared, so pointer-down and pointer-up actions fall into the default
        // branch.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                dragHelper.cancel();
                return false;
            }
            default: {
                // Intercepts whenever the touch lies over the dragged view, even before
                // ViewDragHelper asks to, so onTouchEvent gets every event of that gesture and
                // forwards it to the child itself.
                boolean flag = dragHelper.isViewUnder(draggedView, (int) ev.getX(), (int) ev.getY());
                return dragHelper.shouldInterceptTouchEvent(ev) || flag;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        activePointerId = ev.getPointerId(MotionEventCompat.getActionIndex(ev));
        if (activePointerId == INVALID_POINTER) {
            return false;
        }

        // multi-touch cancels the child's gesture and any drag in progress
        if (!canDoublePointer && ev.getPointerCount() > 1) {
            // The obtained event carries ACTION_CANCEL, so the child drops its own gesture.
            draggedView.dispatchTouchEvent(obtainActionEvent(ev, MotionEvent.ACTION_CANCEL));
            dragHelper.cancel();
            return false;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The helper only sees the down when a drag may start; the child always sees it so
                // that taps still work.
                downX = ev.getX();
                downY = ev.getY();
                if (!fullScreen && !isListenerBlocking()) {
                    dragHelper.processTouchEvent(ev);
                }
                draggedView.dispatchTouchEvent(ev);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                deltaX = ev.getX() - downX;
                deltaY = ev.getY() - downY;

                // Direction is reclassified on every move until dragging latches. A move counts as
                // vertical when |deltaY| exceeds half of |deltaX|: deltaX 10, deltaY 8 gives
                // BOTTOM because 8 > 5, and deltaX -20, deltaY 6 gives LEFT because 6 <= 10.
                if (!dragging) {
                    if (deltaY > 0 && Math.abs(deltaY) > Math.abs(deltaX) * 0.5) {
                        direction = STATE_BOTTOM;
                    } else if (deltaY <= 0 && Math.abs(deltaY) > Math.abs(deltaX) * 0.5) {
                        direction = STATE_TOP;
                    } else if (deltaX <= 0 && Math.abs(deltaY) <= Math.abs(deltaX) * 0.5) {
                        direction = STATE_LEFT;
                    } else if (deltaX > 0 && Math.abs(deltaY) <= Math.abs(deltaX) * 0.5) {
                        direction = STATE_RIGHT;
                    } else {
                        direction = STATE_IDLE;
                    }

                    // Straight-line distance from the down point: a move of 3 px across and 4 px
                    // down gives 5.
                    moveDistance = Math.sqrt(Math.pow(Math.abs(ev.getX()) - Math.abs(downX), 2) + Math.pow(Math.abs(ev.getY()) - Math.abs(downY), 2));
                    if (moveDistance >= dragHelper.getTouchSlop()) {
                        dragging = true;
                    }
                }
                // When drags are blocked and none has been taken yet, the child receives the moves
                // unchanged.
                if (!dragHandled && (isListenerBlocking() || fullScreen)) {
                    draggedView.dispatchTouchEvent(ev);
                    break;
                }
                // A downward gesture is given to the helper even before the slop is reached, and
                // the child is cancelled so the two do not both react; the obtained event is
                // recycled after dispatch.
                if (direction.equals(STATE_BOTTOM)) {
                    dragHandled = true;
                    dragHelper.processTouchEvent(ev);
                    MotionEvent cancelEvent = obtainActionEvent(ev, MotionEvent.ACTION_CANCEL);
                    draggedView.dispatchTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                    break;
                }
                // a right swipe starting at the left edge drags only while the top view is fully visible
                if (downX <= 30 && isTopViewAtTop() && direction.equals(STATE_RIGHT)) {
                    dragHandled = true;
                    dragHelper.processTouchEvent(ev);
                    MotionEvent cancelEvent = obtainActionEvent(ev, MotionEvent.ACTION_CANCEL);
                    draggedView.dispatchTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                    break;
                }
                // Left and upward moves never drag: within the slop the direction is reset to
                // IDLE, and beyond it any helper drag is cancelled; either way the child keeps the
                // event.
                if (Math.abs(deltaY) < dragHelper.getTouchSlop()) {
                    direction = STATE_IDLE;
                    draggedView.dispatchTouchEvent(ev);
                } else {
                    dragHelper.cancel();
                    draggedView.dispatchTouchEvent(ev);
                }
                break;
            }
            default: {
                // Handles UP, CANCEL and pointer actions by ending the gesture: the slop latch is
                // cleared and the child gets the event first.
                moveDistance = 0;
                dragging = false;
                draggedView.dispatchTouchEvent(ev);
                // True when the dragged view is already pushed down. The helper then still gets
                // the release while the listener blocks, so a partly dragged view settles instead
                // of staying where it was left.
                boolean isBelow = draggedView.getTop() > 0;
                if (dragHandled || (!fullScreen && (!isListenerBlocking() || isBelow))) {
                    dragHelper.processTouchEvent(ev);
                }
                dragHandled = false;
            }
        }

        // Keeps consuming while the dragged view's top is above this view's bottom edge, and stops
        // once it has been pushed fully below.
        return !isBelowScreen();
    }

    /**
     * True when the visible part of topView starts at its own top edge, meaning none of it is
     * clipped or scrolled off above.
     */
    public boolean isTopViewAtTop() {
        Rect localRect = new Rect();
        topView.getLocalVisibleRect(localRect);
        return localRect.top == 0;
    }

    /**
     * Builds a single-pointer copy with the given action, keeping times, position and meta state;
     * callers own the returned event.
     */
    private MotionEvent obtainActionEvent(MotionEvent ev, int action) {
        return MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), action, ev.getX(), ev.getY(), ev.getMetaState());
    }

    public void setDraggableListener(DanmakuStateListener listener) {
        this.draggableListener = listener;
    }

    /**
     * Drives the settle animations started by smoothSlideViewTo and settleCapturedViewAt, posting
     * another frame until the helper reports that it is done.
     */
    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void show() {
        animateToMode(MODE_SHOW);
    }

    public void hideTemporarily() {
        // The child is hidden while it snaps back to the origin and reappears after 400 ms through
        // a Handler on the calling thread's looper.
        draggedView.setVisibility(INVISIBLE);
        if (dragHelper.smoothSlideViewTo(draggedView, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                draggedView.setVisibility(VISIBLE);
            }
        }, 400);
    }

    public void hideToBottom() {
        animateToMode(MODE_HIDE_BOTTOM);

    }

    public void hideToRight() {
        animateToMode(MODE_HIDE_RIGHT);
    }

    public boolean isAtTop() {
        // Treats a position within 10 px of the origin on both axes as at the top.
        return draggedView.getTop() < 10 && Math.abs(draggedView.getLeft()) < 10;
    }

    public boolean isBelowScreen() {
        // The dragged view counts as below the screen once its top reaches this layout's own
        // height.
        return draggedView.getTop() >= getHeight();
    }

    public boolean isHidden() {
        return isBelowScreen();
    }


    /**
     * Called by DragCallback for every position change; only the top offset is reported.
     */
    void onPositionChanged(int top) {
        dispatchPosition(top);
    }

    private boolean isPointInView(View view, int x, int y) {
        int[] view_xy = new int[2];
        view.getLocationOnScreen(view_xy);

        int[] parent_xy = new int[2];
        this.getLocationOnScreen(parent_xy);
        int screen_x, screen_y;
        screen_x = parent_xy[0] + x;
        screen_y = parent_xy[1] + y;

        return screen_x >= view_xy[0] && screen_x < view_xy[0] + view.getWidth() &&
                screen_y >= view_xy[1] && screen_y < view_xy[1] + view.getHeight();
    }

    /**
     * Reports a started slide to the bottom through the listener's onShow.
     */
    private void notifyDragClosed() {
        if (draggableListener != null) {
            draggableListener.onShow();
        }
    }

    private void dispatchPosition(int top) {
        if (draggableListener != null) {
            draggableListener.onProgress(top);
        }
    }

    /**
     * While the listener reports ready, touches do not start drags.
     */
    private boolean isListenerBlocking() {
        return draggableListener != null && draggableListener.isReady();
    }

    public void setScrollToTop(boolean scrollToTop) {
        this.scrollToTop = scrollToTop;
    }

    public void resetToTop() {
        draggedView.setVisibility(VISIBLE);
        // ViewDragHelper accepts settleCapturedViewAt only during Callback.onViewReleased and
        // throws IllegalStateException otherwise, so this must run from the release path.
        dragHelper.settleCapturedViewAt(0, 0);
        ViewCompat.postInvalidateOnAnimation(PlayerDraggableView.this);
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setCanDoublePointer(boolean canDoublePointer) {
        this.canDoublePointer = canDoublePointer;
    }

    /**
     * SHOW fades the whole layout in over 500 ms and slides the child back to (0, 0). The hide
     * modes slide the child by the root view's height or width. The listener is told only when
     * smoothSlideViewTo reports that there is a distance to animate.
     */
    private void animateToMode(int mode) {
        if (mode == MODE_SHOW) {
            setVisibility(View.VISIBLE);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            startAnimation(alphaAnimation);
            draggedView.setVisibility(VISIBLE);
            if (dragHelper.smoothSlideViewTo(draggedView, 0, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else if (mode == MODE_HIDE_BOTTOM) {
            if (dragHelper.smoothSlideViewTo(draggedView, 0, getRootView().getHeight())) {
                ViewCompat.postInvalidateOnAnimation(this);
                notifyDragClosed();
            }
        } else if (mode == MODE_HIDE_RIGHT) {
            if (dragHelper.smoothSlideViewTo(draggedView, getRootView().getWidth(), 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
                if (draggableListener != null) {
                    draggableListener.onReset();
                }
            }
        }
    }

    /**
     * Translates helper callbacks into this layout's rules: vertical drags are damped and kept at
     * or below the origin, only the chosen axis moves, and the release decides between dismissing
     * and snapping back.
     */
    public static class DragCallback extends ViewDragHelper.Callback {

        /**
         * The thresholds are static, so each new callback overwrites them with a quarter of the
         * screen height and a quarter of the screen width. flingVelocity is in pixels per second,
         * the unit ViewDragHelper passes to onViewReleased.
         */
        private static float verticalThreshold = 200;
        private static float flingVelocity = 5000;
        private static float horizontalThreshold = 200;

        private PlayerDraggableView owner;
        /**
         * Damped vertical offset summed over the current drag; cleared on release.
         */
        private int dy;

        public DragCallback(PlayerDraggableView view) {
            owner = view;
            verticalThreshold = DensityUtils.getScreenHeight((Activity) owner.getContext()) / 4;
            horizontalThreshold = DensityUtils.getScreenWidth((Activity) owner.getContext()) * 0.25f;
        }

        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            // Any child the helper finds under the pointer may be captured.
            return true;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            owner.onPositionChanged(top);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            final int topBound = 0;
            // The proposed top is ignored in favour of the summed, damped steps. Each step keeps
            // 2/3 with integer truncation, so three 3 px moves give a top of 6, while 1 px moves
            // give 0 and do not move the view.
            dy = dy * 2 / 3;
            this.dy += dy;
            // Horizontal drags pin the top at 0, and the result never goes above 0. The running
            // sum can still go negative, and later downward moves must first make up that amount.
            return (owner.direction.equals(owner.STATE_LEFT) || owner.direction.equals(owner.STATE_RIGHT)) ? topBound : Math.max(this.dy, topBound);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Vertical directions pin left at 0; LEFT and RIGHT follow the finger without bounds.
            return (owner.direction.equals(owner.STATE_TOP) || owner.direction.equals(owner.STATE_BOTTOM)) ? 0 : left;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            dy = 0;
            int top = releasedChild.getTop();
            int left = releasedChild.getLeft();
            // The axis with the larger displacement decides. With a 1080 px wide screen, a left
            // offset of 300 passes the 270 threshold and hides the view to the right, while 200
            // snaps it back.
            if (Math.abs(left) > Math.abs(top)) {
                if (Math.abs(left) >= horizontalThreshold) {
                    owner.hideToRight();
                } else {
                    owner.resetToTop();
                }
            } else {
                handleRelease(top, yvel);
            }
        }

        private void handleRelease(int top, float yvel) {
            // Dismisses when the top has passed a quarter of the screen height (480 on a 1920 px
            // screen) or when the release is a downward fling faster than 5000 px/s.
            if (top >= verticalThreshold || yvel > flingVelocity) {
                owner.hideToBottom();
            } else {
                owner.resetToTop();
            }
        }
    }
}
