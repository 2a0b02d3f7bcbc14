// Plain stand-in of the Weex SDK (com.taobao.weex) for this app (the real SDK is not rebuilt here), written from its callers.
package com.taobao.weex.bridge;

/** Hands a module's answer back to the calling page script. */
public interface JSCallback {
    void invoke(Object data);
}
