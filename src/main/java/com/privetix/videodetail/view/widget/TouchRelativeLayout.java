/*
 * RelativeLayout that shows every touch event it dispatches to a single listener before the normal
 * dispatch to its children. The listener cannot consume or change the event.
 */
package com.privetix.videodetail.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class TouchRelativeLayout extends RelativeLayout {

    private OnDispatchTouchListener touchListener;

    public TouchRelativeLayout(Context context) {
        super(context);
    }

    public TouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before interception and child dispatch, so the listener sees even events that a
        // child or this layout later consumes.
        if (null != touchListener) {
            touchListener.onTouchDispatched(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Holds one listener; a new call replaces the old one, and null stops the notifications.
     */
    public void setOnDispatchTouchListener(OnDispatchTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public interface OnDispatchTouchListener {
        void onTouchDispatched(MotionEvent ev);
    }
}
