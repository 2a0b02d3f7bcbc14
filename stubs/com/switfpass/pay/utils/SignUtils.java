// Plain stand-in of the SwiftPass payment SDK (com.switfpass.pay) for this app (the real SDK is not rebuilt here), written from its callers. It answers unpaid: no gateway is reached and no payment page opens.
package com.switfpass.pay.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/** Builds the text that a payment request is signed over. */
public class SignUtils {

    /** Appends key=value pairs in key order, joined by '&', values URL-encoded when asked. */
    public static void buildPayParams(StringBuilder sb, Map<String, String> params, boolean encoding) {
        boolean first = true;
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            String value = entry.getValue();
            if (encoding && value != null) {
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
            sb.append(entry.getKey()).append('=').append(value);
        }
    }
}
