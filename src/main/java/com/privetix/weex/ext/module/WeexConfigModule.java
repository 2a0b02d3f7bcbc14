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
    private String o;
    private String s;
    private String p;
    private int v;

    {
        v = BuildConfigHolder.INSTANCE.getVersionCode();
        isInApp = "/studio/Android/gamehub/gamehub/v(" + v + ")";
        o = "Android";
        s = "gamehub";
        p = "gamehub";
    }

    @JSMethod(uiThread = false)
    public void weex(JSCallback callback) {
        Log.i("WeexConfigModule.weex", WXEnvironment.getConfig().get("weexVersion"));
        callback.invoke(WXEnvironment.getConfig().get("weexVersion"));
    }

    @JSMethod(uiThread = false)
    public void appIs(Object options, JSCallback callback) {
        boolean b = false;
        Log.i("WeexConfigModule.appIs", options.toString());
        try {
            JSONObject jse = new JSONObject(options.toString());
            String appIsTemp = jse.optString("isInApp");
            String oTemp = jse.optString("o");
            String sTemp = jse.optString("s");
            String pTemp = jse.optString("p");
            int vTemp = jse.optInt("v");
            if ((appIsTemp.equals("") || appIsTemp.equals(this.isInApp)) &&
                    (oTemp.equals("") || oTemp.equals(this.o)) &&
                    (sTemp.equals("") || sTemp.equals(this.s)) &&
                    (pTemp.equals("") || pTemp.equals(this.p)) &&
                    (vTemp == 0 || vTemp == this.v)) {
                b = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.invoke(b);
    }

    @JSMethod(uiThread = false)
    public void app(JSCallback callback) {
        callback.invoke(new ConfigInfo(this.isInApp, this.o, this.s, this.p, this.v));
    }
}
