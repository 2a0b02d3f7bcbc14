/*
 * Sends playback and first-load statistics as HTTP reports. Each report fills its parameter map on
 * the calling thread from session data. The rest of the work runs either in a Runnable given to
 * HttpUtil.execute or on a new thread. That part swaps in the final media URL after redirects when
 * VideoQsStats reports itself enabled, looks up that host's IP, and posts the map with
 * HttpUtil.sendReport. The resolved URL is cached in QsSessionInfo so later reports reuse it, and
 * prefetchRedirect can fill that cache ahead of time.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;

public class StatisticsReporter2 {
    /**
     * Overwritten at the start of every playback report.
     */
    private static String baseUrl;
    //*****************************  统计信息上报地址
    private static String reportUrl = "http://qs.example:8982/notify.shtml";
    //*****************************  首缓地址上报地址
    private static final String firstLoadTimeReportUrl = "http://qs.example:8982/loadtime.shtml";

    /**
     * 解析播放地址真实地址
     */
    static String resolveRedirectUrl(String url) {
        // Shared by both reporters and prefetchRedirect; yields an empty string when resolution
        // fails.
        return fetchRedirectUrl(url);
    }

    /**
     * 启播统计上报
     *
     * @param assetId 视频id
     * @param url     视频地址
     */
    public static void reportPlaybackStats(final String url, String assetId, String definition,
                                           long playTime, String playCount, String bufferCount, String ext, long bufferTime, final String newIp) {
        baseUrl = "" + AppConfig4.getInstance().getBaseUrl();
        try {
            final HashMap<String, String> params = new HashMap<>();
            // A bufferTime of -2 leaves the bufferTime parameter out of the report entirely.
            if (bufferTime != -2) {
                params.put("bufferTime", bufferTime + "");
            }
            params.put("play", playCount);
            params.put("buffer", bufferCount);
            params.put("time", String.valueOf(playTime));
            params.put("ext", ext);
            params.put("plt", QsSessionInfo.getInstance().getPlatform());
            params.put("appver", PackageUtils.getVersionName(VideoQsStats.getInstance().getContext()));
            params.put("package", VideoQsStats.getInstance().getContext().getPackageName());
            params.put("definition", definition);
            params.put("assetId", assetId);
            params.put("clientIp", QsSessionInfo.getInstance().getClientIp());
            // ISP and city are URL-encoded as UTF-8 and become empty strings when absent. Other
            // values go into the map as given, nulls included.
            params.put("isp", (QsSessionInfo.getInstance().getIsp() == null ? "" : URLEncoder.encode(QsSessionInfo.getInstance().getIsp(), "utf-8")));
            params.put("city", QsSessionInfo.getInstance().getCity() == null ? "" : URLEncoder.encode(QsSessionInfo.getInstance().getCity(), "utf-8"));
            params.put("networkType", HostIpResolver.getNetworkType(VideoQsStats.getInstance().getContext()));

            // The map is filled here and finished inside the task. The caller keeps no reference
            // to it, so only the task touches it afterwards.
            HttpUtil.execute(new Runnable() {
                @Override
                public void run() {
                    String ipurl = url;
                    // With stats enabled, the cached redirect target replaces the given URL. The
                    // first report resolves it and stores it, and later reports reuse that cached
                    // value even when they pass a different url.
                    if (VideoQsStats.getInstance().isEnabled()) {
                        String lastAddress = QsSessionInfo.getInstance().getRedirectUrl();
                        if (TextUtils.isEmpty(lastAddress)) {
                            lastAddress = StatisticsReporter2.resolveRedirectUrl(url);
                            QsSessionInfo.getInstance().setRedirectUrl(lastAddress);
                        }
                        ipurl = lastAddress;
                    }
                    // saddr is the address the caller passed in. fip is the resolved IP of the
                    // host that is actually reported, and it is null when that URL cannot be
                    // parsed or resolved.
                    params.put("saddr", newIp);
                    params.put("fip", getHostIp(ipurl));
                    params.put("url", ipurl);
                    HttpUtil.sendReport(reportUrl, params);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选取CDN节点
     *
     * @param url 原视频地址
     */
    private static String pickCdnUrl(String url) {
        String newUrl = QsSessionInfo.getInstance().getDefaultUrl();
        if (QsSessionInfo.getInstance().getVideoInfo() != null) {
            List<String> cdns = QsSessionInfo.getInstance().getVideoInfo().getCdnName();
            if (cdns != null && cdns.size() > 0) {
                for (String cdn : cdns) {
                    if (url.contains("http://" + cdn)) {
                        newUrl = cdn + QsSessionInfo.getInstance().getCdnSuffix();
                        break;
                    }
                }
            }
        }
        // 虎牙直播，使用虎牙域名
        if (QsSessionInfo.getInstance().getVideoInfo() != null
                && QsSessionInfo.getInstance().getVideoInfo().isHuyaSource()) {
            // This source flag check runs after the CDN loop, so it overrides both the default URL
            // and any CDN match.
            newUrl = QsSessionInfo.getInstance().getHuyaUrl();
        }
        return newUrl;
    }


    /**
     * 首缓时间上报
     */
    public static void reportLoadTime(final String url, String assetId, String definition, long readyTime) {
        // Unlike the playback report, this sends no network type, ISP or city, and the work runs
        // on a freshly started thread instead of through HttpUtil.execute.
        final HashMap<String, String> params = new HashMap<>();
        params.put("lt", String.valueOf(readyTime));
        params.put("st", "android");
        params.put("assetId", assetId);
        params.put("definition", definition);
        params.put("clientIp", QsSessionInfo.getInstance().getClientIp());

        new Thread() {
            @Override
            public void run() {
                String ipurl = url;
                // Follows the same redirect-caching rule as the playback report.
                if (VideoQsStats.getInstance().isEnabled()) {
                    String lastAddress = QsSessionInfo.getInstance().getRedirectUrl();
                    if (TextUtils.isEmpty(lastAddress)) {
                        lastAddress = StatisticsReporter2.resolveRedirectUrl(url);
                        QsSessionInfo.getInstance().setRedirectUrl(lastAddress);
                    }
                    ipurl = lastAddress;
                }

                params.put("fip", getHostIp(ipurl));
                params.put("url", ipurl);
                HttpUtil.sendReport(firstLoadTimeReportUrl, params);
            }
        }.start();
    }


    /**
     * 预先获取重定向地址
     */
    public static void prefetchRedirect(final String url) {
        HttpUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Always overwrites the cached target, whereas the reporters resolve only when the
                // cache is empty. A failed resolve stores an empty string, which makes the next
                // report try again.
                String address = StatisticsReporter2.resolveRedirectUrl(url);
                QsSessionInfo.getInstance().setRedirectUrl(address);
            }
        });
    }


    /**
     * 通过HttpURLConnection获取重定向后的url，失败时返回空字符串
     */
    private static String fetchRedirectUrl(String url) {
        HttpURLConnection conn = null;
        String redirectUrl = "";
        try {
            conn = HttpUtil.openConnection(new URL(url), "GET");
            // With redirects followed, getURL reflects the final location once the response code
            // has been read; the code itself is read only to trigger the request.
            // HttpURLConnection does not follow a redirect that changes protocol, such as http to
            // https.
            conn.setInstanceFollowRedirects(true);
            if (!TextUtils.isEmpty(QsSessionInfo.getInstance().getUserAgent())) {
                conn.setRequestProperty("User-Agent", QsSessionInfo.getInstance().getUserAgent());
            }
            conn.getResponseCode();
            redirectUrl = conn.getURL().toString();
            DebugLog.info("VideoQS", "QS-->SDK-->获取重定向地址-->" + redirectUrl);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // An I/O failure yields an empty string, which getHostIp cannot parse, so fip becomes
        // null.
        return redirectUrl;
    }


    //****************************************** 根据域名获取IP
    private static String hostToIp(String hostName) {
        // Blocking DNS lookup; returns null for an empty name or an unknown host.
        if (hostName == null || hostName.length() == 0) return null;

        InetAddress resolved;
        try {
            resolved = InetAddress.getByName(hostName);
            if (resolved == null) return null;
        } catch (UnknownHostException e) {
            return null;
        }
        return resolved.getHostAddress();
    }

    private static String getHostIp(String url) {
        String hostIp = null;
        // Any URL that fails to parse gives null instead of throwing.
        try {
            URL urlNew = new URL(url);
            String host = urlNew.getHost();
            hostIp = hostToIp(host);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return hostIp;
    }
}
