/*
 * Picks between two version-specific helpers by API level. Level 18 and above uses
 * ViewGroupOverlayCompat and LayoutSuppressor; older levels use ViewContainerHolder and
 * LegacyViewStateSetter.
 */
package unnamed;

import android.os.Build;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

public class ViewCompat2 {

    public static ViewActionListener getHelper(@NonNull ViewGroup parent) {
        if (Build.VERSION.SDK_INT >= 18) {
            return new ViewGroupOverlayCompat(parent);
        } else {
            return ViewContainerHolder.wrap(parent);
        }
    }

    public static void setViewFlag(@NonNull ViewGroup group,boolean suppress) {
        if (Build.VERSION.SDK_INT >= 18) {
            LayoutSuppressor.suppressLayout(group,suppress);
        } else {
            LegacyViewStateSetter.suppressLayout(group,suppress);
        }
    }

    /**
     * Holds only static helpers, so it cannot be instantiated.
     */
    private ViewCompat2(){}
}
