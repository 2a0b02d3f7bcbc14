/*
 * Makes two GET calls to the payment center for the token flow. fetchOrderToken gets the client
 * token for an order, and sendOrderNonce submits a nonce with the order fields. Each reduces the
 * reply to TokenCallback.onSuccess or to onError with code -1.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取token
 */

public class TokenFetcher {

    public static void fetchOrderToken(String orderId, final TokenCallback callback){
        // payType 520 is fixed in the query, so this one token request serves both pay types 520
        // and 521, which PayManager2 routes here.
        HttpClient2.get("https://paycenter.example/sy/mobile/mobilepay/getordertoken?payType=520&orderId="+orderId, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.optInt("code");
                    // The token sits inside a data string that is parsed as its own JSON object;
                    // an absent token key gives an empty string.
                    if(code == 0){
                        String data = json.optString("data");
                        JSONObject json2 = new JSONObject(data);
                        String token = json2.optString("token");
                        callback.onSuccess(token);
                    }else{
                        callback.onError(-1,"");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errMsg) {
                callback.onError(-1,errMsg);
            }
        });
    }


    public static void sendOrderNonce(String nonce, String orderId, String fromType, String serviceId, String sign, String rate, int region, long time, final TokenCallback callback){
        // fromType is appended directly after orderId, with no parameter name added here. payType
        // is fixed at 520, and region and time are written as numbers.
        HttpClient2.get("https://paycenter.example/sy/mobile/mobilepay/send_order_nonce?orderId="+orderId+fromType+"&serviceId="+serviceId+"&sign="+sign+"&payType="+520+"&nonce="+nonce+"&region="+region+"&rate="+rate+"&time="+time, new HttpCallback(){

            @Override
            public void onSuccess(String jsonStr) {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    // A missing code counts as -1, so only an explicit 0 counts as success, and
                    // the server's own code and msg are not passed on.
                    int code = json.optInt("code",-1);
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
                callback.onError(-1, errMsg);
            }

        });
    }
}
