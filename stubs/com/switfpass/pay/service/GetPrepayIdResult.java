// Plain stand-in of the SwiftPass payment SDK (com.switfpass.pay) for this app (the real SDK is not rebuilt here), written from its callers. It answers unpaid: no gateway is reached and no payment page opens.
package com.switfpass.pay.service;

/** The gateway's answer to a prepay request; nothing is kept from it here. */
public class GetPrepayIdResult {

    public void parseFrom(String content) {
    }
}
