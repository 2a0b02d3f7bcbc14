package unnamed;

import java.util.List;

/**
 * Holds StoredItem lists grouped under ItemKey values, with a flat view through getAllItems.
 */
public interface ListStore {
    void addItem(ItemKey key, StoredItem item);

    List<StoredItem> getAllItems();

    List<StoredItem> getItems(ItemKey key);

    boolean isEmpty();

    boolean removeItem(ItemKey key, StoredItem item);

    void setItems(ItemKey key, List<StoredItem> items);
}
