package unnamed;

/**
 * [一条解析出的IP及其线路]
 */
public class IpRecord {

    public String ip;

    /** 线路，9999 的记录不用 */
    public String lineId;

    public IpRecord(String ip, String lineId) {
        this.ip = ip;
        this.lineId = lineId;
    }
}
