package com.welretra.uilibrary.ratingbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** A half star for BaseRatingBar: the empty star with its left half covered by the filled one. */
class HalfStarDrawable extends Drawable {

    private final Drawable empty;
    private final Drawable filled;

    HalfStarDrawable(Drawable empty, Drawable filled) {
        this.empty = empty;
        this.filled = filled;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (empty != null) {
            empty.setBounds(bounds);
        }
        if (filled != null) {
            filled.setBounds(bounds);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (empty != null) {
            empty.draw(canvas);
        }
        if (filled != null) {
            Rect b = getBounds();
            int save = canvas.save();
            canvas.clipRect(b.left, b.top, b.left + b.width() / 2, b.bottom);
            filled.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return filled != null ? filled.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return filled != null ? filled.getIntrinsicHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        if (empty != null) {
            empty.setAlpha(alpha);
        }
        if (filled != null) {
            filled.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (empty != null) {
            empty.setColorFilter(colorFilter);
        }
        if (filled != null) {
            filled.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
