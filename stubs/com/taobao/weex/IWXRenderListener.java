// Plain stand-in of the Weex SDK (com.taobao.weex) for this app (the real SDK is not rebuilt here), written from its callers.
package com.taobao.weex;

import android.view.View;

/** Told of a page's rendering: its root view once made, and the render's end or failure. */
public interface IWXRenderListener {

    void onViewCreated(WXSDKInstance instance, View view);

    void onRenderSuccess(WXSDKInstance instance, int width, int height);

    void onRefreshSuccess(WXSDKInstance instance, int width, int height);

    void onException(WXSDKInstance instance, String errCode, String msg);
}
