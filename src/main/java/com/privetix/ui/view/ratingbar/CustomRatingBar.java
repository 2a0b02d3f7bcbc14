package com.privetix.ui.view.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.skeleton.modules.dynamic.entity.HunterEntity;

import java.util.Locale;

/**
 * A hunter's rating in one row: five stars filled to the rating (half stars when enabled), then
 * the score, the hunter level and the order count, each of which can be hidden. The setters
 * return the bar so they can be chained. An editable bar lets a tap or drag on the stars change
 * the rating. Style 0 shows the texts in dark grey, style 1 in light grey.
 */
public class CustomRatingBar extends LinearLayout {

    private static final int MAX_STARS = 5;

    private final StarsView starsView;
    private final TextView scoreText;
    private final TextView levelText;
    private final TextView countText;
    private boolean showScore = true;
    private boolean showLevel = true;
    private boolean showOrderCount = true;
    private HunterEntity hunter;

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        starsView = new StarsView(context);
        addView(starsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        scoreText = addText(context);
        levelText = addText(context);
        countText = addText(context);
        setStyle(0);
        updateTexts();
    }

    private TextView addText(Context context) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setSingleLine(true);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = dp(6);
        addView(text, params);
        return text;
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    /** Star width and height in dp. */
    public CustomRatingBar setStarSize(int widthDp, int heightDp) {
        starsView.starWidth = dp(widthDp);
        starsView.starHeight = dp(heightDp);
        starsView.requestLayout();
        starsView.invalidate();
        return this;
    }

    /** Gap between stars in dp. */
    public CustomRatingBar setStarSpacing(float spacingDp) {
        starsView.spacing = dp(spacingDp);
        starsView.requestLayout();
        starsView.invalidate();
        return this;
    }

    /** Fills the stars to the hunter's star score and shows its score, level and orders. */
    public CustomRatingBar setHunter(HunterEntity hunter) {
        this.hunter = hunter;
        if (hunter != null) {
            setRating(hunter.starNum);
        } else {
            setRating(0f);
        }
        updateTexts();
        return this;
    }

    /** Lights this many whole stars (a level shown as stars). */
    public CustomRatingBar setStarCount(int count) {
        return setRating(count);
    }

    public CustomRatingBar setRating(float rating) {
        starsView.setRating(rating);
        return this;
    }

    public float getRating() {
        return starsView.rating;
    }

    /** Whether a tap or drag on the stars changes the rating. */
    public CustomRatingBar setEditable(boolean editable) {
        starsView.editable = editable;
        return this;
    }

    /** Whether ratings between whole stars show as half stars; otherwise they round down. */
    public CustomRatingBar setHalfEnabled(boolean halfEnabled) {
        starsView.halfEnabled = halfEnabled;
        starsView.invalidate();
        return this;
    }

    public CustomRatingBar setShowScore(boolean show) {
        showScore = show;
        updateTexts();
        return this;
    }

    public CustomRatingBar setShowLevel(boolean show) {
        showLevel = show;
        updateTexts();
        return this;
    }

    public CustomRatingBar setShowOrderCount(boolean show) {
        showOrderCount = show;
        updateTexts();
        return this;
    }

    /** Shows or hides all texts next to the stars. */
    public CustomRatingBar setShowText(boolean show) {
        showScore = show;
        showLevel = show;
        showOrderCount = show;
        updateTexts();
        return this;
    }

    public CustomRatingBar setScoreTextSize(float sizeSp) {
        scoreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return this;
    }

    public CustomRatingBar setLevelTextSize(float sizeSp) {
        levelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return this;
    }

    public CustomRatingBar setCountTextSize(float sizeSp) {
        countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return this;
    }

    /** 0: dark grey texts, 1: light grey texts. */
    public CustomRatingBar setStyle(int style) {
        int color = style == 1 ? Color.parseColor("#999999") : Color.parseColor("#333333");
        scoreText.setTextColor(color);
        levelText.setTextColor(color);
        countText.setTextColor(color);
        return this;
    }

    /** Taps on the order count (the hunter's evaluations) go to this listener. */
    public CustomRatingBar setOnEvaluateClick(OnClickListener listener) {
        countText.setOnClickListener(listener);
        countText.setClickable(listener != null);
        return this;
    }

    private void updateTexts() {
        boolean hasHunter = hunter != null;
        scoreText.setText(hasHunter ? String.format(Locale.US, "%.1f", hunter.starNum) : "");
        levelText.setText(hasHunter ? "Lv." + hunter.hunterLevel : "");
        countText.setText(hasHunter ? hunter.orderNum + "单" : "");
        scoreText.setVisibility(hasHunter && showScore ? VISIBLE : GONE);
        levelText.setVisibility(hasHunter && showLevel ? VISIBLE : GONE);
        countText.setVisibility(hasHunter && showOrderCount ? VISIBLE : GONE);
    }

    /** Draws the five stars, filled from the left to the rating. */
    private final class StarsView extends View {
        private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path star = new Path();
        int starWidth;
        int starHeight;
        int spacing;
        float rating;
        boolean editable = true;
        boolean halfEnabled = true;

        StarsView(Context context) {
            super(context);
            starWidth = dp(13);
            starHeight = dp(13);
            spacing = dp(2);
            fillPaint.setColor(Color.parseColor("#FFC107"));
            emptyPaint.setColor(Color.parseColor("#E1E1E1"));
        }

        void setRating(float value) {
            rating = Math.max(0f, Math.min(MAX_STARS, value));
            invalidate();
        }

        private float shownRating() {
            if (halfEnabled) {
                return (float) Math.floor(rating * 2f) / 2f;
            }
            return (float) Math.floor(rating);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MAX_STARS * starWidth + (MAX_STARS - 1) * spacing + getPaddingLeft() + getPaddingRight();
            int height = starHeight + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float shown = shownRating();
            for (int i = 0; i < MAX_STARS; i++) {
                float left = getPaddingLeft() + i * (starWidth + spacing);
                float top = getPaddingTop();
                buildStar(left, top);
                canvas.drawPath(star, emptyPaint);
                float fill = Math.max(0f, Math.min(1f, shown - i));
                if (fill > 0f) {
                    canvas.save();
                    canvas.clipRect(left, top, left + starWidth * fill, top + starHeight);
                    canvas.drawPath(star, fillPaint);
                    canvas.restore();
                }
            }
        }

        private void buildStar(float left, float top) {
            star.reset();
            float cx = left + starWidth / 2f;
            float cy = top + starHeight / 2f;
            float outerX = starWidth / 2f;
            float outerY = starHeight / 2f;
            for (int k = 0; k < 10; k++) {
                double angle = Math.PI / 5 * k - Math.PI / 2;
                float scale = k % 2 == 0 ? 1f : 0.4f;
                float x = cx + (float) Math.cos(angle) * outerX * scale;
                float y = cy + (float) Math.sin(angle) * outerY * scale;
                if (k == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!editable) {
                return false;
            }
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
                float x = event.getX() - getPaddingLeft();
                float value = x / (starWidth + spacing);
                setRating(halfEnabled ? (float) Math.ceil(value * 2f) / 2f : (float) Math.ceil(value));
                return true;
            }
            return action == MotionEvent.ACTION_CANCEL;
        }
    }
}
