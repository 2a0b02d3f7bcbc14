package unnamed;

/**
 * [解析结果监听]
 */
public interface DnsResultListener {

    void onResult(DnsResult result);
}
