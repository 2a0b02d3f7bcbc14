// Plain stand-in of the Umeng analytics SDK (com.umeng.analytics) for this app (the real SDK is not rebuilt here), written from its callers.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/** Counts app events and page visits. Nothing is recorded or sent here. */
public class MobclickAgent {

    /** The app key and channel that analytics starts with. */
    public static class UMAnalyticsConfig {

        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
        }
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
