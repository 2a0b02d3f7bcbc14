/*
 * Forwards page events from Weex script to native handlers. Navigation requests go to WeexManager
 * through BridgeInfo, ad redirect lookups and click tracking go to ApMobileSDK, and analytics
 * events go to StatsHelper. Payloads arrive as JSON, either as a string or as an object whose
 * toString() is parsed.
 */
package com.privetix.weex.ext.module;

import com.privetix.aprsdk.ApMobileSDK;
import com.privetix.weex.entity.BridgeInfo;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Map;

import unnamed.StatsHelper;
import unnamed.WeexManager;

public class WeexEventModule extends WXModule {

    @JSMethod
    public void bridge(Object options) {
        if (options != null) {
            try {
                // Malformed JSON or a failing handler is printed and swallowed, so the page
                // receives no error.
                BridgeInfo bridgeInfo = JSON.parseObject(options.toString(), BridgeInfo.class);
                WeexManager.getInstance().handleBridge(bridgeInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JSMethod
    public void mlogUrl(Object data, String urlKey, JSCallback callback) {
        JSONObject jsonObject = JSON.parseObject(data.toString());
        // Expects data shaped like {"data":{"label":...}}. The label and urlKey select the
        // redirect URL that is passed back through the callback.
        JSONObject innerObj = jsonObject.getObject("data", JSONObject.class);
        String label = innerObj.getString("label");
        String redirectURL = ApMobileSDK.newInstance().getRedictURL(urlKey, "0", label);
        callback.invoke(redirectURL);
    }

    @JSMethod
    public void mlogTrack(String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        JSONObject innerObj = jsonObject.getObject("data", JSONObject.class);
        String label = innerObj.getString("label");
        // actionType is read from the top level of the payload, while label is read from the
        // nested "data" object.
        String actionType = jsonObject.getString("actionType");
        ApMobileSDK.newInstance().advclickEvent(actionType, label);
    }


    @JSMethod
    public void aplanTrack(String eventType, Object data) {
        // Starts from StatsHelper's base params and overlays the page's fields, so a page key with
        // the same name replaces the base value.
        Map<String, Object> map = StatsHelper.newParams();
        map.putAll(JSON.parseObject(data.toString()));
        StatsHelper.onEvent(eventType, map);
    }

}
