/*
 * Finds a child view by id and keeps it in a SparseArray stored in the parent's tag, so later
 * lookups skip findViewById. The parent's tag must be empty or already this SparseArray.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

public class ViewCache {

    public <T extends View> T findCachedView(View parentView, int id) {
        SparseArray<View> viewSparseArray = (SparseArray) parentView.getTag();
        if (viewSparseArray == null) {
            viewSparseArray = new SparseArray();
            parentView.setTag(viewSparseArray);
        }

        View childView = viewSparseArray.get(id);
        if (childView == null) {
            childView = parentView.findViewById(id);
            viewSparseArray.put(id, childView);
        }

        return (T) childView;
    }
}
