/*
 * Plays an alert sound and vibration for incoming messages while the app is in the foreground,
 * letting at most one alert through per 3000 ms. Whether sound and vibration play depends on flags
 * held in the companion object. loadSettings fills those flags from the cache, defaulting to true,
 * and they stay false until it runs. VIP accounts read a different flag pair than other accounts.
 * Level 1 plays a bundled special-care clip; other levels play the system notification ringtone,
 * falling back to a bundled default clip. getInstance hands out one lazily created instance.
 */
package unnamed

import android.content.Context
import android.media.MediaPlayer
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Vibrator
import com.privetix.usercenter.R

class NotifyManager : INotifyManager {

    /**
     * Time of the last alert that passed the throttle; 0 means none yet, which counts as past the
     * interval.
     */
    private var lastVibrateTime: Long = 0
    private val vibrateIntervalMs: Long = 3000

    override fun playAlert(level: Int) {

        // Last alert at 10000 and now 12500 gives 2500, below 3000, so nothing plays; at 13000 the
        // gap is 3000 and the alert fires.
        val duration = if (lastVibrateTime > 0) {
            System.currentTimeMillis() - lastVibrateTime
        } else {
            vibrateIntervalMs + 1 // 第一条消息或超过间隔时间
        }

        // 如果上次振动时间超过3秒，则触发振动
        val appMod = SkeletonDI.appCmp().appMod()
        if (appMod.isAppInForeground && duration >= vibrateIntervalMs) {
            // The time is stored before the sound and vibration checks, so a call that allows
            // neither still starts a new quiet window.
            lastVibrateTime = System.currentTimeMillis()

            val context = SkeletonDI.appCmp().appContext

            if (isSoundAllowed()) {
                playSound(context, level)
            }
            // 震动功能
            val isOpened = (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).hasVibrator()
            // The pattern waits 100 ms and vibrates for 1000 ms; repeat index -1 plays it once.
            if (isOpened && isShockAllowed()) {
                (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
                        .vibrate(longArrayOf(100, 1000), -1)
            }
        }
    }

    private fun playSound(context: Context, level: Int) {
        if (level == 1) { // 播放特殊提示音
            // MediaPlayer.create returns null when the clip cannot be prepared, hence the safe
            // calls; the listener releases the player when playback ends.
            val mediaPlayer = MediaPlayer.create(context, R.raw.push_msg_special_care_voice)
            mediaPlayer?.start()
            mediaPlayer?.setOnCompletionListener(SpecialCareReleaseListener(mediaPlayer))
        } else { // 播放默认提示音
            val defaultSoundUri: Uri? = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            if (defaultSoundUri == null) {
                return
            }
            val ringtone: Ringtone? = RingtoneManager.getRingtone(context, defaultSoundUri)

            val systemId: Int = RingtoneManager.TYPE_NOTIFICATION

            // The ringtone plays only when an actual default notification URI is set; otherwise
            // the bundled default clip plays.
            val systemUri = RingtoneManager.getActualDefaultRingtoneUri(context, systemId)
            if (ringtone != null && systemUri != null) {
                ringtone.play()
            } else {
                // 当前所使用的音源并非是系统自带的，特殊处理
                try {
                    val mediaPlayer = MediaPlayer.create(context, R.raw.default_notify_sound)
                    mediaPlayer?.start()
                    mediaPlayer?.setOnCompletionListener(DefaultSoundReleaseListener(mediaPlayer))
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
            }
        }

    }

    override fun loadSettings() {
        soundNotify = SkeletonDI.appCmp().cache.get("zone_user_sound_NOTIFY_key", true)
        shockMessageSoundNotify = SkeletonDI.appCmp().cache.get("zone_user_shock_message_sound_notify_key", true)
        systemNotifyShock = SkeletonDI.appCmp().cache.get("zone_system_notify_shock_key", true)
        ordinaryMessageSoundNotify = SkeletonDI.appCmp().cache.get("zone_ordinary_message_sound_notify_key", true)
        newOrderSoundNotify = SkeletonDI.appCmp().cache.get("zone_new_order_sound_NOTIFY_key", true)
    }

    /**
     * Returns NotificationUtils.areNotificationsEnabled for the app context, not the foreground
     * state that playAlert checks separately.
     */
    private fun isAppInForeground(): Boolean {
        return NotificationUtils.areNotificationsEnabled(SkeletonDI.appCmp().appContext)
    }

    /**
     * VIP accounts use ordinaryMessageSoundNotify and others use soundNotify; both also need
     * isAppInForeground to be true.
     */
    override fun isSoundAllowed(): Boolean {
        // 1. vip判定
        return if (SkeletonDI.appCmp().accountManager.isVip) {
            ordinaryMessageSoundNotify && isAppInForeground()
        } else {
            soundNotify && isAppInForeground()
        }
    }

    /**
     * VIP accounts use systemNotifyShock and others use shockMessageSoundNotify, each also gated
     * by isAppInForeground.
     */
    override fun isShockAllowed(): Boolean {
        return if (SkeletonDI.appCmp().accountManager.isVip) {
            systemNotifyShock && isAppInForeground()
        } else {
            shockMessageSoundNotify && isAppInForeground()
        }
    }

    override fun isNewOrderAlertEnabled(): Boolean {
        return newOrderSoundNotify
    }

    companion object {
        /**
         * These flags are shared by every instance.
         */
        var soundNotify = false
        var shockMessageSoundNotify = false
        var systemNotifyShock = false
        var ordinaryMessageSoundNotify = false
        var newOrderSoundNotify = false
        fun getInstance(): NotifyManager {
            return SingletonHolder.instance
        }

        object SingletonHolder {
            /**
             * by lazy builds the instance on first access, synchronized by default.
             */
            val instance: NotifyManager by lazy { NotifyManager() }
        }
    }
}
