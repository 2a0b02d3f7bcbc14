package unnamed;

import java.io.File;

/**
 * Cache implementation wrapping an okhttp3.Cache built from the given file and size.
 */
public class CacheHolder implements Cache {
    private okhttp3.Cache cache;

    public CacheHolder(File file, long size) {
        cache = new okhttp3.Cache(file, size);
    }

    /**
     * @return The inner okhttp3.Cache
     */
    public okhttp3.Cache getCache() {
        return cache;
    }
}
