package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * An in-memory map of values by key, holding the data of one screen (see VideoDetailStore).
 */
public class DataProxy {

    private final Map<String, Object> values = new HashMap<>();

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    /** @return the value stored under key, or null */
    public synchronized Object get(String key) {
        return values.get(key);
    }

    public synchronized void remove(String key) {
        values.remove(key);
    }

    public synchronized void clear() {
        values.clear();
    }
}
