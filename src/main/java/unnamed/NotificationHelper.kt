/*
 * Posts and removes one ongoing, low-priority notification that opens the app's main screen when
 * tapped. Both methods use the same fixed id, so cancelNotification removes whatever
 * showNotification posted.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.support.v4.app.NotificationCompat

import com.privetix.hunter.order.R

@Suppress("DEPRECATION")
class NotificationHelper(private val context: Context) {
    /**
     * Fixed id: notifying again replaces the earlier notification instead of stacking a new one.
     */
    private val notificationId = 10022
    private val channelId = "app_notify"
    private val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @SuppressLint("NewApi")
    fun showNotification() {
        val builder = NotificationCompat.Builder(context)
        builder.setPriority(NotificationCompat.PRIORITY_MIN)
        // With FLAG_UPDATE_CURRENT, a matching existing PendingIntent keeps its identity but takes
        // the new intent's extras.
        val pendingIntent = PendingIntent.getActivity(context, 5, SkeletonDI.getAppComponent().getAppDelegate().buildMainIntent(context), PendingIntent.FLAG_UPDATE_CURRENT)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the package name, matching setChannelId below; the channelId
            // string is only the channel's displayed name.
            val channel = NotificationChannel(context.packageName, channelId, NotificationManager.IMPORTANCE_LOW)
            notificationManager.createNotificationChannel(channel)
        }
        val notification = builder
            .setSmallIcon(R.mipmap.ic_launcher)
            .setChannelId(context.packageName)
            .setContentTitle("趣玩")
            .setContentText("已为您优化消息推送功能")
            .setContentIntent(pendingIntent)
            .build()
        // Assignment overwrites all flags the builder set, leaving only FLAG_ONGOING_EVENT, so
        // users cannot swipe it away.
        notification.flags = Notification.FLAG_ONGOING_EVENT
        notificationManager.notify(notificationId, notification)
    }

    fun cancelNotification() {
        notificationManager.cancel(notificationId)
    }
}
