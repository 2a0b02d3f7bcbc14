package com.valnetec.voiceroom.net.utils;

import com.valnetec.base.log.SLog;

import java.net.InetAddress;
import java.net.URI;

import unnamed.ApiUrls;

/**
 * The DNS check VoicePluginDemo runs once the voice network has logged in: looks up the app's
 * API host (ApiUrls.baseUrl) on a thread of its own and logs its address, or that it does not
 * resolve. Nothing waits for the answer.
 */
public final class DNSHelper {

    private static final String TAG = "DNSHelper";

    private DNSHelper() {
    }

    public static void checkDNS() {
        new Thread(() -> {
            String host = URI.create(ApiUrls.INSTANCE.getBaseUrl()).getHost();
            try {
                SLog.i(TAG, "checkDNS %s -> %s", host, InetAddress.getByName(host).getHostAddress());
            } catch (Exception e) {
                SLog.w(TAG, "checkDNS %s does not resolve: %s", host, e.getMessage());
            }
        }, TAG).start();
    }
}
