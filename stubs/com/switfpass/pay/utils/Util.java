// Plain stand-in of the SwiftPass payment SDK (com.switfpass.pay) for this app (the real SDK is not rebuilt here), written from its callers. It answers unpaid: no gateway is reached and no payment page opens.
package com.switfpass.pay.utils;

/** Talks to the payment gateway. No gateway is reachable here: every post gives no answer. */
public class Util {

    public static byte[] httpPost(String url, String body) {
        return null;
    }
}
