// Small working replacement of the PictureSelector library (com.luck.picture.lib) for this app,
// written from its callers (the project's own com.luck.picture files and the screens that pick,
// compress and publish pictures): guards against a second click straight after the first.
package com.luck.picture.lib.tools;

import android.os.SystemClock;

public final class DoubleUtils {

    private static final long TIME = 800;
    private static long lastClickTime;

    private DoubleUtils() {
    }

    /** True when the previous call was less than 800 ms ago; each call starts a new interval. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < TIME;
        lastClickTime = now;
        return fast;
    }
}
