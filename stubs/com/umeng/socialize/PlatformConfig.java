// Plain stand-in of the Umeng share SDK (com.umeng.socialize) for this app (the real SDK is not rebuilt here), written from its callers.
package com.umeng.socialize;

/** The app keys of each platform. No platform is reached here, so the keys are not kept. */
public class PlatformConfig {

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
