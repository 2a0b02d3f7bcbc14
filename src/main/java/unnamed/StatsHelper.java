/*
 * Static front for statistics: init stores the user key and channel and initializes StatsManager,
 * and the onEvent methods pass an event key and a parameter map to it. When Logger2.enabled is
 * set, both event methods first build a text of the form key=K------params={a=1, b=2, }.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Contract;

/**
 * Stats Helper
 */
public class StatsHelper {
    private static String userKey;
    private static String channel;

    /**
     * params is iterated while Logger2.enabled is true, so a null map throws then.
     */
    public static void onEvent(String key, Map<String, Object> params) {
        if (Logger2.enabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("key=");
            sb.append(key);
            sb.append("------params={");
            for (Map.Entry entry : params.entrySet()) {
                sb.append(entry.getKey()).append("=").append(entry.getValue()).append(", ");
            }
            sb.append("}");
        }
        // The event is passed on whether or not logging is enabled.
        StatsManager.getInstance().onEvent(key, params);
    }

    public static void onEventWithCount(String key, Map<String, Object> params) {
        if (Logger2.enabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("key=");
            sb.append(key);
            sb.append("------params={");
            for (Map.Entry entry : params.entrySet()) {
                sb.append(entry.getKey()).append("=").append(entry.getValue()).append(", ");
            }
            sb.append("}");
        }
        StatsManager.getInstance().onEventWithCount(key, params);
    }

    public static void init(Context context,String appKey,String userKey,String channel) {
        try {
            // The fields are set before StatsManager.init, so getChannel returns the channel even
            // when init throws; the exception is logged, not rethrown.
            StatsHelper.userKey = userKey;
            StatsHelper.channel = channel;
            StatsManager.getInstance().init(context,appKey,userKey,channel);
        } catch (Exception e) {
            Logger2.error("PrivetixBingoStatsManager", e.getMessage());
        }
    }

    public static Map<String, Object> newParams() {
        // Returns a new mutable HashMap on every call, so each event gets its own map.
        return new HashMap<>();
    }

    @Contract(pure = true)
    public static String getChannel(){
        // Returns null until init has run.
        return channel;
    }
}
