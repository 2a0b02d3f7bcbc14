// Plain stand-in of the Weex SDK (com.taobao.weex) for this app (the real SDK is not rebuilt here), written from its callers.
package com.taobao.weex.common;

/** Base of the modules whose methods page scripts call. */
public abstract class WXModule {
}
