// Plain stand-in of the SwiftPass payment SDK (com.switfpass.pay) for this app (the real SDK is not rebuilt here), written from its callers. It answers unpaid: no gateway is reached and no payment page opens.
package com.switfpass.pay.activity;

import android.app.Activity;

import com.switfpass.pay.bean.RequestMsg;

/** Opens the payment pages. None opens here, so nothing is paid. */
public class PayPlugin {

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
    }
}
