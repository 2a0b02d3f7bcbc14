package com.hh.common.widget;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A toast shown inside a page rather than by the system: a rounded dark label centred in the page
 * that removes itself after the short or long toast time. It is found again by its view tag.
 */
public class ToastDialog extends TextView {
    private static final String VIEW_TAG = "hh_toast_dialog";
    private static final long SHORT_DURATION_MS = 2000;
    private static final long LONG_DURATION_MS = 3500;

    private final ViewGroup page;
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public ToastDialog(ViewGroup page) {
        super(page.getContext());
        this.page = page;
        setTag(VIEW_TAG);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setGravity(Gravity.CENTER);
        int padding = dp(12);
        setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(6));
        setBackground(background);
    }

    public static String getViewTag() {
        return VIEW_TAG;
    }

    public void show(CharSequence msg, boolean longDuration) {
        setText(msg);
        if (getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            page.addView(this, params);
        }
        removeCallbacks(dismissTask);
        postDelayed(dismissTask, longDuration ? LONG_DURATION_MS : SHORT_DURATION_MS);
    }

    public void dismiss() {
        removeCallbacks(dismissTask);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
