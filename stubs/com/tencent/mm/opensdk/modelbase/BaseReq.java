package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in of the WeChat SDK's request base (the served wechat-sdk-android 6.6.4 is compiled over:
 * its classes carry no stack maps and fail the JVM's verifier): a request to WeChat, checked before
 * it is sent.
 */
public abstract class BaseReq {

    public String transaction;
    public String openId;

    public abstract int getType();

    public abstract boolean checkArgs();
}
