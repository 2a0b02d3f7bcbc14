/*
 * Holds the values parsed from a successful login reply: an app key, a uid, a signature with its
 * timestamp, further ids and tokens, and a list of ip/port pairs. The getters and setters only
 * store and return fields, with no checking.
 */
package com.valnetec.voiceroom.net.auth;

import java.util.List;

/**
 * 登录请求后的返回信息
 */
public class LdInfo {
    private String appKey;
    private List<IP> ipPortList;
    /**
     * Typed as Object; LdConnectRequest stores an Integer from optInt here, 0 when the key is
     * absent.
     */
    private Object uid;
    private String ldSign;
    private long ldTs;
    private String ldUid;
    private String autoLoginToken;
    private String ldUnique;

    /**
     * Immutable ip/port pair. It does not override toString, so LdInfo.toString prints each list
     * entry in Object's identity form.
     */
    public static class IP {
        public final String ip;
        public final int port;

        public IP(String ip, int port) {
            this.ip = ip;
            this.port = port;
        }
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Null until setIpPortList is called; LdConnectRequest sets a list, possibly empty, for every
     * successful reply.
     */
    public List<IP> getIpPortList() {
        return ipPortList;
    }

    public void setIpPortList(List<IP> ipPortList) {
        this.ipPortList = ipPortList;
    }

    public Object getUid() {
        return uid;
    }

    public void setUid(Object uid) {
        this.uid = uid;
    }

    public String getLdSign() {
        return ldSign;
    }

    public void setLdSign(String ldSign) {
        this.ldSign = ldSign;
    }

    public long getLdTs() {
        return ldTs;
    }

    public void setLdTs(long ldTs) {
        this.ldTs = ldTs;
    }

    public String getLdUid() {
        return ldUid;
    }

    public void setLdUid(String ldUid) {
        this.ldUid = ldUid;
    }

    public String getAutoLoginToken() {
        return autoLoginToken;
    }

    public void setAutoLoginToken(String autoLoginToken) {
        this.autoLoginToken = autoLoginToken;
    }

    public String getLdUnique() {
        return ldUnique;
    }

    public void setLdUnique(String ldUnique) {
        this.ldUnique = ldUnique;
    }

    @Override
    public String toString() {
        return "LdInfo{" +
                "appKey='" + appKey + '\'' +
                ", ipPortList=" + ipPortList +
                ", uid=" + uid +
                ", ldSign='" + ldSign + '\'' +
                ", ldTs=" + ldTs +
                ", ldUid='" + ldUid + '\'' +
                ", autoLoginToken='" + autoLoginToken + '\'' +
                ", ldUnique='" + ldUnique + '\'' +
                '}';
    }
}
