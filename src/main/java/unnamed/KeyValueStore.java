package unnamed;

/**
 * Small strings kept per (scope, index, name), e.g. the local file of a downloaded voice clip kept
 * per (url, duration, user).
 */
public interface KeyValueStore {

    void save(String scope, int index, String name, String value);

    /** @return the saved value, or "" when none was saved */
    String load(String scope, int index, String name);
}
