/*
 * Holds a list of TextInfo items together with the hasMore and isCompleted flags, all in public,
 * mutable fields.
 */
package unnamed;

import java.util.ArrayList;

public class ItemListState {
    public ArrayList<TextInfo> items;
    public boolean hasMore;
    public boolean isCompleted;

    public ItemListState(ArrayList<TextInfo> items, boolean hasMore, boolean isCompleted) {
        this.items = items;
        this.hasMore = hasMore;
        this.isCompleted = isCompleted;
    }
}
