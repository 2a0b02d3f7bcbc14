package unnamed;

import java.util.List;

/**
 * Supplies the list of Item objects on each call to loadItems.
 */
public interface ItemSource {
    List<Item> loadItems();
}
