/*
 * Interface for setting a visibility value and attaching a view under a parent group.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

interface GhostViewImpl {
    void setVisibility(int visibility);

    void attachView(ViewGroup parent, View view);
}
