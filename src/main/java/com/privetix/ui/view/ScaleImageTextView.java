package com.privetix.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A like button with its count as text (the comment rows of the video comment panel). A tap turns
 * the check state over with a short scale and tells the listener (isTransition false);
 * setCheckState only shows a state, telling the listener with isTransition true, so a row that is
 * bound again sends no request.
 */
public class ScaleImageTextView extends AppCompatTextView {

    public interface OnCheckStateChangeListener {
        void onCheckStateChanged(ScaleImageTextView view, boolean isChecked, boolean isTransition);
    }

    private boolean checked;
    private OnCheckStateChangeListener listener;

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

    public void setOnCheckStateChangeListener(OnCheckStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        setCheckState(!checked, true);
        if (listener != null) {
            listener.onCheckStateChanged(this, checked, false);
        }
        return super.performClick();
    }

    private void showState() {
        setSelected(checked);
        setTextColor(checked ? Color.parseColor("#FF4433") : Color.parseColor("#999999"));
        setCompoundDrawablesWithIntrinsicBounds(checked ? android.R.drawable.btn_star_big_on
                : android.R.drawable.btn_star_big_off, 0, 0, 0);
    }
}
