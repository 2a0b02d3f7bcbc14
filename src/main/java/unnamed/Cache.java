package unnamed;

/**
 * An HTTP response cache that HttpClient3.setCache and HttpClientImpl.Builder.cache take;
 * CacheHolder is the one that carries an okhttp3.Cache.
 */
public interface Cache {
}
