// Plain stand-in of the Umeng common SDK (com.umeng.commonsdk) for this app (the real SDK is not rebuilt here), written from its callers.
package com.umeng.commonsdk;

import android.content.Context;

/** Starts the Umeng common SDK with the app key and channel. Nothing is recorded or sent here. */
public class UMConfigure {

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
