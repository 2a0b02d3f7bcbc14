/*
 * Callback for an event on an item's view, given its index and item.
 */
package unnamed;

import android.view.View;

public interface ItemEventListener<T> {

    void onItemEvent(View v, int index, T item);
}
