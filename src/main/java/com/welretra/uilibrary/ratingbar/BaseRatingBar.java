package com.welretra.uilibrary.ratingbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import unnamed.RatingBar;

/**
 * A row of stars showing a rating in whole and half stars: each star shows the filled drawable,
 * the empty one, or (for a half) the empty one with the left half filled. When touchable, a tap or
 * drag sets the rating to the star under the finger.
 */
public class BaseRatingBar extends LinearLayout implements RatingBar {

    private static final int DEFAULT_NUM_STARS = 5;

    private int numStars = DEFAULT_NUM_STARS;
    private float rating;
    private int starPadding;
    private boolean showEmptyDrawable = true;
    private boolean touchable = true;
    private Drawable emptyDrawable;
    private Drawable filledDrawable;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        emptyDrawable = ContextCompat.getDrawable(context, android.R.drawable.btn_star_big_off);
        filledDrawable = ContextCompat.getDrawable(context, android.R.drawable.btn_star_big_on);
        buildStars();
    }

    /** Whether the user can change the rating by touching the stars. */
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable || !isEnabled() || getWidth() == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                || action == MotionEvent.ACTION_UP) {
            float starWidth = (float) getWidth() / numStars;
            setRating((float) Math.ceil(Math.max(0f, event.getX()) / starWidth));
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void buildStars() {
        removeAllViews();
        for (int i = 0; i < numStars; i++) {
            ImageView star = new ImageView(getContext());
            star.setPadding(i == 0 ? 0 : starPadding, 0, 0, 0);
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        refreshStars();
    }

    private void refreshStars() {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView star = (ImageView) getChildAt(i);
            float fill = rating - i;
            if (fill >= 1f) {
                star.setImageDrawable(filledDrawable);
                star.setVisibility(VISIBLE);
            } else if (fill >= 0.5f) {
                star.setImageDrawable(new HalfStarDrawable(emptyDrawable, filledDrawable));
                star.setVisibility(VISIBLE);
            } else {
                star.setImageDrawable(emptyDrawable);
                star.setVisibility(showEmptyDrawable ? VISIBLE : INVISIBLE);
            }
        }
    }

    @Override
    public void setRatingAnimated(float rating, boolean animate) {
        // The stars change at once; there is no animation to run.
        setRating(rating);
    }

    @Override
    public int getNumStars() {
        return numStars;
    }

    @Override
    public float getRating() {
        return rating;
    }

    @Override
    public int getStarPadding() {
        return starPadding;
    }

    @Override
    public void setEmptyDrawable(Drawable drawable) {
        emptyDrawable = drawable;
        refreshStars();
    }

    @Override
    public void setEmptyDrawableRes(int rc) {
        setEmptyDrawable(ContextCompat.getDrawable(getContext(), rc));
    }

    @Override
    public void setFilledDrawable(Drawable drawable) {
        filledDrawable = drawable;
        refreshStars();
    }

    @Override
    public void setFilledDrawableRes(int rc) {
        setFilledDrawable(ContextCompat.getDrawable(getContext(), rc));
    }

    @Override
    public void setNumStars(int numStars) {
        if (numStars > 0 && numStars != this.numStars) {
            this.numStars = numStars;
            rating = Math.min(rating, numStars);
            buildStars();
        }
    }

    /** Clamped to 0..numStars; fractions below a half star are dropped. */
    @Override
    public void setRating(float rating) {
        this.rating = Math.max(0f, Math.min(rating, numStars));
        refreshStars();
    }

    @Override
    public void setShowEmptyDrawable(boolean show) {
        showEmptyDrawable = show;
        refreshStars();
    }

    @Override
    public void setStarPadding(int padding) {
        if (padding != starPadding) {
            starPadding = padding;
            buildStars();
        }
    }
}
