/*
 * Turns a JSON order description from the server into the quoted key=value string that the Alipay
 * PayTask takes, then runs that task to get its raw result string. buildOrderString parses the
 * description, and payWithAlipay runs the payment; PayManager2 calls them in that order, running
 * the second on a separate thread.
 */
package unnamed;

import android.app.Activity;

import com.privetix.thirdpaysdk.entity.OrderInfo;
import com.alipay.sdk.app.PayTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝订单拼装
 */


public class OrderStringBuilder {

	/**
	 * Replaced on every buildOrderString call; it holds the most recent order's fields between
	 * parsing and string assembly.
	 */
	private static OrderInfo mOrderInfo;

	public static String buildOrderString(String data) {
		mOrderInfo = new OrderInfo();
		try {
			// getString throws on a missing key, so all fourteen keys are expected in the data,
			// and the copying stops at the first absent one.
			JSONObject json = new JSONObject(data);
			mOrderInfo.partner = json.getString("partner");
			mOrderInfo.seller_id = json.getString("seller_id");
			mOrderInfo.out_trade_no = json.getString("out_trade_no");
			mOrderInfo.subject = json.getString("subject");
			mOrderInfo.body = json.getString("body");
			mOrderInfo.total_fee = json.getString("total_fee");
			mOrderInfo.notify_url = json.getString("notify_url");
			mOrderInfo.service = json.getString("service");
			mOrderInfo.payment_type = json.getString("payment_type");
			mOrderInfo._input_charset = json.getString("_input_charset");
			mOrderInfo.it_b_pay = json.getString("it_b_pay");
			mOrderInfo.return_url = json.getString("return_url");
			mOrderInfo.sign = json.getString("sign");
			mOrderInfo.sign_type = json.getString("sign_type");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Fields are joined in a fixed order, each value appended as received between double
		// quotes, e.g. partner="p1"&seller_id="s1"...; sign and sign_type always come last.
		StringBuilder builder = new StringBuilder(1024);
		builder.append("partner=\"").append(mOrderInfo.partner).append("\"");
		builder.append("&seller_id=\"").append(mOrderInfo.seller_id).append("\"");
		builder.append("&out_trade_no=\"").append(mOrderInfo.out_trade_no).append("\"");
		builder.append("&subject=\"").append(mOrderInfo.subject).append("\"");
		builder.append("&body=\"").append(mOrderInfo.body).append("\"");
		builder.append("&total_fee=\"").append(mOrderInfo.total_fee).append("\"");
		builder.append("&notify_url=\"").append(mOrderInfo.notify_url).append("\"");
		builder.append("&service=\"").append(mOrderInfo.service).append("\"");
		builder.append("&payment_type=\"").append(mOrderInfo.payment_type).append("\"");
		builder.append("&_input_charset=\"").append(mOrderInfo._input_charset).append("\"");
		builder.append("&it_b_pay=\"").append(mOrderInfo.it_b_pay).append("\"");
		builder.append("&return_url=\"").append(mOrderInfo.return_url).append("\"");
		builder.append("&sign=\"").append(mOrderInfo.sign).append("\"");
		builder.append("&sign_type=\"").append(mOrderInfo.sign_type).append("\"");
		return builder.toString();
	}

	public static String payWithAlipay(Activity activity, String orderString) {
		PayTask aliPay = new PayTask(activity);
		// The call returns only after the payment flow ends, so it is run off the main thread. The
		// false argument asks the SDK not to show its own loading indicator.
		return aliPay.pay(orderString, false);
	}
}
