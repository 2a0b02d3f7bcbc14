package unnamed;

import android.content.Context;

/**
 * [HTTP DNS 设置：当前网络类型（缓存按网络分开）与缓存时长]
 */
public class DnsSettings {

    public static DnsSettings instance;

    private final Context context;

    private DnsSettings(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        instance = new DnsSettings(context);
    }

    public static DnsSettings getInstance() {
        return instance;
    }

    /** 当前网络的类型名，无网络时为 "" */
    public String getType() {
        return NetworkUtils2.getNetworkTypeName(context);
    }

    /** 远端配置的缓存时长（秒），0 表示未配置 */
    public int getTtl() {
        return DnsConfigManager.getInstance().getCacheDuration();
    }
}
