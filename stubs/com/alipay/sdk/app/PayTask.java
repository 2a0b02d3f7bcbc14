package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in of the Alipay SDK's pay call, in place of the served SDK's PayTask (alipaysdk-android,
 * whose classes the build unpacks into target/classes; this one is compiled over it). With no
 * Alipay app on the device the served one opens its web cashier and waits until that closes, which
 * never happens under Robolectric. Billing is not rebuilt here: no order is ever paid. The call
 * answers at once in the SDK's result form: an order string without its trade number or amount is
 * refused (4001), any other is left unpaid as by a user who closed the cashier (6001).
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public synchronized String pay(String orderInfo, boolean showLoading) {
        boolean complete = orderInfo != null && orderInfo.contains("out_trade_no=\"") && orderInfo.contains("total_fee=\"")
                && !orderInfo.contains("out_trade_no=\"null\"") && !orderInfo.contains("total_fee=\"null\"");
        return complete ? "resultStatus={6001};memo={用户中途取消};result={}" : "resultStatus={4001};memo={订单参数错误};result={}";
    }
}
