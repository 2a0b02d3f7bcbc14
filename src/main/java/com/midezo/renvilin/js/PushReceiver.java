/*
 * Handles three push-notification broadcast actions, reading an action code, a payload string and
 * a notification id from the intent extras. Clicks and arrivals delivered through the action pass
 * the payload to PushNotificationHelper.launch. Plain arrivals store the notification id in
 * SystemMessageCache. Each matched action then records a SystemMessageEntity via
 * sendSystemMessage, and every call, matched or not, ends by reporting its start time to
 * FuncTrace.
 */
package com.midezo.renvilin.js;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.privetix.skeleton.modules.im.entity.SystemMessageEntity;

import unnamed.Logger2;
import unnamed.SystemMessageCache;
import unnamed.PushNotificationHelper;

public class PushReceiver extends BroadcastReceiver {

    private static final String TAG = "PushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Millisecond wall-clock timestamp, handed to FuncTrace.dispatch at the end so the trace
        // covers the whole handler, including the null-intent and unmatched-action paths.
        long startNs = System.currentTimeMillis();
        if (intent != null) {
            final String action = intent.getAction();
            // Missing extras default to -1, so an absent notifyId is saved as the string "-1" and
            // an absent action code is passed on as -1.
            final int actionType = intent.getIntExtra("action", -1);
            final String data = intent.getStringExtra("data");
            final int id = intent.getIntExtra("notifyId", -1);
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "com.midezo.renvilin.push_message_click":
                    case "com.midezo.renvilin.push_message_arrived_through_action":
                        Logger2.debug(TAG, "action = " + actionType + " , data = " + data + "notify id is " + id);
                        PushNotificationHelper.launch(context, actionType, data);
                        sendSystemMessage(context, actionType, data, action, id);
                        break;
                    case "com.midezo.renvilin.push_message_arrived_action":
                        // The id is stored under the action code before the entity is saved, so
                        // both cache writes happen for a plain arrival.
                        SystemMessageCache.saveNotifyId(context, actionType, String.valueOf(id));
                        sendSystemMessage(context, actionType, data, action, id);
                        break;
                }
            }
        }
        com.renbelia.android.core.job.func.FuncTrace.dispatch(startNs, "method-execution", "void com.midezo.renvilin.js.PushReceiver.onReceive(Context context, Intent intent)", context, intent, this, this, "PushReceiver.java:47", "execution(void com.midezo.renvilin.js.PushReceiver.onReceive(Context context, Intent intent))", "onReceive", null);
    }

    private void sendSystemMessage(Context context, int actionType, String data, String action, int id) {
        // The second constructor argument is 2 for the click and through-action cases and 1 for a
        // plain arrival, and the id is stored as its decimal string. Any other action saves
        // nothing.
        if (TextUtils.equals(action, "com.midezo.renvilin.push_message_arrived_through_action") || TextUtils.equals(action, "com.midezo.renvilin.push_message_click")) {
            SystemMessageCache.saveSystemMessage(context, new SystemMessageEntity(String.valueOf(id), 2, 2));
        } else if (TextUtils.equals(action, "com.midezo.renvilin.push_message_arrived_action")) {
            SystemMessageCache.saveSystemMessage(context, new SystemMessageEntity(String.valueOf(id), 1, 2));
        }

    }

}
