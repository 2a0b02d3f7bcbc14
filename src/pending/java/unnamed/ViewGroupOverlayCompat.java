/*
 * Forwards each drawable and view add, remove and clear call to the platform overlay of one
 * ViewGroup, exposing it through GroupOverlay on API 18 and up.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

@RequiresApi(18)
class ViewGroupOverlayCompat implements GroupOverlay {
    private final ViewGroupOverlay overlay;

    ViewGroupOverlayCompat(@NonNull ViewGroup view) {
        // Fetched once here, so every later call acts on this view's overlay.
        overlay = view.getOverlay();
    }

    @Override public void add(@NonNull Drawable drawable) {
        overlay.add(drawable);
    }

    @Override public void clear() {
        overlay.clear();
    }

    @Override public void remove(@NonNull Drawable drawable) {
        overlay.remove(drawable);
    }

    /**
     * The platform overlay detaches a view from any current parent before adding it.
     */
    @Override public void add(@NonNull View view) {
        overlay.add(view);
    }

    @Override public void remove(@NonNull View view) {
        overlay.remove(view);
    }
}
