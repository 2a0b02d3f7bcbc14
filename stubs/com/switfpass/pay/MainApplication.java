// Plain stand-in of the SwiftPass payment SDK (com.switfpass.pay) for this app (the real SDK is not rebuilt here), written from its callers. It answers unpaid: no gateway is reached and no payment page opens.
package com.switfpass.pay;

/** The SDK's trade type names. */
public class MainApplication {

    public static final String PAY_WX_WAP = "pay.weixin.wappay";
}
