/*
 * Turns touch events into drag and pinch-zoom changes on a StickerView. A down event records the
 * finger position, the sticker's translation, the time and its rotation. Moves then scale by a
 * two-finger spacing ratio or add the rotated finger offset to the translation, and up or cancel
 * reports whether the gesture was a drag or long press rather than a tap.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.privetix.medialibrary.sticker.StickerView;

public class StickerTouchHandler {
    private static final long TAP_TIMEOUT_MS = 500L;

    private float downX;
    private float downY;

    private long downTime;
    private StickerView stickerView;
    /**
     * Static, so every handler shares one matrix; it is reset and reloaded with the rotation on
     * each down.
     */
    private static final Matrix matrix = new Matrix();

    private float startTranslationX;
    private float startTranslationY;

    private boolean scaling;
    private int touchSlop = 0;
    private double startSpread;

    public StickerTouchHandler(StickerView stickerView) {
        this.stickerView = stickerView;
        touchSlop = ViewConfiguration.get(stickerView.getContext()).getScaledTouchSlop();
    }

    /**
     * 拖动/缩放贴纸
     *
     * @return 抬起时若发生了移动或按下时间较长则返回 true
     */
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scaling = false;
                downX = event.getX();
                downY = event.getY();

                matrix.reset();
                matrix.setRotate(stickerView.getRotation());

                startTranslationX = stickerView.getTranslationX();
                startTranslationY = stickerView.getTranslationY();

                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() > 1) {
                    startSpread = spacing(event);
                    scaling = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                long deltaTime = System.currentTimeMillis() - downTime;
                float deltaX = Math.abs(stickerView.getTranslationX() - startTranslationX);
                float deltaY = Math.abs(stickerView.getTranslationY() - startTranslationY);
                // Example: touch slop 8, a translation change of 5 and 3 pixels and a 200 ms hold
                // give false, a tap; a 9-pixel change or a 600 ms hold gives true. Scaling alone
                // never counts.
                result = touchSlop < deltaX || touchSlop < deltaY || deltaTime > TAP_TIMEOUT_MS;
                break;
            case MotionEvent.ACTION_MOVE:
                if (scaling && event.getPointerCount() > 1) {
                    double spread = spacing(event);
                    // Example: fingers 100 px apart at the second-pointer down and 150 px apart
                    // now give scale 1.5, always measured against that starting spacing.
                    float scale = (float) (spread / startSpread);
                    stickerView.setScale(scale);
                } else {
                    float deltaX1 = event.getX() - downX;
                    float deltaY1 = event.getY() - downY;
                    float[] delta = {deltaX1, deltaY1};
                    // Rotating the local offset by the sticker's rotation turns it into
                    // parent-space movement; at 90 degrees, an offset of (10, 0) maps to (0, 10).
                    matrix.mapPoints(delta);

                    // The offset is added to the current translation on every move, not to the
                    // translation saved at down.
                    stickerView.setTranslationX(stickerView.getTranslationX() + delta[0]);
                    stickerView.setTranslationY(stickerView.getTranslationY() + delta[1]);
                }
                break;
            default:
                break;
        }

        return result;
    }

    private double spacing(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return Math.sqrt(x * x + y * y);
    }
}
