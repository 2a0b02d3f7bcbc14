/*
 * An EditText that fits its wrapped text by shrinking the text size from the maximum toward the
 * minimum, then steps its own layout width and height down or up until the text just fits. Sizes
 * are measured on a private TextPaint copy through StaticLayout, so the view's own paint is not
 * changed while trying sizes. A scale factor multiplies text sizes, step, minimum box and padding,
 * and bakeScale folds it into the stored values. A text change runs both fits, while a size change
 * re-fits only the text size.
 */
package com.privetix.medialibrary.sticker;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;

import unnamed.DensityUtils;

/**
 * 自适应文字大小输入框
 */
public class AutoAdjustSizeEditText extends EditText {

    /**
     * Pixel amount added to or removed from both inner width and height on each resize step,
     * multiplied by scale.
     */
    private float stepSize;
    private float minTextSize;
    private float maxTextSize;
    private float minHeight;
    private float minWidth;
    private float scale = 1;
    /**
     * Padding recorded by the first setPadding call, with -1 meaning nothing recorded yet;
     * setScale multiplies these values.
     */
    private int[] basePadding = new int[]{-1, -1, -1, -1};
    private TextPaint paint;

    public AutoAdjustSizeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        stepSize = DensityUtils.dpToPx(getContext(), 10);
        // Text sizes are in sp, because setTextSize(float) uses sp and fitTextSize converts them
        // with scaledDensity.
        minTextSize = 16;
        maxTextSize = 24;
        paint = new TextPaint();
        paint.set(getPaint());
    }

    /**
     * 设置字体大小
     */
    private void fitTextSize(String text, int maxWidth) {
        if (maxWidth <= 0) {
            return;
        }
        // Only the inner area counts, since StaticLayout wraps within the width it is given and
        // its height is compared to the inner height.
        int targetWidth = maxWidth - getPaddingLeft() - getPaddingRight();
        int targetHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (targetWidth <= 0) {
            return;
        }
        //获取参考大小
        float textSize = maxTextSize * scale;
        float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(textSize * scaledDensity);
        //获取当前字体大小的完全展示所需要的高度
        StaticLayout layout = buildLayout(text, targetWidth);
        //循环调整，直至达到要求
        while (layout.getHeight() > targetHeight) {
            // Steps down 2 sp times scale, so with max 24, min 16 and scale 1 it tries 24, 22, 20,
            // 18, 16; at 14 it clamps to 16 and stops even if the text still overflows.
            textSize -= 2 * scale;
            if (textSize < minTextSize * scale) {
                textSize = minTextSize * scale;
                break;
            }
            paint.setTextSize(textSize * scaledDensity);
            layout = buildLayout(text, targetWidth);
        }
        //设置合适的字体大小
        setTextSize((int) textSize);

    }

    /**
     * 根据内容调整输入框大小
     */
    private void fitViewSize(String text) {
        if (getWidth() <= 0 || getHeight() <= 0 || paint == null) {
            return;
        }
        int targetWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int targetHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        //缩小容器大小，使字体基本内容占满容器
        float targetLength = minHeight * scale;
        float mWidth = minWidth * scale;
        // Shrinks both dimensions together while each stays above its scaled minimum and the text
        // still fits with room, leaving the smallest box found.
        while (targetWidth - stepSize * scale > mWidth &&
                targetHeight - stepSize * scale > targetLength &&
                buildLayout(text, targetWidth).getHeight() < targetHeight) {
            targetWidth -= stepSize * scale;
            targetHeight -= stepSize * scale;
        }

        // Grows both dimensions together until the text fits, so at 20 px per step an overflow of
        // 30 px takes two steps.
        while (buildLayout(text, targetWidth).getHeight() > targetHeight) {
            targetWidth += stepSize * scale;
            targetHeight += stepSize * scale;
        }

        //使用布局设置容器的大小
        if (targetHeight != getHeight() - getPaddingTop() - getPaddingBottom() &&
                targetWidth != getWidth() - getPaddingLeft() - getPaddingRight()) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = targetHeight + getPaddingTop() + getPaddingBottom();
            layoutParams.width = targetWidth + getPaddingLeft() + getPaddingRight();
            setLayoutParams(layoutParams);
        }
    }

    private StaticLayout buildLayout(String text, int targetWidth) {
        return new StaticLayout(text, paint, targetWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
    }

    public void autoFit() {
        // Fits the text size to the current width before resizing the box, because fitViewSize
        // measures with the paint size fitTextSize just set.
        fitTextSize(getText().toString(), getWidth());
        fitViewSize(getText().toString());
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Only the first padding is kept as the base, so the scaled padding set later by setScale
        // does not replace it.
        if (basePadding[0] == -1) {
            basePadding[0] = left;
            basePadding[1] = top;
            basePadding[2] = right;
            basePadding[3] = bottom;
        }
        super.setPadding(left, top, right, bottom);
    }

    public void setMinTextSize(float unscaledMinSize) {
        if (unscaledMinSize > 0) {
            minTextSize = unscaledMinSize;
            // Unlike setMaxTextSize, this leaves the current text size as it is and only asks for
            // a new layout pass.
            requestLayout();
        }
    }

    public void setMaxTextSize(float unscaledMaxSize) {
        if (unscaledMaxSize > 0) {
            maxTextSize = unscaledMaxSize;
            setTextSize(unscaledMaxSize * scale);
        }
    }

    public void setMinHeight(float minHeight) {
        this.minHeight = minHeight;
    }

    public void setMinWidth(float minWidth) {
        this.minWidth = minWidth;
    }

    public void setScale(float scale) {
        this.scale = scale;
        // Rounds each scaled base padding to the nearest pixel, for example 10 times 1.5 plus 0.5
        // gives 15.5, which becomes 15.
        setPadding((int) (basePadding[0] * this.scale + 0.5), (int) (basePadding[1] * this.scale + 0.5), (int) (basePadding[2] * this.scale + 0.5), (int) (basePadding[3] * this.scale + 0.5));
    }

    /**
     * Folds the current scale into every stored size and resets scale to 1, so a later setScale is
     * relative to the baked values; integer padding is truncated, so 7 times 1.5 becomes 10.
     */
    public void bakeScale() {
        basePadding[0] *= this.scale;
        basePadding[1] *= this.scale;
        basePadding[2] *= this.scale;
        basePadding[3] *= this.scale;
        stepSize *= this.scale;
        minTextSize *= this.scale;
        maxTextSize *= this.scale;
        minHeight *= this.scale;
        minWidth *= this.scale;
        scale = 1;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitTextSize(text.toString(), getWidth());
        fitViewSize(text.toString());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            // Only the text size is re-fitted here, using the new width w.
            fitTextSize(getText().toString(), w);
        }
    }
}
