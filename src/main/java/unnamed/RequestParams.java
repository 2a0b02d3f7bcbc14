package unnamed;

/**
 * Mutable request attributes keyed by string, with the target URL held alongside them.
 */
public interface RequestParams {
    String getUrl();

    void setUrl(String url);

    RequestParams put(String key, Object value);

    boolean containsKey(String key);

    /** The values as a URL-encoded query string (k1=v1&k2=v2), without a leading "?". */
    String getParamString();
}
