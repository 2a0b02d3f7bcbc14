package unnamed;

/**
 * [HTTP DNS 配置：远端开关与缓存时长（秒）]
 */
public class DnsConfigResponse {

    private final String aSwitch;
    private final int cacheDuration;

    public DnsConfigResponse(String aSwitch, int cacheDuration) {
        this.aSwitch = aSwitch;
        this.cacheDuration = cacheDuration;
    }

    public String getSwitch() {
        return aSwitch;
    }

    public int getCacheDuration() {
        return cacheDuration;
    }
}
