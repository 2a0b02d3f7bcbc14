package unnamed;

/**
 * [HTTP DNS 配置的存储键与上报事件]
 */
public final class AppConstants {

    /** 上次配置的缓存时长 */
    public static final String KEY_CACHE_DURATION = "httpdns_cache_duration";

    /** 配置请求失败 */
    public static final String CLICK_EVENT = "httpdns_config_error";

    private AppConstants() {
    }
}
