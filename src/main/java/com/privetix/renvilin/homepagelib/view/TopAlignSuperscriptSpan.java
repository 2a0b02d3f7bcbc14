package com.privetix.renvilin.homepagelib.view;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Raises the text it covers towards the top of the line (LaunchCouponDialog's "￥" sign): the
 * baseline moves up by the given share of the font's ascent, e.g. 0.35f for 35%.
 */
public class TopAlignSuperscriptSpan extends MetricAffectingSpan {

    private final float shiftRatio;

    public TopAlignSuperscriptSpan(float shiftRatio) {
        this.shiftRatio = shiftRatio;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        shift(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        shift(paint);
    }

    private void shift(TextPaint paint) {
        // ascent() is negative, so adding a share of it moves the baseline up
        paint.baselineShift += (int) (paint.ascent() * shiftRatio);
    }
}
