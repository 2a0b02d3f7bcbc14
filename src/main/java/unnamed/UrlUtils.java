package unnamed;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

/**
 * [地址工具]
 */
public class UrlUtils {

    private static final Pattern IPV4 = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}");

    public static String getHost(String url) {
        try {
            return new URL(url).getHost();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public static boolean isIp(String host) {
        return IPV4.matcher(host).matches();
    }
}
