package com.privetix.base.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midezo.renvilin.js.R;

/**
 * The title bar of BaseActivity: a back button (icon or text) on the left, the title in the middle,
 * a text button and an icon button on the right, and an optional bottom line. Setters return the
 * bar so they can be chained; the back button finishes the hosting activity until a listener is set.
 */
public class ActionBarView extends LinearLayout {

    private final View statusBarSpacer;
    private final ImageView leftIcon;
    private final TextView leftText;
    private final TextView title;
    private final TextView rightText;
    private final ImageView rightIcon;
    private final ImageView icon;
    private final View bottomLine;

    public ActionBarView(Context context) {
        this(context, null);
    }

    public ActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        statusBarSpacer = new View(context);
        statusBarSpacer.setVisibility(GONE);
        addView(statusBarSpacer, new LayoutParams(LayoutParams.MATCH_PARENT, statusBarHeight()));

        FrameLayout bar = new FrameLayout(context);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));

        LinearLayout left = new LinearLayout(context);
        left.setGravity(Gravity.CENTER_VERTICAL);
        left.setPadding(dp(12), 0, dp(12), 0);
        bar.addView(left, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        leftIcon = new ImageView(context);
        leftIcon.setId(R.id.iv_left);
        leftIcon.setImageResource(R.drawable.base_actionbar_back);
        left.addView(leftIcon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        leftText = new TextView(context);
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftText.setTextColor(Color.parseColor("#333333"));
        leftText.setVisibility(GONE);
        left.addView(leftText);
        left.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });

        title = new TextView(context);
        title.setId(R.id.tv_title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.parseColor("#333333"));
        title.setSingleLine(true);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        right.setPadding(dp(12), 0, dp(12), 0);
        bar.addView(right, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        icon = new ImageView(context);
        icon.setVisibility(GONE);
        right.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        rightText = new TextView(context);
        rightText.setId(R.id.tv_right);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightText.setTextColor(Color.parseColor("#333333"));
        rightText.setPadding(dp(8), 0, 0, 0);
        rightText.setVisibility(GONE);
        right.addView(rightText);
        rightIcon = new ImageView(context);
        rightIcon.setId(R.id.iv_right);
        rightIcon.setVisibility(GONE);
        right.addView(rightIcon, new LinearLayout.LayoutParams(dp(24), dp(24)));

        bottomLine = new View(context);
        bottomLine.setBackgroundColor(Color.parseColor("#EEEEEE"));
        bottomLine.setVisibility(GONE);
        addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private int statusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    private View leftButton() {
        return (View) leftIcon.getParent();
    }

    // ---- title

    public ActionBarView setTitle(CharSequence text) {
        title.setText(text);
        return this;
    }

    public ActionBarView setTitle(int resId) {
        title.setText(resId);
        return this;
    }

    public ActionBarView setTitleText(CharSequence text) {
        return setTitle(text);
    }

    public ActionBarView setText(CharSequence text) {
        return setTitle(text);
    }

    public ActionBarView setTitleColor(int color) {
        title.setTextColor(color);
        return this;
    }

    public ActionBarView setTitleTextColor(int color) {
        return setTitleColor(color);
    }

    public ActionBarView setTitleBold(boolean bold) {
        title.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return this;
    }

    public TextView getTitleView() {
        return title;
    }

    public ActionBarView setTitleVisibility(int visibility) {
        title.setVisibility(visibility);
        return this;
    }

    public ActionBarView setIcon(int resId) {
        icon.setImageResource(resId);
        icon.setVisibility(VISIBLE);
        return this;
    }

    public ActionBarView setIconClickListener(OnClickListener listener) {
        icon.setOnClickListener(listener);
        return this;
    }

    // ---- left (back) button

    public ActionBarView setBackVisible(boolean visible) {
        leftButton().setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ActionBarView setBackArrowVisibility(boolean visible) {
        return setBackVisible(visible);
    }

    public ActionBarView setLeftBackVisible(boolean visible) {
        return setBackVisible(visible);
    }

    public ActionBarView setBackVisibility(int visibility) {
        leftButton().setVisibility(visibility);
        return this;
    }

    public ActionBarView setLeftVisibility(int visibility) {
        return setBackVisibility(visibility);
    }

    public ActionBarView setBackEnabled(boolean enabled) {
        leftButton().setEnabled(enabled);
        return this;
    }

    public ActionBarView setBackText(CharSequence text) {
        return setLeftText(text);
    }

    public ActionBarView setLeftText(CharSequence text) {
        leftText.setText(text);
        leftText.setVisibility(VISIBLE);
        leftIcon.setVisibility(GONE);
        return this;
    }

    public ActionBarView setLeftIcon(int resId) {
        leftIcon.setImageResource(resId);
        leftIcon.setVisibility(VISIBLE);
        leftText.setVisibility(GONE);
        return this;
    }

    public ActionBarView setBackClickListener(OnClickListener listener) {
        leftButton().setOnClickListener(listener);
        return this;
    }

    public ActionBarView setLeftClickListener(OnClickListener listener) {
        return setBackClickListener(listener);
    }

    public ActionBarView setOnLeftClickListener(OnClickListener listener) {
        return setBackClickListener(listener);
    }

    public ActionBarView setLeftOnClickListener(OnClickListener listener) {
        return setBackClickListener(listener);
    }

    // ---- right text button

    public TextView getRightText() {
        return rightText;
    }

    public ActionBarView setRightText(CharSequence text) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
        return this;
    }

    public ActionBarView setRightTitle(CharSequence text) {
        return setRightText(text);
    }

    public ActionBarView setActionText(CharSequence text) {
        return setRightText(text);
    }

    public ActionBarView setRightButtonText(CharSequence text) {
        return setRightText(text);
    }

    public ActionBarView setRightTextColor(int color) {
        rightText.setTextColor(color);
        return this;
    }

    /** A colour list, so the right text follows its enabled state. */
    public ActionBarView setRightTextColor(ColorStateList colors) {
        rightText.setTextColor(colors);
        return this;
    }

    public ActionBarView setRightEnabled(boolean enabled) {
        rightText.setEnabled(enabled);
        rightIcon.setEnabled(enabled);
        return this;
    }

    public ActionBarView setRightVisible(boolean visible) {
        return setRightVisibility(visible ? VISIBLE : GONE);
    }

    public ActionBarView setMenuVisible(boolean visible) {
        return setRightVisible(visible);
    }

    public ActionBarView setRightVisibility(int visibility) {
        // Hiding hides both right buttons; showing shows only those that have content.
        if (visibility == VISIBLE) {
            rightText.setVisibility(rightText.getText().length() > 0 ? VISIBLE : GONE);
            rightIcon.setVisibility(rightIcon.getDrawable() != null ? VISIBLE : GONE);
        } else {
            rightText.setVisibility(visibility);
            rightIcon.setVisibility(visibility);
        }
        return this;
    }

    public ActionBarView setRightClickListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);
        rightIcon.setOnClickListener(listener);
        return this;
    }

    public ActionBarView setRightOnClickListener(OnClickListener listener) {
        return setRightClickListener(listener);
    }

    public ActionBarView setRightButtonClickListener(OnClickListener listener) {
        return setRightClickListener(listener);
    }

    // ---- right icon button

    public ActionBarView setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
        rightIcon.setVisibility(VISIBLE);
        return this;
    }

    public ActionBarView setRightImage(int resId) {
        return setRightIcon(resId);
    }

    public ActionBarView setRightIconVisibility(int visibility) {
        rightIcon.setVisibility(visibility);
        return this;
    }

    public ActionBarView setRightIconClickListener(OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
        return this;
    }

    // ---- decoration

    public ActionBarView setShowBottomLine(boolean show) {
        bottomLine.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public ActionBarView statusBarSpacerEnabled(boolean enabled) {
        statusBarSpacer.setVisibility(enabled ? VISIBLE : GONE);
        return this;
    }
}
