/*
 * Draws placeholder and error drawables on a view's overlay, layered above the view's content, on
 * API 18 and up.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewOverlay;

@RequiresApi(18)
class ViewOverlayCompat implements DrawableListener {

  private final ViewOverlay overlay;

  ViewOverlayCompat(@NonNull View view) {
    overlay = view.getOverlay();
  }

  @Override public void setPlaceholder(@NonNull Drawable drawable) {
    overlay.add(drawable);
  }

  @Override public void reset() {
    overlay.clear();
  }

  /**
   * Adding does not remove an earlier placeholder, so call reset first to show only the error
   * image.
   */
  @Override public void setErrorImage(@NonNull Drawable errorDrawable) {
    overlay.add(errorDrawable);
  }
}
