/*
 * Draws a three-stroke icon that, as progress goes from 0 to 1, morphs from three parallel
 * horizontal bars into an arrow while turning 180 degrees. draw derives every length, gap and
 * angle from progress, rebuilds the shared path around the origin and draws it on a canvas turned
 * about the bounds' centre; setProgress triggers that redraw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.privetix.ui.R;

public abstract class ArrowDrawable extends Drawable {

    /**
     * The arm tilt reached at progress 1, in radians, as Math.cos and Math.sin in draw expect.
     */
    private static final float DIAGONAL_ANGLE = (float) Math.toRadians(45);

    protected final Paint paint = new Paint();
    protected final Path path = new Path();
    protected float progress;
    protected float direction = 1;
    protected int size;
    protected float startLength;
    protected float diagonalLength;
    protected float strokeWidth;
    protected float gap;
    protected float endLength;
    protected Context context;

    public ArrowDrawable(Context context) {
        this.context = context;
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(R.color.bg_white));
        size = context.getResources().getDimensionPixelSize(R.dimen.dp_50);
        startLength = context.getResources().getDimensionPixelSize(R.dimen.dp_18);
        diagonalLength = context.getResources().getDimensionPixelSize(R.dimen.dp_11);
        strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.dp_2);
        gap = context.getResources().getDimensionPixelSize(R.dimen.dp_3);
        endLength = context.getResources().getDimensionPixelSize(R.dimen.dp_16);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * Linear blend with no clamping: proportion 0 gives from, 1 gives to, and values outside 0..1
     * extrapolate; from 10 to 20 at 0.25 gives 12.5.
     */
    protected float interpolate(float from, float to, float proportion) {
        return from + (to - from) * proportion;
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        final float arrowLength = interpolate(startLength, diagonalLength, progress);
        final float endLength = interpolate(startLength, this.endLength, progress);
        final float cutOff = interpolate(0, strokeWidth / 2f, progress);
        final float verticalOffset = interpolate(0, DIAGONAL_ANGLE, progress);
        final float canvasRotate = interpolate(0, 180, progress);
        // The arms start one gap plus one stroke above and below the bar and meet at the bar's
        // left end at progress 1.
        final float barGap = interpolate(gap + strokeWidth, 0, progress);

        path.rewind();

        // Horizontal bar
        final float arrowEdge = -endLength / 2;
        path.moveTo(arrowEdge + cutOff, 0);
        path.rLineTo(endLength - cutOff, 0);

        // Other two lines
        final float arrowWidth = Math.round(arrowLength * Math.cos(verticalOffset));
        final float arrowHeight = Math.round(arrowLength * Math.sin(verticalOffset));
        path.moveTo(arrowEdge, barGap);
        path.rLineTo(arrowWidth, arrowHeight);
        path.moveTo(arrowEdge, -barGap);
        path.rLineTo(arrowWidth, -arrowHeight);
        path.moveTo(0, 0);
        path.close();

        canvas.save();
        // Without reversal the icon gets an extra half turn, so the arrow points the other way.
        if (!isReversed()) {
            canvas.rotate(180, bounds.centerX(), bounds.centerY());
        }
        // Rotate the entire canvas for the morphing state
        canvas.rotate(direction * canvasRotate, bounds.centerX(), bounds.centerY());
        // Translating last puts the path's origin on the bounds centre, which is also the rotation
        // pivot.
        canvas.translate(bounds.centerX(), bounds.centerY());
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    public abstract boolean isReversed();

    public void setDirection(boolean isUp) {
        direction = isUp ? 1 : -1;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    public void setColorRes(int resId) {
        paint.setColor(context.getResources().getColor(resId));
    }


}
