// Plain stand-in of the Weex SDK (com.taobao.weex) for this app (the real SDK is not rebuilt here), written from its callers.
package com.taobao.weex.common;

/** How a page's view is built: in steps as the script sends it, or at once. */
public enum WXRenderStrategy {
    APPEND_ASYNC,
    APPEND_ONCE
}
