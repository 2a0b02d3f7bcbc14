package com.valnetec.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valnetec.base.LibBaseContext;

/**
 * Network state as the libraries see it, through their own context.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    /** Whether some network is connected now; false before the libraries have a context. */
    @SuppressWarnings("deprecation")
    public static boolean isConnected() {
        Context context = LibBaseContext.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
