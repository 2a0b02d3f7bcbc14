package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last list of items the video detail delegate was filled from.
 */
public class ListManager {
    private static final ListManager INSTANCE = new ListManager();

    private final List<String> items = new ArrayList<>();

    public static ListManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setItems(List<String> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
    }
}
