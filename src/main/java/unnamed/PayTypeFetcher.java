/*
 * Asks the server which payment methods are available, either for an order or for a service ID,
 * and passes the answer to a PayStateListener as a payType string or as an error code. Both
 * requests share PayTypeHandler and sendErrorMessage. Results go back as Messages to the handler
 * created at the start of each call, so the listener runs on that handler's looper thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值方式资源
 */

public class PayTypeFetcher {
	
	/**
	 * Message codes local to PayTypeHandler. Errors carry the code in arg1 and the text in obj,
	 * and results carry the payType string in obj.
	 */
	private static final int MSG_ERROR = 3001;
	private static final int MSG_PAY_TYPE = 3002;

	/**
	 * 充值方式列表
	 * @param orderId 订单ID
	 * @param sign 签名
	 * @param time 请求时间戳
	 * @param callback 回调结果
	 */
	public static void fetchPayType(String orderId, String sign, long time, final PayStateListener callback){
		// Built like the order request in PayManager2: the merchant pair from PriveTixPayManager
		// follows ApiUrls3.PAY_TYPE_LIST, then come the order ID, sign and time.
		String url = ApiUrls3.PAY_TYPE_LIST + "" + PriveTixPayManager.merchantId+"&serviceId="+PriveTixPayManager.merchantKey+"&orderId="+orderId+"&sign="+sign+"&time="+time;	
		final PayTypeHandler payTypeHandler = new PayTypeHandler(callback);
		HttpClient2.get(url, new HttpCallback(){

			@Override
			public void onSuccess(String jsonStr) {
				try {
					JSONObject resp = new JSONObject(jsonStr);
					int code = resp.optInt("code");
					if(code == 0){
						resp.optString("orderInfo");
						// payType is forwarded as the raw string from the reply, or as an empty
						// string if the key is absent.
						String payType = resp.optString("payType");
						resp.optInt("payPrivetixPay");
						Message msg = Message.obtain();
						msg.what = MSG_PAY_TYPE;
						msg.obj = payType;
						payTypeHandler.sendMessage(msg);
					}else{
						String message = resp.optString("msg");
						sendErrorMessage(code, TextUtils.isEmpty(message)?"":message, payTypeHandler);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					sendErrorMessage(-1000, "", payTypeHandler);
				}
			}

			@Override
			public void onError(String errMsg) {
				sendErrorMessage(-1000, errMsg, payTypeHandler);
			}

		});
	}
	
	private static void sendErrorMessage(int errCode, String errMsg, PayTypeHandler callbackHandler) {
		Message msg = Message.obtain();
		msg.what = MSG_ERROR;
		msg.obj = errMsg;
		msg.arg1 = errCode;
		callbackHandler.sendMessage(msg);
	}
	
	static class PayTypeHandler extends Handler {
		
		private PayStateListener callback;
		
		
		public PayTypeHandler(PayStateListener callback) {
			this.callback = callback;
		}

		public void handleMessage(android.os.Message msg) {
			if(msg.what == MSG_ERROR){
				int errCode = msg.arg1;
				String errMsg = (String) msg.obj;
				// callback is used without a null check, so a listener must be supplied to both
				// fetch methods.
				callback.onError(errCode, errMsg);
			}else if(msg.what == MSG_PAY_TYPE){
				String payType = (String) msg.obj;
				callback.onResult(payType);
			}
		}
	}

	/**
	 * 通过serviceId获取可用的支付方式
	 * @param serviceId 服务ID
	 */
	public static void fetchPayTypeByService(String serviceId, final PayStateListener callback){

		final PayTypeHandler handler = new PayTypeHandler(callback);
		// Unlike fetchPayType, only the service ID is sent, and payType sits inside a data string
		// that is parsed as a second JSON object.
		String requestUri = ApiUrls3.SERVICE_PAY_TYPE + "?serviceId="+serviceId;

		HttpClient2.get(requestUri, new HttpCallback() {
			@Override
			public void onSuccess(String response) {

				try {
					JSONObject json = new JSONObject(response);
					int code = json.optInt("code");
					if(code == 0){
						String data = json.optString("data");
						if(!TextUtils.isEmpty(data)) {
							JSONObject json2 = new JSONObject(data);
							String payType = json2.optString("payType");
							Message msg = Message.obtain();
							msg.what = MSG_PAY_TYPE;
							msg.obj = payType;
							handler.sendMessage(msg);
						}
					}else{
						String message = json.optString("msg");
						sendErrorMessage(code, message, handler);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					sendErrorMessage(-1000,"", handler);
				}

			}

			@Override
			public void onError(String errMsg) {
				// Transport failures here report -1000 with an empty message, whereas fetchPayType
				// passes the error text through.
				sendErrorMessage(-1000,"", handler);
			}
		});

	}

}
