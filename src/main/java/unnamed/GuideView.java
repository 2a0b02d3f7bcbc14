package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's highlight-guide overlay: the dimmed layer a GuideBuilder puts over its host. Each
 * highlight's shape cuts a hole over its target, and its tip layout is a child placed by the
 * highlight's GuideOffsetCalculator.
 */
@SuppressLint("ViewConstructor")
public class GuideView extends FrameLayout {

    private final GuideBuilder builder;
    private final List<GuideBuilder.ShapeParams> highlights = new ArrayList<>();
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewGroup host;

    GuideView(Context context, GuideBuilder builder) {
        super(context);
        this.builder = builder;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    /** Takes the builder's highlights: inflates the new tip views now, places them after layout. */
    void update(List<GuideBuilder.ShapeParams> current, ViewGroup host) {
        this.host = host;
        highlights.clear();
        highlights.addAll(current);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (GuideBuilder.ShapeParams params : highlights) {
            if (params.tipView == null) {
                params.tipView = inflater.inflate(params.layoutId, this, false);
            }
            if (params.tipView.getParent() == null) {
                addView(params.tipView);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                placeTips();
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            @Override
            public void run() {
                placeTips();
            }
        });
    }

    /** Measures each target in overlay coordinates and sets its tip view's margins. */
    private void placeTips() {
        int[] self = new int[2];
        int[] other = new int[2];
        getLocationInWindow(self);
        for (GuideBuilder.ShapeParams params : highlights) {
            View target = params.target;
            if (target == null && params.targetId != 0 && host != null) {
                target = host.getRootView().findViewById(params.targetId);
            }
            if (target == null) {
                params.rect.setEmpty();
                continue;
            }
            target.getLocationInWindow(other);
            float left = other[0] - self[0];
            float top = other[1] - self[1];
            params.rect.set(left, top, left + target.getWidth(), top + target.getHeight());
            GuideBuilder.GuideTargetRect margins = new GuideBuilder.GuideTargetRect();
            if (params.calculator != null) {
                params.calculator.calculateOffset(getWidth() - params.rect.right,
                        getHeight() - params.rect.bottom, params.rect, margins);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    params.tipView.getLayoutParams() != null ? params.tipView.getLayoutParams().width : LayoutParams.WRAP_CONTENT,
                    params.tipView.getLayoutParams() != null ? params.tipView.getLayoutParams().height : LayoutParams.WRAP_CONTENT);
            int gravity = 0;
            if (margins.left != null) {
                gravity |= Gravity.LEFT;
                lp.leftMargin = Math.round(margins.left);
            } else if (margins.right != null) {
                gravity |= Gravity.RIGHT;
                lp.rightMargin = Math.round(margins.right);
            } else {
                gravity |= Gravity.LEFT;
            }
            if (margins.top != null) {
                gravity |= Gravity.TOP;
                lp.topMargin = Math.round(margins.top);
            } else if (margins.bottom != null) {
                gravity |= Gravity.BOTTOM;
                lp.bottomMargin = Math.round(margins.bottom);
            } else {
                gravity |= Gravity.TOP;
            }
            lp.gravity = gravity;
            params.tipView.setLayoutParams(lp);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(mask).drawColor(builder.getMaskColor());
        Bitmap holes = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (GuideBuilder.ShapeParams params : highlights) {
            if (params.shape != null && !params.rect.isEmpty()) {
                params.shape.drawHole(holes, params);
            }
        }
        new Canvas(mask).drawBitmap(holes, 0, 0, holePaint);
        canvas.drawBitmap(mask, 0, 0, null);
        holes.recycle();
        mask.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (builder.isOutsideTouchable()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            for (GuideBuilder.ShapeParams params : highlights) {
                if (params.targetClickable && params.rect.contains(event.getX(), event.getY())) {
                    return false;
                }
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            builder.onOverlayTapped();
        }
        return true;
    }
}
