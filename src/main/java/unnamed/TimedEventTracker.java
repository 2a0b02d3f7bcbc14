/*
 * Records keys with an int value each and accepts a key only once while it is active.
 * scheduleFlush starts a tick on the Handler of the thread that created the singleton. Each tick
 * expires keys first seen 5 or more seconds ago and folds the values of keys older than 1 second
 * into a min/max range. The range is passed to the listener and then reset. The loop reschedules
 * itself every second and stops once no keys remain; all state is shared by track and the handler.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 带有时限的事件追踪，5秒内不再接收同样的事件
 */
public class TimedEventTracker {
    private static TimedEventTracker instance = null;
    /**
     * Holds the time a key was first accepted; repeated track calls do not refresh it.
     */
    private Map<String, Long> lastSeenTimes = new HashMap<>();
    /**
     * Gates track: a key can only be accepted again after a tick has removed it.
     */
    private Set<String> activeKeys = new HashSet<>();
    private Map<String, Integer> values = new HashMap<>();
    /**
     * These are sentinel values, reset after each listener call, so each report covers only the
     * values folded in since the last one.
     */
    private int minValue = Integer.MAX_VALUE;
    private int maxValue = Integer.MIN_VALUE;
    private boolean dirty = false;

    private RangeCallback listener;

    public static TimedEventTracker getInstance() {
        if (instance == null) {
            synchronized (TimedEventTracker.class) {
                if (instance == null) {
                    instance = new TimedEventTracker();
                }
            }
        }

        return instance;
    }

    private TimedEventTracker() {

    }

    public boolean track(String key, int value) {
        // A duplicate key returns false and keeps its original value and time.
        if (activeKeys != null && !activeKeys.contains(key)) {
            activeKeys.add(key);
            values.put(key, value);
            long time = System.currentTimeMillis();
            lastSeenTimes.put(key, time);
            return true;
        }
        return false;
    }

    public void scheduleFlush() {
        // Posts an immediate tick; after that the tick reschedules itself while keys remain.
        timeoutHandler.sendEmptyMessage(0);
    }

    public void release() {
        // Cancels pending ticks and drops all keys; the min/max range, dirty flag and listener are
        // kept.
        timeoutHandler.removeMessages(0);
        timeoutHandler.removeCallbacksAndMessages(null);
        activeKeys.clear();
        values.clear();
        lastSeenTimes.clear();
    }

    public Set<String> getActiveKeys() {
        return activeKeys;
    }

    @SuppressLint("HandlerLeak")
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                long now = System.currentTimeMillis();
                for (Iterator<String> iterator = activeKeys.iterator(); iterator.hasNext(); ) {
                    String key = iterator.next();
                    // Trace for a key tracked at t=0 with value 7: the tick at 1.2 s folds 7 into
                    // the range and drops the value, and ticks up to 5 s skip it. At 5 s or later
                    // the key is removed, so track accepts it again. At exactly 1000 ms nothing is
                    // folded, because the test is strictly greater.
                    if (now - lastSeenTimes.get(key) >= 5000) {
                        iterator.remove();
                    } else if (now - lastSeenTimes.get(key) > 1000 && values.get(key) != null) {
                        minValue = Math.min(minValue, values.get(key));
                        maxValue = Math.max(maxValue, values.get(key));
                        values.remove(key);
                        dirty = true;
                    }
                }
                // Reports only when something was folded and a listener is set; without a listener
                // dirty stays true and the range keeps growing for the next report.
                if (dirty && listener != null) {
                    listener.onRangeChanged(minValue, maxValue);
                    minValue = Integer.MAX_VALUE;
                    maxValue = Integer.MIN_VALUE;
                    dirty = false;
                }
                // When no keys remain, the loop stops and the maps are cleared; otherwise the next
                // tick runs in one second.
                if (activeKeys.isEmpty()) {
                    timeoutHandler.removeMessages(0);
                    timeoutHandler.removeCallbacksAndMessages(null);
                    lastSeenTimes.clear();
                    values.clear();
                } else {
                    timeoutHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };

    public void setListener(RangeCallback listener) {
        this.listener = listener;
    }

    public interface RangeCallback {
        void onRangeChanged(int min, int max);
    }
}
