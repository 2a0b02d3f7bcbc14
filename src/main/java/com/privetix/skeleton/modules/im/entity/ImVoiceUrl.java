package com.privetix.skeleton.modules.im.entity;

/**
 * Where a voice call is held: the audio server url with its options and signature, the call's
 * id (xid) and the answer code.
 */
public class ImVoiceUrl {

    private String option;
    private String url;
    private String sign;
    private long xid;
    private int code;

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setXid(long xid) {
        this.xid = xid;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
