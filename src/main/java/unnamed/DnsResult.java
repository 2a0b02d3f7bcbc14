package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * [解析结果：IP、换成IP的地址和原域名]
 */
public class DnsResult {

    public final String ip;
    public final String url;
    public final String host;

    public DnsResult(String ip, String url, String host) {
        this.ip = ip;
        this.url = url;
        this.host = host;
    }

    /**
     * 每个IP一条结果，地址中的域名换成该IP
     */
    public static DnsResult[] of(String[] ips, String url, String host) {
        List<DnsResult> results = new ArrayList<>();
        int start = url.indexOf(host);
        for (String ip : ips) {
            if (ip != null && start >= 0) {
                String ipUrl = url.substring(0, start) + ip + url.substring(start + host.length());
                results.add(new DnsResult(ip, ipUrl, host));
            }
        }
        return results.toArray(new DnsResult[0]);
    }
}
