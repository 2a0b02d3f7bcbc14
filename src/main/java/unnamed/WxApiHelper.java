/*
 * Drives WeChat app payment through the WeChat open SDK by reflection, so the SDK classes are
 * looked up by name at run time. init creates the API object through WXAPIFactory and must run
 * first. payFromJson then fills a WXOrderInfo from JSON keys, registers its appid with that object
 * and sends a PayReq, keeping the last appid for getAppId. Reflection failures are logged, and a
 * request that was not sent reports failure 2012.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.privetix.thirdpaysdk.entity.WXOrderInfo;
import com.privetix.thirdpaysdk.open.APPayType;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class WxApiHelper {
    private static WxApiHelper instance;
    private String appId;
    private Object wxApi;

    private WxApiHelper() {
    }

    public static synchronized WxApiHelper getInstance() {
        WxApiHelper wxApiHelper;
        synchronized (WxApiHelper.class) {
            if (instance == null) {
                instance = new WxApiHelper();
            }
            wxApiHelper = instance;
        }
        return wxApiHelper;
    }

    public void init(Context context) {
        try {
            Class<?> factoryClass = Class.forName("com.tencent.mm.opensdk.openapi.WXAPIFactory");
            // A null app id is passed here; the real id is registered per order in registerAppId.
            // If the SDK classes are absent, wxApi stays null.
            this.wxApi = factoryClass.getMethod("createWXAPI", new Class[]{Context.class, String.class}).invoke(factoryClass, new Object[]{context, null});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void payFromJson(String orderJson, PayCallback callback) {
        try {
            JSONObject json = new JSONObject(orderJson);
            WXOrderInfo wxOrderInfo = new WXOrderInfo();
            // JSON keys differ from the field names, e.g. nonce_str fills noncestr and package
            // fills packageValue; missing keys become empty strings.
            wxOrderInfo.appid = json.optString("appid");
            wxOrderInfo.noncestr = json.optString("nonce_str");
            wxOrderInfo.partnerid = json.optString("partnerid");
            wxOrderInfo.prepay_id = json.optString("prepayid");
            wxOrderInfo.sign = json.optString("sign");
            wxOrderInfo.timestamp = json.optString("timestamp");
            wxOrderInfo.packageValue = json.optString("package");
            this.appId = wxOrderInfo.appid;
            registerAppId(this.appId);
            sendPayRequest(wxOrderInfo, callback);
        } catch (JSONException e) {
            e.printStackTrace();
            // Only malformed JSON reaches here and is reported as 2011; empty fields still go on
            // to sendPayRequest.
            callback.onFailure(2011, "数据格式异常", APPayType.WX_Native);
        }
    }

    private void registerAppId(String appId) {
        // Without init, wxApi is null and registration is skipped; sendPayRequest then throws on
        // wxApi and ends in failure 2012.
        if (this.wxApi != null) {
            try {
                Method method = this.wxApi.getClass().getMethod("registerApp", new Class[]{String.class});
                method.invoke(this.wxApi, new Object[]{appId});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void sendPayRequest(WXOrderInfo wxOrderInfo, PayCallback callback) {
        boolean bOpenWX = false;
        try {
            Class<?> req = Class.forName("com.tencent.mm.opensdk.modelpay.PayReq");
            Object request = req.newInstance();
            req.getField("appId").set(request, wxOrderInfo.appid);
            req.getField("partnerId").set(request, wxOrderInfo.partnerid);
            req.getField("prepayId").set(request, wxOrderInfo.prepay_id);
            req.getField("packageValue").set(request, wxOrderInfo.packageValue);
            req.getField("nonceStr").set(request, wxOrderInfo.noncestr);
            req.getField("timeStamp").set(request, wxOrderInfo.timestamp);
            req.getField("sign").set(request, wxOrderInfo.sign);
            // sendReq is declared with the BaseReq parameter type, so the lookup must name that
            // class rather than PayReq; its boolean result becomes bOpenWX.
            bOpenWX = ((Boolean) this.wxApi.getClass().getMethod("sendReq", new Class[]{Class.forName("com.tencent.mm.opensdk.modelbase.BaseReq")}).invoke(this.wxApi, new Object[]{request})).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every exception above leaves bOpenWX false, so missing SDK classes, a null wxApi and a
        // refused request all end as failure 2012. A true result invokes no callback here.
        if (!bOpenWX) {
            callback.onFailure(2012, "启动微信失败", APPayType.WX_Native);
        }
        Log.e("result", "" + bOpenWX);
    }

    public String getAppId() {
        return this.appId;
    }
}
