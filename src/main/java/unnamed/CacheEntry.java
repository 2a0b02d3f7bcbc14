package unnamed;

import java.util.ArrayList;

/**
 * [缓存中的一个域名的记录]
 */
public class CacheEntry {

    public String host;

    /** 过期时刻（毫秒），-1 表示记录已无效 */
    public long expireTime;

    public ArrayList<IpRecord> records;

    public CacheEntry(String host, long expireTime, ArrayList<IpRecord> records) {
        this.host = host;
        this.expireTime = expireTime;
        this.records = records;
    }
}
