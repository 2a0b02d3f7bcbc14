/*
 * Wraps a layout manager so its attached child views can be walked with a for-each loop. Each
 * hasNext call reads the live child count and each next call fetches the view at the current
 * index. The iteration therefore follows the manager's children as they are at that moment, not a
 * snapshot.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Iterator;

public class ChildViewIterable implements Iterable<View> {
    private RecyclerView.LayoutManager layoutManager;

    public ChildViewIterable(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public Iterator<View> iterator() {
        return new Iterator() {
            int index = 0;
            @Override
            public Object next() {
                return nextView();
            }

            @Override
            public boolean hasNext() {
                return index < layoutManager.getChildCount();
            }

            public View nextView() {
                return layoutManager.getChildAt(index++);
            }
        };
    }

    public int getChildCount() {
        return layoutManager.getChildCount();
    }
}
