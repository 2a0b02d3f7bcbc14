/*
 * Starts a payment for an order and reports the outcome through a PayCallback. The entry points
 * build a request URL from the order's PayParams, fetch payment data with HttpClient2 and post the
 * reply as a Message to a PayResultHandler made for each call. That handler dispatches by payType
 * to a web flow, the Alipay SDK, a native helper or a plain success. Pay types 520 and 521 fetch a
 * client token first, and a shared static PayMessageHandler then opens BrainTreePayActivity or
 * reports the failure. Callbacks therefore run on the looper of the thread that created each
 * handler.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.privetix.thirdpaysdk.activity.BrainTreePayActivity;
import com.privetix.thirdpaysdk.entity.BrainTreeObject;
import com.privetix.thirdpaysdk.open.APPayType;
import com.renbelia.android.core.job.func.FuncTrace;
import com.braintreepayments.api.dropin.DropInRequest;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值管理
 */


public class PayManager2 {

	/**
	 * Created when the class initializes, so it binds to the looper of the thread that first uses
	 * PayManager2. Token results for pay types 520 and 521 all pass through this one instance.
	 */
	private static PayMessageHandler handler = new PayMessageHandler();

	/**
	 * 支付宝支付结果
	 */
	private static final int MSG_ALIPAY_RESULT = 1000;

	/**
	 * 微信 WFT 通道回调
	 */
	private static final int MSG_WX_PAY = 1001;

	/**
	 * 自研通道处理
	 */
	private static final int MSG_OWN_PAY = 1002;

	/**
	 * 微信原生支付回调
	 */
	private static final int MSG_NATIVE_PAY = 1003;

	/**
	 * 预留位
	 */
	private static final int MSG_RESERVED = 1004;

	/**
	 * 支付失败回调
	 */
	private static final int MSG_PAY_ERROR = 2000;

	/**
	 * Token-flow message codes handled only by PayMessageHandler. They are kept apart from the
	 * PayResultHandler codes.
	 */
	private static final int MSG_BRAINTREE_PAY = 119;

	private static final int MSG_BRAINTREE_ERROR = 219;

	/**
	 * 充值操作
	 * @param payType 充值方式
	 */
	public static void pay(Activity activity, PayParams params,int payType, PayCallback callback){
		// With a null service ID and a null signed URL, payInternal uses the merchantId and
		// merchantKey held by PriveTixPayManager instead.
		payInternal(activity, params,payType, null, null, callback);
	}


	public static void payWithSignedParams(Activity activity, PayParams params, int mPayType, String mServiceId, String mSignedUrl, PayCallback callback) {
		payInternal(activity, params,mPayType, mServiceId, mSignedUrl, callback);
	}

	private static void payInternal(final Activity activity, PayParams params, final int payType, final String mServiceId, final String mSignedUrl, final PayCallback callback) {
		String orderId="" ,sign="";
		long time=0;
		String rate="";
		int region = 0;
	
		if(params!=null){
			orderId = params.getOrderId();
			sign = params.getSign();
			time = params.getTime();

			rate = params.getRate();
			region = params.getRegion();
		}


		// Pay types 520 and 521 skip the order request and go straight to the token flow.
		if(payType == 521 || payType == 520){
			requestBrainTreeToken(activity, orderId, sign, time,rate,region, callback, payType, mSignedUrl, mServiceId, callback);

		}else {
			// The request goes ahead unless payType is 71, the package com.tencent.mm is absent
			// and a callback exists. For example, payType 20 always goes ahead, while 71 without
			// the package and with a callback fails at once with code 2010.
			if (PayManager2.isWeChatInstalled(activity) || payType != 71 || null == callback) {
				final PayResultHandler payHandler = new PayResultHandler(callback, activity);
				String requestUri = "";
				// If either value is null or empty, both are replaced with the merchant pair, so a
				// signed URL is never combined with the merchant key.
				if (TextUtils.isEmpty(mSignedUrl) || TextUtils.isEmpty(mServiceId)) {
					requestUri = ApiUrls3.PAY_ORDER + "" + PriveTixPayManager.merchantId + "&serviceId=" + PriveTixPayManager.merchantKey + "&orderId=" + orderId + "&sign=" + sign
							+ "&payType=" + payType + "&time=" + time;
				} else {
					requestUri = ApiUrls3.PAY_ORDER + "" + mSignedUrl + "&serviceId=" + mServiceId + "&orderId=" + orderId + "&sign=" + sign + "&payType=" + payType
							+ "&time=" + time;
				}
				// The reply is dispatched by payType. Types 71 and 70 forward the data string to
				// the handler, and type 20 converts it into an order string and runs the SDK on a
				// worker thread.
				HttpClient2.get(requestUri, new HttpCallback() {

					@Override
					public void onSuccess(String jsonStr) {
						try {
							JSONObject json = new JSONObject(jsonStr);
							int code = json.optInt("code");
							if (payType == 71) {
								if (code == 0) {
									String data = json.optString("data");
									Message msg = Message.obtain();
									msg.what = MSG_WX_PAY;
									msg.obj = data;
									payHandler.sendMessage(msg);
								} else {
									String message = TextUtils.isEmpty(json.optString("msg")) ? "" : json.optString("msg");
									sendErrorMessage(code, payType, message, payHandler);
								}
							} else if (payType == 20) {
								if (code == 0) {
									final String orderString = OrderStringBuilder.buildOrderString(json.optString("data"));
									// PayTask.pay waits until the user finishes, so it runs on a
									// new thread, and its result returns to payHandler as
									// MSG_ALIPAY_RESULT.
									Runnable payRun = new Runnable() {

										@Override
										public void run() {
											long startTime = System.currentTimeMillis();
											// 调用支付接口，获取支付结果
											String result = OrderStringBuilder.payWithAlipay(activity, orderString);

											Message msg = new Message();
											msg.what = MSG_ALIPAY_RESULT;
											msg.obj = result;
											payHandler.sendMessage(msg);
											FuncTrace.dispatch(startTime, "method-execution", "", null, this, this, "", "", "run", null);
										}
									};

									Thread payThread = new Thread(payRun);
									payThread.start();
								} else {
									String message = TextUtils.isEmpty(json.optString("msg")) ? "" : json.optString("msg");
									sendErrorMessage(code, payType, message, payHandler);
								}
							} else if (payType == 70) {
								if (code == 0) {
									String data = json.optString("data");
									Message msg = Message.obtain();
									msg.what = MSG_NATIVE_PAY;
									msg.obj = data;
									payHandler.sendMessage(msg);
								} else {
									String message = TextUtils.isEmpty(json.optString("msg")) ? "" : json.optString("msg");
									sendErrorMessage(code, payType, message, payHandler);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// Unparseable replies and transport failures both map to code -1000;
							// only a transport failure keeps its error text.
							sendErrorMessage(-1000, payType, "", payHandler);
						}
					}

					@Override
					public void onError(String errMsg) {
						sendErrorMessage(-1000, payType, errMsg, payHandler);
					}
				});
			} else {
				// This failure is reported directly rather than through a handler. It uses
				// APPayType.WX_WFT, the same type that the error handler uses for payType 71.
				callback.onFailure(2010, "手机没有安装微信，请先安装微信", APPayType.WX_WFT);
			}
		}
	}
	
	/**
	 * Looks up the package with no flags. If it is absent, the lookup throws
	 * NameNotFoundException, and the method returns false.
	 */
	private static boolean isWeChatInstalled(Context activity) { 
        try { 
            PackageInfo pinfo = activity.getPackageManager().getPackageInfo("com.tencent.mm", 0); 
  
            return pinfo != null; 
        } catch (PackageManager.NameNotFoundException e) { 
            e.printStackTrace(); 
        } 
  
        return false; 
    } 

	/**
	 * Packs an error into a single message: obj holds the text, arg1 the code and arg2 the
	 * payType, which PayResultHandler later maps to an APPayType.
	 */
	private static void sendErrorMessage(int errCode, int payType, String errMsg, PayResultHandler payHandler) {
		Message msg = Message.obtain();
		msg.what = MSG_PAY_ERROR;
		msg.obj = errMsg;
		msg.arg1 = errCode;
		msg.arg2 = payType;
		payHandler.sendMessage(msg);
	}

	/**
	 * 自研通道充值走这个
	 */
	public static void payWithOwnChannel(final Activity activity, PayParams params, final PayCallback callback){
		// The handler is made before the request so that every outcome, including transport
		// errors, reaches the same callback. This path tags its errors with payType 100, which
		// maps to APPayType.PriveTix_PAY.
		final PayResultHandler payHandler = new PayResultHandler(callback,activity);
		String orderId="" ,sign="";
		long time=0;
		if(params!=null){
			orderId = params.getOrderId();
			sign = params.getSign();
			time = params.getTime();
		}
		// Unlike payInternal, this path sends no merchant or pay-type values, only the order ID,
		// sign and time.
		String requestUri = ApiUrls3.OWN_CHANNEL_PAY + "?orderId="+orderId+"&sign="+sign+"&time="+time;
		HttpClient2.get(requestUri, new HttpCallback(){

			@Override
			public void onSuccess(String jsonStr) {
				try {
					JSONObject json = new JSONObject(jsonStr);
					int code = json.optInt("code");
					String message = json.optString("msg");
					// Code 0 means success, with no further payment step on the client; msg is
					// used only on the error path.
					if(code == 0){
						Message msg = Message.obtain();
						msg.what = MSG_OWN_PAY;
						payHandler.sendMessage(msg);
					}else{
						sendErrorMessage(code,100,TextUtils.isEmpty(message)?"":message,payHandler);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					sendErrorMessage(-1000,100,"",payHandler);
				}
			}

			@Override
			public void onError(String errMsg) {
				sendErrorMessage(-1000,100,errMsg,payHandler);
			}
		});
	}
	
	/**
	 * One instance is made per payment call. It holds the caller's callback strongly and the
	 * activity weakly, and the activity is used only for the MSG_WX_PAY web flow.
	 */
	@SuppressLint("HandlerLeak")
	static class PayResultHandler extends Handler {
		
		private PayCallback callback;
		private WeakReference<Activity> activityRef;
		
		public PayResultHandler(PayCallback callback, Activity activity) {
			this.callback = callback;
			activityRef = new WeakReference<Activity>(activity);
		}

		public void handleMessage(android.os.Message msg) {
			if(msg.what == MSG_ALIPAY_RESULT){
				AlipayResult aliResult = new AlipayResult((String) msg.obj);
				aliResult.parse();
				String resultStatus = aliResult.getResultStatus();
				if (TextUtils.equals(resultStatus, "9000")) {
				// resultStatus 为“9000”代表支付成功
					if(null != callback){
						callback.onSuccess(APPayType.Alipay);
					}
				} else if(TextUtils.equals(resultStatus, "6001")){
					if(null != callback){
						callback.onFailure(6001,"",APPayType.Alipay);
					}
				}
				else {
				// 其余状态码按失败回调
					if(null != callback){
						// Any status other than 9000 and 6001 becomes the error code through
						// Integer.parseInt; for example, status "42" reports 42. The message is
						// empty on this path.
						callback.onFailure(Integer.parseInt(resultStatus),"",APPayType.Alipay);
					}
				}
			}else if(msg.what == MSG_WX_PAY){
				String data = (String) msg.obj;
				// activityRef.get() returns null once the activity has been collected, and
				// SwiftpassH5Pay receives whatever it returns along with the server's data string.
				SwiftpassH5Pay alipay = new SwiftpassH5Pay(activityRef.get(), data, callback);
				alipay.pay();
			}else if(msg.what == MSG_OWN_PAY){
				if(null != callback){
					callback.onSuccess(APPayType.PriveTix_PAY);
				}
			}else if(msg.what == MSG_NATIVE_PAY){
				String data = (String) msg.obj;
				// The data string and the callback are handed on together, so the result is
				// reported from there rather than by this handler.
				WxApiHelper.getInstance().payFromJson(data, callback);
			}else if(msg.what == MSG_PAY_ERROR) {
				int errCode = msg.arg1;
				int payType = msg.arg2;
				String errMsg = (String) msg.obj;
				// Error payTypes map to APPayType as follows: 71 to WX_WFT, 20 to Alipay, 100 to
				// PriveTix_PAY and 70 to WX_Native. Any other value produces no callback.
				if (payType == 71) {
					if (null != callback) {
						callback.onFailure(errCode, errMsg, APPayType.WX_WFT);
					}
				} else if (payType == 20) {
					if (null != callback) {
						callback.onFailure(errCode, errMsg, APPayType.Alipay);
					}
				} else if (payType == 100) {
					if (null != callback) {
						callback.onFailure(errCode, errMsg, APPayType.PriveTix_PAY);
					}
				} else if (payType == 70) {
					if (null != callback) {
						callback.onFailure(errCode, errMsg, APPayType.WX_Native);
					}
				}
			}
		}
	}

	/**
	 * Both outcomes are posted to the static handler instead of calling back directly. On success
	 * the message carries a BrainTreeObject holding the activity and callback, plus a Bundle with
	 * the token and all order fields. On failure it carries the callback, the code in arg1 and the
	 * payType.
	 */
	private static void requestBrainTreeToken(final Activity activity, final String orderId, final String sign, final long time, final String rate, final int region, final PayCallback callback, final int payType, final String mSignedUrl, final String mServiceId, final PayCallback paypalCallback){
		TokenFetcher.fetchOrderToken(orderId, new TokenCallback() {
			@Override
			public void onSuccess(String data) {
				Message msg = Message.obtain();
				msg.what = MSG_BRAINTREE_PAY;
				msg.obj = new BrainTreeObject(activity,callback);
				Bundle b = new Bundle();
				b.putString("token",data);
				b.putString("orderId",orderId);
				b.putString("sign",sign);
				b.putLong("time",time);
				b.putString("rate",rate);
				b.putInt("region",region);
				b.putInt("payType",payType);
				// The signed URL is stored under the same key that startBrainTreePay reads it
				// from.
				b.putString("",mSignedUrl);
				b.putString("serviceId",mServiceId);
				msg.setData(b);
				handler.sendMessage(msg);
			}

			@Override
			public void onError(int code, String msgStr) {
				Message msg = Message.obtain();
				msg.what = MSG_BRAINTREE_ERROR;
				msg.obj = callback;
				msg.arg1 = code;
				Bundle b = new Bundle();
				b.putString("msg",msgStr);
				b.putInt("payType",payType);
				msg.setData(b);
				handler.sendMessage(msg);
			}
		});
	}


	/**
	 * ob must be the BrainTreeObject placed in msg.obj by requestBrainTreeToken. The token from
	 * the Bundle goes into a DropInRequest, and the remaining fields and the callback are passed
	 * to BrainTreePayActivity.
	 */
	private static void startBrainTreePay(Bundle b,Object ob) {

		String token =b.getString("token");
		int payType = b.getInt("payType");
		String url = b.getString("");
		String serviceId = b.getString("serviceId");
		String sign = b.getString("sign");
		String orderId =b.getString("orderId");
		String rate =b.getString("rate");
		int region =b.getInt("region");
		long time =b.getLong("time");
		BrainTreeObject object = (BrainTreeObject)ob;
		DropInRequest request =new DropInRequest()
				.clientToken(token);
		BrainTreePayActivity.start(object.getActivity(), payType, url, serviceId, sign, orderId,rate, region,time, request, object.getCallback());
	}

	static class PayMessageHandler extends  Handler{

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case MSG_BRAINTREE_PAY:
					startBrainTreePay(msg.getData(),msg.obj);
					break;
				case MSG_BRAINTREE_ERROR:
					PayCallback callback= (PayCallback)msg.obj;
					Bundle b = msg.getData();
					String message = b.getString("msg");
					int payType = b.getInt("payType");
					int code = msg.arg1;
					// Only payTypes 520 and 521 are reported, as APPayType.Paypal and
					// APPayType.CreditCard. The code comes from TokenFetcher, which passes -1 for
					// both server and transport failures.
					if(payType == 520){
						if (null != callback) {
							callback.onFailure(code, message, APPayType.Paypal);
						}
					}else	if(payType == 521){
						if (null != callback) {
							callback.onFailure(code, message, APPayType.CreditCard);
						}
					}
					break;
			}
		}
	}
}
