package unnamed;

import android.content.Context;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Addresses for the network monitor's reports: the device's own ip, the ip a request's host
 * resolved to (remembered per host), and the kind of network.
 */
public class HostIpResolver {

    private static final Map<String, String> hostIps = new ConcurrentHashMap<>();

    /** Finds the device's ip (the first non-loopback IPv4 address) for {@link AgentInit#deviceIp}. */
    public static void init() {
        hostIps.clear();
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        AgentInit.deviceIp = address.getHostAddress();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.debug("HostIpResolver", "no device ip: " + e.getMessage());
        }
    }

    /** The host's ip, "" when it does not resolve. */
    public static String resolve(String host) {
        if (host == null || host.isEmpty()) {
            return "";
        }
        String ip = hostIps.get(host);
        if (ip == null) {
            try {
                ip = InetAddress.getByName(host).getHostAddress();
                hostIps.put(host, ip);
            } catch (Exception e) {
                return "";
            }
        }
        return ip;
    }

    /** "wifi", "mobile", or "unknown". */
    public static String getNetworkType(Context context) {
        return context == null ? "unknown" : BaseCommonUtils.getNetWorkType(context);
    }
}
