package unnamed;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Holds Cookie lists grouped under HttpUrl values, with a flat view through getAllItems.
 */
public interface ListStore {
    void addItem(HttpUrl key, Cookie item);

    List<Cookie> getAllItems();

    List<Cookie> getItems(HttpUrl key);

    boolean isEmpty();

    boolean removeItem(HttpUrl key, Cookie item);

    void setItems(HttpUrl key, List<Cookie> items);
}
