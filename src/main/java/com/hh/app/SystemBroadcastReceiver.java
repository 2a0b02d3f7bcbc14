package com.hh.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import unnamed.AppUtils;

/**
 * Turns the system broadcasts the room cares about into app events: a network change becomes
 * NormalEventNETWORK_CONNECT_CHANGE, the screen going off or being unlocked becomes
 * NormalEventNOTIFY_SCREEN_LOCKED with true or false.
 */
public class SystemBroadcastReceiver extends BroadcastReceiver {
    private static SystemBroadcastReceiver sReceiver;

    public static synchronized void register(Context context) {
        if (sReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        sReceiver = new SystemBroadcastReceiver();
        context.getApplicationContext().registerReceiver(sReceiver, filter);
    }

    public static synchronized void unregister(Context context) {
        if (sReceiver != null) {
            context.getApplicationContext().unregisterReceiver(sReceiver);
            sReceiver = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            AppUtils.distributeEvent("NormalEventNETWORK_CONNECT_CHANGE", null);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            AppUtils.distributeEvent("NormalEventNOTIFY_SCREEN_LOCKED", Boolean.TRUE);
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            AppUtils.distributeEvent("NormalEventNOTIFY_SCREEN_LOCKED", Boolean.FALSE);
        }
    }
}
