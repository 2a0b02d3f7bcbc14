/*
 * Reports fixed facts about the host app to Weex script: the Weex runtime version, a bundle of app
 * identity fields, and a yes/no check of a request against those fields. The identity fields are
 * set once per module instance in the initializer block. The version code is read from
 * BuildConfigHolder and embedded in the isInApp path string. Each method answers through its
 * JSCallback.
 */
package com.privetix.weex.ext.module;

import android.util.Log;

import com.privetix.weex.entity.ConfigInfo;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import org.json.JSONObject;

import unnamed.BuildConfigHolder;

public class WeexConfigModule extends WXModule {

    private String isInApp;
    private String system;
    private String appName;
    private String productName;
    private int versionCode;

    {
        // The version code is read before isInApp is built, because the path string includes it.
        versionCode = BuildConfigHolder.INSTANCE.getVersionCode();
        isInApp = "/studio/Android/gamehub/gamehub/v(" + versionCode + ")";
        system = "Android";
        appName = "gamehub";
        productName = "gamehub";
    }

    @JSMethod(uiThread = false)
    public void weex(JSCallback callback) {
        // The version string comes from the Weex environment config map and is both logged and
        // returned.
        Log.i("WeexConfigModule.weex", WXEnvironment.getConfig().get("weexVersion"));
        callback.invoke(WXEnvironment.getConfig().get("weexVersion"));
    }

    @JSMethod(uiThread = false)
    public void appIs(Object options, JSCallback callback) {
        boolean matches = false;
        Log.i("WeexConfigModule.appIs", options.toString());
        try {
            // options may arrive as a map or a string; its toString() must be valid JSON for
            // parsing to succeed.
            JSONObject request = new JSONObject(options.toString());
            String appIsTemp = request.optString("isInApp");
            String oTemp = request.optString("o");
            String sTemp = request.optString("s");
            String pTemp = request.optString("p");
            int vTemp = request.optInt("v");
            // A field filters only when it is given, because an absent key reads as "" (or 0 for
            // v) and matches anything. So {} matches, while {"o":"Android","v":5} matches only
            // when versionCode is 5.
            if ((appIsTemp.equals("") || appIsTemp.equals(this.isInApp)) &&
                    (oTemp.equals("") || oTemp.equals(this.system)) &&
                    (sTemp.equals("") || sTemp.equals(this.appName)) &&
                    (pTemp.equals("") || pTemp.equals(this.productName)) &&
                    (vTemp == 0 || vTemp == this.versionCode)) {
                matches = true;
            }
        } catch (Exception e) {
            // Unparseable options leave matches false, and the callback still fires with false.
            e.printStackTrace();
        }
        callback.invoke(matches);
    }

    @JSMethod(uiThread = false)
    public void app(JSCallback callback) {
        callback.invoke(new ConfigInfo(this.isInApp, this.system, this.appName, this.productName, this.versionCode));
    }
}
