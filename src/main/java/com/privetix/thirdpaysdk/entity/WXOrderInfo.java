package com.privetix.thirdpaysdk.entity;

/**
 * A WeChat Pay order as the server sends it; WxApiHelper copies the fields into the pay request.
 */
public class WXOrderInfo {
    public String appid;
    public String noncestr;
    public String partnerid;
    public String prepay_id;
    public String sign;
    public String timestamp;
    public String packageValue;
}
