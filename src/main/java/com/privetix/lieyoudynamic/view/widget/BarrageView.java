package com.privetix.lieyoudynamic.view.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.lieyoudynamic.entity.BarrageEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.SkeletonDI;

/**
 * The tag barrage of a matching card: one line per BarrageEntity (its icon, its game and labels)
 * that floats from the right edge to the left over the entity's animatorDuration, again and again,
 * from start() until stop(). Lines go top down, one per row.
 */
public class BarrageView extends FrameLayout {

    private final List<BarrageEntity> data = new ArrayList<>();
    private final List<ObjectAnimator> animators = new ArrayList<>();

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<BarrageEntity> barrages) {
        stop();
        data.clear();
        if (barrages != null) {
            data.addAll(barrages);
        }
    }

    public void start() {
        stop();
        if (getWidth() <= 0) {
            // Not laid out yet: the lines need the width to know where to start.
            post(this::startLines);
        } else {
            startLines();
        }
    }

    private void startLines() {
        float density = getResources().getDisplayMetrics().density;
        int rowHeight = (int) (24 * density);
        for (int i = 0; i < data.size(); i++) {
            BarrageEntity entity = data.get(i);
            View line = createLine(entity, density);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, rowHeight);
            params.topMargin = i * (rowHeight + (int) (6 * density));
            addView(line, params);
            line.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            ObjectAnimator animator = ObjectAnimator.ofFloat(line, "translationX", getWidth(), -line.getMeasuredWidth());
            animator.setDuration(entity.getAnimatorDuration());
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            // Lines set off one after another instead of all at once.
            animator.setStartDelay(i * entity.getAnimatorDuration() / Math.max(1, data.size()));
            line.setTranslationX(getWidth());
            animator.start();
            animators.add(animator);
            entity.setRuning(true);
        }
    }

    private View createLine(BarrageEntity entity, float density) {
        LinearLayout line = new LinearLayout(getContext());
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setGravity(Gravity.CENTER_VERTICAL);
        if (!TextUtils.isEmpty(entity.getIcon())) {
            ImageView icon = new ImageView(getContext());
            int size = (int) (18 * density);
            line.addView(icon, new LinearLayout.LayoutParams(size, size));
            SkeletonDI.appCmp().imageManager().loadImage(entity.getIcon(), icon);
        }
        TextView text = new TextView(getContext());
        text.setSingleLine();
        text.setTextSize(12);
        text.setTextColor(0xFFFFFFFF);
        text.setPadding((int) (4 * density), 0, (int) (8 * density), 0);
        text.setText(entity.getGame() + "  " + TextUtils.join("  ", entity.getLabels()));
        line.addView(text);
        return line;
    }

    public void stop() {
        for (ObjectAnimator animator : animators) {
            animator.cancel();
        }
        animators.clear();
        for (BarrageEntity entity : data) {
            entity.setRuning(false);
        }
        removeAllViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
