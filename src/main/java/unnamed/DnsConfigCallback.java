package unnamed;

/**
 * [HTTP DNS 配置回调]
 */
public interface DnsConfigCallback {

    void onConfig(DnsConfigResponse dnsConfigResponse);

    void onError();
}
