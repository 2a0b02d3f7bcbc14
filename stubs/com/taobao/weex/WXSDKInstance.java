// Plain stand-in of the Weex SDK (com.taobao.weex) for this app (the real SDK is not rebuilt here), written from its callers.
package com.taobao.weex;

import android.content.Context;

import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

/** One rendered Weex page; no page is rendered here, so no script runs and no view is made. */
public class WXSDKInstance {

    public WXSDKInstance(Context context) {
    }

    public void registerRenderListener(IWXRenderListener listener) {
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }

    public void onActivityDestroy() {
    }
}
