/*
 * Wraps Canvas.saveLayerAlpha so callers get one call on every API level. Above API 21 the
 * overload without save flags is used, and at 21 or below Canvas.ALL_SAVE_FLAG is passed. Each
 * method returns the save count that Canvas.restoreToCount expects.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.RestrictTo;

/**
 * Version compatibility wrappers for {@link Canvas}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class CanvasCompat {

  private CanvasCompat() {
    // Private constructor for this class.
  }

  public static int saveLayerAlphaRect(
      Canvas canvas, RectF bounds, int alpha) {
    // The check is strictly greater than 21, so API 21 itself takes the flagged branch.
    if (Build.VERSION.SDK_INT > 21) {
      return canvas.saveLayerAlpha(bounds, alpha);
    } else {
      return canvas.saveLayerAlpha(bounds, alpha, Canvas.ALL_SAVE_FLAG);
    }
  }

  public static int saveLayerAlphaBounds(
      Canvas canvas, float left, float top, float right, float bottom, int alpha) {
    if (Build.VERSION.SDK_INT > 21) {
      return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
    } else {
      return canvas.saveLayerAlpha(left, top, right, bottom, alpha, Canvas.ALL_SAVE_FLAG);
    }
  }
}
