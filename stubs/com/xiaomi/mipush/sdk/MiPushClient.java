// Plain stand-in of the Xiaomi push SDK (com.xiaomi.mipush) for this app (the real SDK is not
// rebuilt here), written from its callers.
package com.xiaomi.mipush.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The push client. No push service is reachable here: registering, aliases and topics do
 * nothing, and the alias and topic lists are empty. A test plays the push service with receive:
 * the SDK shows the message's notification and tells the app's push receiver (PushReceiver) that
 * it arrived; a tap on the notification hands the message to the receiver as clicked.
 */
public class MiPushClient {

    /**
     * A message of the push service reaches the app: its notification arrived. The message is the
     * push data the app's own pushes carry (PushParamsBuilder): notify_id and a payload of action
     * and data.
     */
    public static void receive(Context context, String message) throws JSONException {
        JSONObject push = new JSONObject(message);
        int notifyId = push.getInt("notify_id");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("mipush", "推送", NotificationManager.IMPORTANCE_DEFAULT));
        PendingIntent tap = PendingIntent.getBroadcast(context, notifyId, handOn(context, "com.midezo.renvilin.push_message_click", push),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(notifyId, new Notification.Builder(context, "mipush").setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(push.optString("title")).setContentText(push.optString("desc"))
                .setAutoCancel(true).setContentIntent(tap).build());
        context.sendBroadcast(handOn(context, "com.midezo.renvilin.push_message_arrived_action", push));
    }

    private static Intent handOn(Context context, String action, JSONObject push) throws JSONException {
        JSONObject payload = push.getJSONObject("payload");
        return new Intent(action).setPackage(context.getPackageName())
                .putExtra("action", payload.getInt("action"))
                .putExtra("data", payload.optString("data"))
                .putExtra("notifyId", push.getInt("notify_id"));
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
