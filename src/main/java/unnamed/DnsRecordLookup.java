package unnamed;

/**
 * [从缓存查询记录，过期的记录标为无效（-1）]
 */
public class DnsRecordLookup {

    private final DnsCacheStore cacheStore;

    public DnsRecordLookup(DnsCacheStore cacheStore) {
        this.cacheStore = cacheStore;
    }

    public CacheEntry lookup(String type, String host) {
        CacheEntry entry = cacheStore.get(type, host);
        if (entry == null) {
            DnsStats.miss();
            return null;
        }
        if (entry.expireTime < System.currentTimeMillis()) {
            entry.expireTime = -1;
        }
        DnsStats.hit();
        return entry;
    }
}
