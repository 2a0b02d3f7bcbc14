package com.privetix.aprsdk.bean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One report: an action with its parameters, the header, and its sending state.
 */
public class AprData {

    public String action;
    public String logid;
    public String guid;
    public long clitime;
    public HdrData hdrData;
    public final Map<String, String> params = new LinkedHashMap<>();
    public long sendTime;
    public int sendFailTimes;

    /**
     * The report as key=value pairs joined by '&amp;': action, ids, time, the header fields, then
     * the parameters. Values are URL-encoded (UTF-8) so they cannot split the pairs.
     */
    public String toKvData() {
        StringBuilder sb = new StringBuilder();
        append(sb, "action", action);
        append(sb, "logid", logid);
        append(sb, "clitime", String.valueOf(clitime));
        append(sb, "guid", guid);
        if (hdrData != null) {
            append(sb, "appkey", hdrData.appkey);
            append(sb, "channel", hdrData.channel);
            append(sb, "machineid", hdrData.machineid);
            append(sb, "loaderver", hdrData.loaderver);
            append(sb, "addonver", hdrData.addonver);
            append(sb, "ostype", hdrData.ostype);
            append(sb, "osver", hdrData.osver);
            append(sb, "vendor", hdrData.vendor);
            append(sb, "appver", hdrData.appver);
            append(sb, "networktype", hdrData.networktype);
            append(sb, "phone", hdrData.phone);
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            append(sb, entry.getKey(), entry.getValue());
        }
        append(sb, "v", "1");
        return sb.toString();
    }

    private static void append(StringBuilder sb, String key, String value) {
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(key).append('=').append(value == null ? "" : encode(value));
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    public String toString() {
        return "AprData{action=" + action + ", logid=" + logid + ", params=" + params + ", sendFailTimes=" + sendFailTimes + "}";
    }
}
