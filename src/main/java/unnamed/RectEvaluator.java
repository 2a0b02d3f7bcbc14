/*
 * Interpolates each edge of a Rect linearly between start and end for an animator. Built with a
 * Rect, it writes every result into that same object and returns it, so callers must read or copy
 * it before the next frame; built without one, it returns a new Rect on each call.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

class RectEvaluator implements TypeEvaluator {

    private Rect rect;

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolateRect(fraction, (Rect) startValue, (Rect) endValue);
    }

    RectEvaluator() {

    }

    RectEvaluator(Rect rect) {
        this.rect = rect;
    }

    public Rect interpolateRect(float fraction, Rect start, Rect end) {
        // The int cast truncates toward zero: left going from 0 to 10 at fraction 0.25 gives 2.
        int left = start.left + (int) ((end.left - start.left) * fraction);
        int top = start.top + (int) ((end.top - start.top) * fraction);
        int right = start.right + (int) ((end.right - start.right) * fraction);
        int bottom = start.bottom + (int) ((end.bottom - start.bottom) * fraction);

        Rect resultRect;
        if (this.rect == null) {
            resultRect = new Rect(left, top, right, bottom);
        } else {
            this.rect.set(left, top, right, bottom);
            resultRect = this.rect;
        }

        return resultRect;
    }
}
