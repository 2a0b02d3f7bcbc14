package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * [解析记录缓存，按网络类型和域名存放]
 */
public class DnsCacheStore {

    private final ConcurrentHashMap<String, CacheEntry> entries = new ConcurrentHashMap<>();

    public DnsCacheStore(Context context) {
    }

    public void put(HostRecord record) {
        long expireTime = System.currentTimeMillis() + record.ttl * 1000L;
        entries.put(key(DnsSettings.getInstance().getType(), record.host),
                new CacheEntry(record.host, expireTime, record.records));
    }

    public CacheEntry get(String type, String host) {
        return entries.get(key(type, host));
    }

    public List<CacheEntry> getEntries() {
        return new ArrayList<>(entries.values());
    }

    public void clear() {
        entries.clear();
    }

    private static String key(String type, String host) {
        return type + "|" + host;
    }
}
