// Plain stand-in of the Xiaomi push SDK (com.xiaomi.mipush) for this app (the real SDK is not
// rebuilt here), written from its callers.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The push client. No push service is reachable here: registering, aliases and topics do
 * nothing, and the alias and topic lists are empty. A test plays the push service with
 * receive and click: the SDK hands the message to the app's push receiver (PushReceiver); it
 * draws no notification of its own.
 */
public class MiPushClient {

    /**
     * A message of the push service reaches the app: its notification arrived. The message is the
     * push data the app's own pushes carry (PushParamsBuilder): notify_id and a payload of action
     * and data.
     */
    public static void receive(Context context, String message) throws JSONException {
        handOn(context, "com.midezo.renvilin.push_message_arrived_action", message);
    }

    /** The user taps the notification of a message received. */
    public static void click(Context context, String message) throws JSONException {
        handOn(context, "com.midezo.renvilin.push_message_click", message);
    }

    private static void handOn(Context context, String action, String message) throws JSONException {
        JSONObject push = new JSONObject(message);
        JSONObject payload = push.getJSONObject("payload");
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName())
                .putExtra("action", payload.getInt("action"))
                .putExtra("data", payload.optString("data"))
                .putExtra("notifyId", push.getInt("notify_id")));
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }

    public static void setAlias(Context context, String alias, String category) {
    }

    public static void unsetAlias(Context context, String alias, String category) {
    }

    public static List<String> getAllAlias(Context context) {
        return new ArrayList<>();
    }

    public static void subscribe(Context context, String topic, String category) {
    }

    public static void unsubscribe(Context context, String topic, String category) {
    }

    public static List<String> getAllTopic(Context context) {
        return new ArrayList<>();
    }

    public static void setLocalNotificationType(Context context, int notifyType) {
    }

    public static void clearNotification(Context context, int notifyId) {
    }
}
