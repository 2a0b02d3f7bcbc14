package com.privetix.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A like button with its count as text (the comment rows of the video comment panel). A tap runs
 * the click listener first (the rows change their model's count there), then turns the check state
 * over with a short scale and tells the listener (isTransition false);
 * setCheckState only shows a state, telling the listener with isTransition true, so a row that is
 * bound again sends no request. An interceptor may block taps.
 */
public class ScaleImageTextView extends AppCompatTextView {

    public interface OnCheckStateChangeListener {
        void onCheckStateChanged(ScaleImageTextView view, boolean isChecked, boolean isTransition);
    }

    /** Returns true to block the tap. */
    public interface Interceptor {
        boolean intercept();
    }

    private boolean checked;
    private OnCheckStateChangeListener listener;
    private Interceptor interceptor;

    public ScaleImageTextView(Context context) {
        this(context, null);
    }

    public ScaleImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        showState();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setCheckState(boolean checked, boolean animate) {
        this.checked = checked;
        showState();
        if (animate) {
            setScaleX(1.2f);
            setScaleY(1.2f);
            animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        }
        if (listener != null) {
            listener.onCheckStateChanged(this, checked, true);
        }
    }

    /**
     * setCheckState; with fromTap true (in a tap's own click listener) the tap turns the state and
     * tells the listener right after, so the state is only shown.
     */
    public void setChecked(boolean checked, boolean animate, boolean fromTap) {
        if (!fromTap) {
            setCheckState(checked, animate);
            return;
        }
        this.checked = checked;
        showState();
    }

    public void setOnCheckStateChangeListener(OnCheckStateChangeListener listener) {
        this.listener = listener;
    }

    public void setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public boolean performClick() {
        if (interceptor != null && interceptor.intercept()) {
            return false;
        }
        boolean turned = !checked;
        boolean handled = super.performClick();
        setCheckState(turned, true);
        if (listener != null) {
            listener.onCheckStateChanged(this, checked, false);
        }
        return handled;
    }

    private void showState() {
        setSelected(checked);
        setTextColor(checked ? Color.parseColor("#FF4433") : Color.parseColor("#999999"));
        setCompoundDrawablesWithIntrinsicBounds(checked ? android.R.drawable.btn_star_big_on
                : android.R.drawable.btn_star_big_off, 0, 0, 0);
    }
}
