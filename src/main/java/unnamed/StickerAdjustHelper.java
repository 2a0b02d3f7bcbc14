package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.privetix.medialibrary.sticker.StickerView;

/**
 * Lets the corner handle of a sticker rotate and/or zoom it around its centre: dragging the handle
 * away from the centre grows the sticker (when zoom is allowed), turning it around the centre turns
 * the sticker (when rotation is allowed).
 */
public class StickerAdjustHelper implements View.OnTouchListener {

    private final StickerView stickerView;
    private boolean canZoom;
    private boolean canRotate;

    private float centerX;
    private float centerY;
    private double startDistance;
    private double startAngle;
    private float startRotation;

    public StickerAdjustHelper(StickerView stickerView, ImageView handle) {
        this.stickerView = stickerView;
        if (handle != null) {
            handle.setOnTouchListener(this);
        }
    }

    public void setCanZoom(boolean canZoom) {
        this.canZoom = canZoom;
    }

    public void setCanRotate(boolean canRotate) {
        this.canRotate = canRotate;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!canZoom && !canRotate) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                int[] location = new int[2];
                View parent = (View) stickerView.getParent();
                parent.getLocationOnScreen(location);
                // the view's centre on screen does not move when it turns around it
                centerX = location[0] - parent.getScrollX() + stickerView.getX() + stickerView.getWidth() / 2f;
                centerY = location[1] - parent.getScrollY() + stickerView.getY() + stickerView.getHeight() / 2f;
                float dx = event.getRawX() - centerX;
                float dy = event.getRawY() - centerY;
                startDistance = Math.hypot(dx, dy);
                startAngle = Math.toDegrees(Math.atan2(dy, dx));
                startRotation = stickerView.getRotation();
                if (canZoom) {
                    stickerView.saveBaseSize();
                }
                if (v.getParent() != null) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - centerX;
                float dy = event.getRawY() - centerY;
                if (canZoom && startDistance > 0) {
                    stickerView.setScale((float) (Math.hypot(dx, dy) / startDistance));
                }
                if (canRotate) {
                    double angle = Math.toDegrees(Math.atan2(dy, dx));
                    stickerView.setRotation((float) (startRotation + angle - startAngle));
                }
                return true;
            }
            default:
                return true;
        }
    }
}
