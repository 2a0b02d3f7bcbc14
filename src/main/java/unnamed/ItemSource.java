package unnamed;

import java.util.List;

/**
 * Supplies the list of request handles on each call to loadItems.
 */
public interface ItemSource {
    List<Cancelable> loadItems();
}
