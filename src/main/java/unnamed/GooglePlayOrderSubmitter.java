/*
 * Sends a purchase's original JSON and its signature to a payment-center endpoint, together with
 * the order ID, service ID, sign and a fixed payType of 530. The server's JSON reply is reduced to
 * a single TokenCallback result.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送google play
 */

public class GooglePlayOrderSubmitter {

    /**
     * 服务器确定
     * @param originalJson 购买数据原文
     * @param signature 购买数据签名
     * @param callback 回调结果
     */
    public static void submitGooglePlayOrder(String orderId,String mFromType,String mServiceId,String mSign,String originalJson, String signature, final TokenCallback callback){
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("orderId",orderId);
        params.put("",mFromType);
        params.put("serviceId",mServiceId);
        params.put("sign",mSign);
        params.put("originalJson", originalJson);
        params.put("signature", signature);
        params.put("payType",530);
        String requestUri = "https://paycenter.example/sy/mobile/mobilepay/google_play_order";

        HttpClient2.post(requestUri, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing or non-numeric code reads as -1, so only an explicit code of 0
                    // counts as success. Any other code reaches onError with -1 and an empty
                    // message, and the server's own code is not passed on.
                    int code = jsonObject.optInt("code", -1);
                    if (code == 0) {
                        callback.onSuccess("");
                    } else {
                        callback.onError(-1, "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errMsg) {
                // Transport failures also report -1, but they pass the HTTP layer's message
                // through.
                callback.onError(-1, errMsg);
            }
        });


    }
}
