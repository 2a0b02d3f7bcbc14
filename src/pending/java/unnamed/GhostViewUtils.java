/*
 * Chooses GhostViewLollipop on API 21 and above and GhostViewLegacy below; remove applies the same
 * test, so it reaches the class that create used.
 */
package unnamed;

import android.graphics.Matrix;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

class GhostViewUtils {
    private GhostViewUtils() {
    }

    static GhostViewImpl create(View view, ViewGroup viewGroup, Matrix matrix) {
        // The matrix only reaches the API 21 path; below that level it is dropped.
        return Build.VERSION.SDK_INT >= 21?GhostViewLollipop.create(view, viewGroup, matrix):GhostViewLegacy.create(view, viewGroup);
    }

    static void remove(View view) {
        if(Build.VERSION.SDK_INT >= 21) {
            GhostViewLollipop.remove(view);
        } else {
            GhostViewLegacy.remove(view);
        }

    }
}
