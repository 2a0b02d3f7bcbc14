// Plain stand-in of the Weex SDK (com.taobao.weex) for this app (the real SDK is not rebuilt here), written from its callers.
package com.taobao.weex;

/** One rendered Weex page; no page is rendered here. */
public class WXSDKInstance {
}
