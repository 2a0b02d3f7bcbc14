package unnamed;

import java.io.File;

/**
 * Cache implementation wrapping a DiskCache2 built from the given file and size.
 */
public class CacheHolder implements Cache {
    private DiskCache2 cache;

    public CacheHolder(File file, long size) {
        cache = new DiskCache2(file, size);
    }

    /**
     * @return The inner DiskCache2
     */
    public DiskCache2 getCache() {
        return cache;
    }
}
