/*
 * Declares a view id hint, typed as an @IdRes resource id, that can be read and set on a
 * Selectable.
 */
package unnamed;

import android.support.annotation.IdRes;

public interface ExpandedComponentIdHolder extends Selectable {
    @IdRes
    int getExpandedComponentIdHint();

    void setExpandedComponentIdHint(@IdRes int id);
}
