/*
 * Lets a holder receive error and placeholder drawables and be reset.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

interface DrawableListener {

    void setErrorImage(@NonNull Drawable errorImage);
    void setPlaceholder(@NonNull Drawable placeholder);
    void reset();
}
