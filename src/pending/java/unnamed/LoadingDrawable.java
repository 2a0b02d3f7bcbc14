/*
 * A looping spinner drawable. An endless linear ValueAnimator supplies a rotation angle, and each
 * frame draws twelve copies of a 60-degree arc, 30 degrees apart, with rising alpha through the
 * inherited paint. start registers this drawable as an update listener before starting, and stop
 * removes listeners and cancels, so a later start registers it again. The arc path is rebuilt only
 * when the bounds change size.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.support.annotation.NonNull;
import android.view.animation.LinearInterpolator;

public class LoadingDrawable extends BaseDrawable
        implements ValueAnimator.AnimatorUpdateListener, Animatable {

    protected int cachedWidth = 0;
    protected int cachedHeight = 0;

    protected int rotateAngle = 0;
    protected Path arcPath = new Path();
    /**
     * The value runs from 30 to 3600 every 10 seconds and is used directly as degrees, close to
     * ten turns per cycle.
     */
    protected ValueAnimator animator = ValueAnimator.ofInt(1 * 30, 12 * 300);

    public LoadingDrawable() {
        animator.setDuration(10000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        rotateAngle = value;
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect rect = getBounds();
        int width = rect.width();
        int height = rect.height();

        // The arc spans the full width and height in local coordinates from (0,0), running from 0
        // to 60 degrees. It is rebuilt only when the size differs from the cached one.
        if (cachedWidth != width || cachedHeight != height) {
            arcPath.reset();
            RectF rectF = new RectF(0, 0, width, height);
            arcPath.arcTo(rectF, 0, 60);
            cachedWidth = width;
            cachedHeight = height;
        }

        canvas.save();
        canvas.rotate(rotateAngle, width / 2, height / 2);

        for (int i = 0; i < 12; i++) {
            // Alpha rises from 68 at i=0 to 255 at i=11 ((11+4)*17), so the arcs fade from opaque
            // back to faint.
            paint.setAlpha((i + 4) * 17);
            // Rotations accumulate, so arc i lands at rotateAngle + 30*(i+1) degrees. The restore
            // below undoes all thirteen rotations at once.
            canvas.rotate(30, width / 2, height / 2);
            canvas.drawPath(arcPath, paint);
        }

        canvas.restore();
    }

    @Override
    public void start() {
        // The guard stops repeated start calls from registering the listener twice while the
        // animator is running.
        if (!animator.isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            // Removing the update listener stops the redraws, and start adds it back.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
