/*
 * Starts an H5 WeChat payment through the Swiftpass plugin from a JSON order. pay runs
 * GetPrepayIdTask, whose background step turns the JSON fields into an XML request, posts it to
 * the gateway and parses the XML reply into a map. onPostExecute then either opens
 * PayPlugin.unifiedH5Pay with the returned token_id or reports failure 2001 to the callback. The
 * order JSON must already carry its sign, because buildRequestXml copies that field rather than
 * computing one.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.privetix.thirdpaysdk.open.APPayType;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.switfpass.pay.service.GetPrepayIdResult;
import com.switfpass.pay.utils.MD5;
import com.switfpass.pay.utils.SignUtils;
import com.switfpass.pay.utils.Util;
import com.switfpass.pay.utils.XmlUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class SwiftpassH5Pay {
    private Activity activity;
    private PayCallback callback;
    private String orderJson;
    private String outTradeNo;

    public SwiftpassH5Pay(Activity activity, String orderJson, PayCallback callback) {
        this.activity = activity;
        this.orderJson = orderJson;
        this.callback = callback;
    }

    public void pay() {
        new GetPrepayIdTask().execute(new Void[0]);
    }

    private String buildRequestXml() throws JSONException {
        // Keys absent from the JSON become empty strings through optString, so the request is
        // still built; only malformed JSON throws.
        JSONObject json = new JSONObject(this.orderJson);
        Map<String, String> params = new HashMap();
        params.put("body", json.optString("body"));
        params.put("mch_create_ip", json.optString("mch_create_ip"));
        params.put("mch_id", json.optString("mch_id"));
        params.put("nonce_str", json.optString("nonce_str"));
        params.put("notify_url", json.optString("notify_url"));
        params.put("out_trade_no", json.optString("out_trade_no"));
        params.put("service", json.optString("service"));
        params.put("total_fee", json.optString("total_fee"));
        params.put("sign", json.optString("sign"));
        return XmlUtils.toXml(params);
    }

    private String randomNonce() {
        return MD5.getMessageDigest(String.valueOf(new Random().nextInt(10000)).getBytes());
    }

    private String randomNonceAlt() {
        return MD5.getMessageDigest(String.valueOf(new Random().nextInt(10000)).getBytes());
    }

    private String signParams(String signKey, Map<String, String> params) {
        String sign;
        StringBuilder sb = new StringBuilder((params.size() + 1) * 10);
        SignUtils.buildPayParams(sb, params, false);
        sb.append("&key=").append(signKey);
        String one = sb.toString();
        try {
            sign = MD5.md5s(one).toUpperCase();
        } catch (Exception e) {
            sign = MD5.md5s(one).toUpperCase();
        }
        return sign;
    }

    class GetPrepayIdTask extends AsyncTask<Void, Void, HashMap<String, String>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(HashMap<String, String> result) {
            super.onPostExecute(result);
            // null means the JSON could not be turned into a request or the gateway returned no
            // bytes, so a toast and failure 2001 follow.
            if (result == null) {
                Toast.makeText(SwiftpassH5Pay.this.activity, "支付失败!!!", 0).show();
                if (SwiftpassH5Pay.this.callback != null) {
                    SwiftpassH5Pay.this.callback.onFailure(2001, "支付参数错误", APPayType.WX_WFT);
                }
            } else if (result.get("status").equalsIgnoreCase("0")) {
                RequestMsg msg = new RequestMsg();
                msg.setTokenId(result.get("token_id"));
                msg.setOutTradeNo(SwiftpassH5Pay.this.outTradeNo);
                msg.setMoney(Double.parseDouble("1"));
                msg.setTradeType(MainApplication.PAY_WX_WAP);
                PayPlugin.unifiedH5Pay(SwiftpassH5Pay.this.activity, msg);
            } else if (SwiftpassH5Pay.this.callback != null) {
                SwiftpassH5Pay.this.callback.onFailure(2001, "支付参数错误", APPayType.WX_WFT);
            }
        }

        @Override
        protected HashMap<String, String> doInBackground(Void... voids) {
            HashMap<String, String> dataOrder = null;
            String xmlstring = null;
            try {
                // A JSON error is only logged, and xmlstring then stays null for the post below.
                xmlstring = SwiftpassH5Pay.this.buildRequestXml();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs on the background thread; a null or empty reply leaves dataOrder null, which
            // onPostExecute treats as failure.
            byte[] buf = Util.httpPost("https://paya.swiftpass.cn/pay/gateway", xmlstring);
            if (!(buf == null || buf.length == 0)) {
                String content = new String(buf);
                new GetPrepayIdResult().parseFrom(content);
                // Only this map is returned to onPostExecute, which reads its status and token_id
                // keys.
                dataOrder = XmlUtils.parse(content);
            }
            return dataOrder;
        }
    }
}
