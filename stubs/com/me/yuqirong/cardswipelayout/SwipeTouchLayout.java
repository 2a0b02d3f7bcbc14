// Small working replacement of SwipeTouchLayout (com.me.yuqirong.cardswipelayout) for this app,
// written from its callers (the project's CardLayoutManager, MatchingCardAdapter): a card
// container that reports to its listener when a touch starts on it, each move, and once per
// gesture when the finger has moved far enough to count as a swipe. Taps still reach the
// card's children.
package com.me.yuqirong.cardswipelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeTouchLayout extends FrameLayout {

    public interface SwipeTouchListener {
        void onSwipeStart(View view, MotionEvent event);

        void onTouchMove(MotionEvent event);

        void onSwiped(View view, MotionEvent event);
    }

    private SwipeTouchListener listener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiped;

    public SwipeTouchLayout(Context context) {
        this(context, null);
    }

    public SwipeTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeTouchListener(SwipeTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (listener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    swiped = false;
                    listener.onSwipeStart(this, ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    listener.onTouchMove(ev);
                    float dx = ev.getRawX() - downX;
                    float dy = ev.getRawY() - downY;
                    if (!swiped && dx * dx + dy * dy > touchSlop * touchSlop) {
                        swiped = true;
                        listener.onSwiped(this, ev);
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps receiving the gesture so the moves after ACTION_DOWN arrive here too.
        return listener != null || super.onTouchEvent(event);
    }
}
