package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;

/**
 * Shared helpers of the statistics SDK: device and network facts for report headers, key=value
 * strings, and one http client.
 */
public class BaseCommonUtils {

    protected static final Logger log = Logger.getLogger("aprsdk");

    private static OkHttpClient httpClient;

    /** The machine id reports carry. */
    public static String getDeviceInfo(Context context) {
        return DeviceUtil.getUniqueId(context);
    }

    /** "wifi", "mobile", another connection's type name in lower case, or "unknown" when offline. */
    public static String getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "unknown";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                return info.getTypeName().toLowerCase();
        }
    }

    /** Splits "k1=v1&k2=v2" into an ordered map; a value keeps any '=' after the first. */
    public static Map<String, String> kv2map(String kv) {
        Map<String, String> map = new LinkedHashMap<>();
        if (kv == null) {
            return map;
        }
        for (String pair : kv.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    /** The same key=value string with every value Base64-encoded. */
    public static String kv2base64Params(String kv) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : kv2map(kv).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=')
                    .append(Base64.encodeToString(entry.getValue().getBytes(), Base64.NO_WRAP));
        }
        return sb.toString();
    }

    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }

    /** Sleeps, returning early when interrupted (the interrupt flag is kept). */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
