/*
 * Process-wide holder of session data shared by the network and reporting code. QsNetworkUtil
 * fills the client IP, ISP and city. StatisticsReporter2 caches the resolved redirect URL here and
 * reads the remaining fields when it builds reports. The other values arrive through their
 * setters. Only instance creation is synchronized; the fields are plain references.
 */
package unnamed;

import com.privetix.videoqspost.entity.VideoQSInfo;

public class QsSessionInfo {

    /**
     * Created lazily by the first getInstance call and never replaced afterwards.
     */
    private static QsSessionInfo qsSessionInfo;
    /**
     * Supplies the CDN name list and the source flag that pickCdnUrl inspects.
     */
    private VideoQSInfo videoInfo;              //  视频信息


    //*************************************** 基本的会话信息
    private String userAgent;
    /**
     * Cached final URL after redirects. An empty value makes the reporters resolve it again.
     */
    private String redirectUrl;
    private String clientIp;
    private String isp;
    private String city;
    private String platform;                    //  平台


    //**************************************** CDN的节点信息
    private String defaultUrl;
    private String huyaUrl;
    /**
     * Appended to a matched CDN name by pickCdnUrl.
     */
    private String cdnSuffix;

    private QsSessionInfo() {
    }

    /**
     * Synchronized so that concurrent first calls still end up with a single instance.
     */
    public static synchronized QsSessionInfo getInstance() {
        if (qsSessionInfo == null) {
            qsSessionInfo = new QsSessionInfo();
        }
        return qsSessionInfo;
    }

    public String getClientIp() {
        return clientIp;
    }

    /**
     * Written by the IP lookup and sent as clientIp in both kinds of report.
     */
    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public VideoQSInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoQSInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }

    public void setDefaultUrl(String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }

    public String getHuyaUrl() {
        return huyaUrl;
    }

    public void setHuyaUrl(String huyaUrl) {
        this.huyaUrl = huyaUrl;
    }

    public String getCdnSuffix() {
        return cdnSuffix;
    }

    public void setCdnSuffix(String cdnSuffix) {
        this.cdnSuffix = cdnSuffix;
    }

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * When non-empty, sent as the User-Agent header on the request that resolves redirects.
     */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
