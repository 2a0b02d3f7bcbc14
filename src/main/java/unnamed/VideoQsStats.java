/*
 * Holds one process-wide object that sets up video QS reporting. It stores a context, reads the
 * app version code, and registers a broadcast receiver for six playback actions. It asks for IP
 * info when no client IP is cached, and switches DebugLog with a DEBUG flag found by reflection.
 * The platform, huya URL, default URL and CDN suffix strings go into QsSessionInfo. They come
 * either from a partner value in configureDomains or, in initWithSuffix, from caller strings with
 * the version appended. An init path must run before getContext or unregisterReceiver have
 * anything to work on.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.privetix.videoqspost.entity.QSPartner;
import com.privetix.videoqspost.receiver.VideoQSReceiver;

import java.lang.reflect.Field;

public class VideoQsStats {
    /**
     * Created on the first getInstance call with double-checked locking on the class object.
     */
    private static VideoQsStats instance;
    private final String TAG = "VideoQSStats";
    private Context context;
    private VideoQSReceiver receiver;
    private int appVersion;
    /**
     * Replaced on every initContext by the reflected DEBUG value, or false if that lookup fails.
     */
    private boolean debug = true;

    /**
     * Starts false and changes only through setEnabled; other code reads it via isEnabled.
     */
    private boolean enabled = false;

    private VideoQsStats() {
    }

    public static VideoQsStats getInstance() {
        if (instance == null) {
            synchronized (VideoQsStats.class) {
                if (instance == null) {
                    instance = new VideoQsStats();
                }
            }
        }
        return instance;
    }

    public void startWithPartner(Context context, QSPartner partner, String prefix, String
            userAgent) {
        // init runs first, so the context, version and domains are set before the user agent is
        // stored.
        this.init(context, partner, prefix);
        QsSessionInfo.getInstance().setUserAgent(userAgent);
    }

    public void init(Context context, QSPartner partner, String prefix) {
        initContext(context);
        configureDomains(partner, prefix);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void initWithSuffix(Context context, String platform, String huyaUrl, String
            defaultUrl) {
        initContext(context);
        // The version is appended with no separator, so platform "x" with version 123 gives
        // "x123".
        QsSessionInfo.getInstance().setPlatform(platform + appVersion);
        QsSessionInfo.getInstance().setHuyaUrl(huyaUrl + appVersion);
        QsSessionInfo.getInstance().setDefaultUrl(defaultUrl + appVersion);
    }

    private void initContext(Context context) {
        this.context = context;
        // Must be read before configureDomains or initWithSuffix append appVersion to their
        // strings.
        this.appVersion = PackageUtils.getVersionCode(context);
        // Each init call registers another receiver and keeps only the newest in the field, so
        // unregisterReceiver removes just that one.
        registerReceiver(context);
        //开启请求iPIpInfo
        if (TextUtils.isEmpty(QsSessionInfo.getInstance().getClientIp())) {
            // The IP request is skipped when QsSessionInfo already holds a non-empty client IP.
            QsNetworkUtil.requestIpInfo();
        }
        try {
            // Any failure in the lookup (class or field not found, access error) lands in the
            // catch and turns debug off.
            Class<?> clazz = Class.forName("com.privetix.android.BuildConfig");
            Field field = clazz.getField("DEBUG");
            debug = field.getBoolean(null);
        } catch (Exception e) {
            debug = false;
        }
        DebugLog.setEnabled(debug);
    }

    /**
     * Example with version 123: Privetix gives platform "android123" and CDN suffix "-android123".
     * Xifen with prefix "abc" gives "android123-abc". Xifen without a prefix only logs, and any
     * other partner sets nothing.
     */
    private void configureDomains(QSPartner partner, String prefix) {
        if (partner == QSPartner.Privetix) {
            QsSessionInfo.getInstance().setPlatform("android" + appVersion);
            QsSessionInfo.getInstance().setHuyaUrl("huya-android" + appVersion);
            QsSessionInfo.getInstance().setDefaultUrl("privetix-android" + appVersion);
            QsSessionInfo.getInstance().setCdnSuffix("-android" + appVersion);
        } else if (partner == QSPartner.Paidashi) {
            // Paidashi and MC follow the Privetix pattern with their name in front, so MC at
            // version 123 gives "mc-android123" and CDN suffix "-mc-android123". A null partner
            // matches no branch and sets nothing.
            QsSessionInfo.getInstance().setPlatform("paidashi-android" + appVersion);
            QsSessionInfo.getInstance().setHuyaUrl("huya-paidashi-android" + appVersion);
            QsSessionInfo.getInstance().setDefaultUrl("paidashi-android" + appVersion);
            QsSessionInfo.getInstance().setCdnSuffix("-paidashi-android" + appVersion);
        } else if (partner == QSPartner.MC) {
            QsSessionInfo.getInstance().setPlatform("mc-android" + appVersion);
            QsSessionInfo.getInstance().setHuyaUrl("huya-mc-android" + appVersion);
            QsSessionInfo.getInstance().setDefaultUrl("mc-android" + appVersion);
            QsSessionInfo.getInstance().setCdnSuffix("-mc-android" + appVersion);
        } else if (partner == QSPartner.Xifen) {
            if (TextUtils.isEmpty(prefix)) {
                Log.e(TAG, "细分app请传入对应app标识");
            } else {
                QsSessionInfo.getInstance().setPlatform("android" + appVersion + "-" + prefix);
                QsSessionInfo.getInstance().setHuyaUrl("huya-android" + appVersion + "-" + prefix);
                QsSessionInfo.getInstance().setDefaultUrl("privetix-android" + appVersion + "-" +
                        prefix);
                QsSessionInfo.getInstance().setCdnSuffix("-android" + appVersion + "-" + prefix);
            }
        }
    }


    private void registerReceiver(Context context) {
        receiver = new VideoQSReceiver();
        IntentFilter filter = new IntentFilter();
        // Six actions are registered; QS_VIDEO_INFO_BY_USER is not among them.
        filter.addAction(ACTION_START_LOAD);
        filter.addAction(ACTION_READY_COMPLETE);
        filter.addAction(ACTION_SEEK_BY_USER);
        filter.addAction(ACTION_BUFFERING);
        filter.addAction(ACTION_PLAY_FINISH);
        filter.addAction(ACTION_REALLY_PLAY);
        context.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver() {
        // The null check makes a second call a no-op, since the field is cleared after
        // unregistering.
        if (receiver != null) {
            // Uses the context stored by the latest initContext call.
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public Context getContext() {
        return context;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static final String QS_VIDEO_INFO_BY_USER = "qs_video_info_by_user";
    public static final String ACTION_START_LOAD = "action_qs_video_start_load";
    public static final String ACTION_READY_COMPLETE = "action_qs_video_ready_complete";
    public static final String ACTION_SEEK_BY_USER = "action_qs_video_seek_to_by_user";
    public static final String ACTION_BUFFERING = "action_qs_video_being_buffered";
    public static final String ACTION_PLAY_FINISH = "action_qs_video_play_finish";
    public static final String ACTION_REALLY_PLAY = "action_qs_video_really_play";
}
