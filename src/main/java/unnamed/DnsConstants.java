package unnamed;

/**
 * [HTTP DNS 常量]
 */
public final class DnsConstants {

    /** 缓存刷新周期（秒） */
    public static final int REFRESH_INTERVAL = 300;

    /** 开关与缓存时长的配置地址，回答 {"switch":"1","cacheDuration":300} */
    public static final String CONFIG_URL = "http://httpdns.app.example/config";

    /** 域名解析地址，后接域名，回答 {"ttl":300,"ips":[{"ip":"..","lineId":".."}]} */
    public static final String RESOLVE_URL = "http://httpdns.app.example/resolve?host=";

    private DnsConstants() {
    }
}
