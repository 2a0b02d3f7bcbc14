package unnamed;

import java.util.ArrayList;

/**
 * [远端解析的一个域名的记录]
 */
public class HostRecord {

    public final String host;

    /** 有效期（秒） */
    public final int ttl;

    public final ArrayList<IpRecord> records;

    public HostRecord(String host, int ttl, ArrayList<IpRecord> records) {
        this.host = host;
        this.ttl = ttl;
        this.records = records;
    }
}
