// Plain stand-in of the Weex SDK (com.taobao.weex) for this app (the real SDK is not rebuilt here), written from its callers.
package com.taobao.weex.dom;

/** A node of a page's layout tree. */
public class WXDomObject {
}
