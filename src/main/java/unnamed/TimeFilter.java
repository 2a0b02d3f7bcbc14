package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps exposure reports (a promoted user shown in a list row) from repeating while a list is
 * scrolled back and forth: each pair of key (the user's bid) and row position is let through once,
 * until the records are flushed. A flush happens FLUSH_DELAY_MS after scheduleFlush()/startTimer(),
 * after which the same pairs count as new exposures again.
 */
public class TimeFilter {

    /** How long recorded exposures are remembered after the timer is started. */
    public static final long FLUSH_DELAY_MS = 60 * 1000L;

    private static volatile TimeFilter instance;

    private final Set<String> records = new HashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable flush = new Runnable() {
        @Override
        public void run() {
            clear();
        }
    };
    private boolean flushScheduled;

    public static TimeFilter getInstance() {
        if (instance == null) {
            synchronized (TimeFilter.class) {
                if (instance == null) {
                    instance = new TimeFilter();
                }
            }
        }
        return instance;
    }

    private TimeFilter() {
    }

    /**
     * Records the exposure of key at position.
     *
     * @return true when this pair was not recorded yet (so it should be reported), false for a
     * repeat
     */
    public synchronized boolean track(String key, int position) {
        return records.add(position + "|" + (key == null ? "" : key));
    }

    public boolean checkAndRecord(String key, int position) {
        return track(key, position);
    }

    /** The recorded exposures (read only); empty when nothing was recorded since the last flush. */
    public synchronized Set<String> getActiveKeys() {
        return Collections.unmodifiableSet(new HashSet<>(records));
    }

    public Set<String> getRecords() {
        return getActiveKeys();
    }

    /** Starts the flush timer unless it is already running. */
    public synchronized void scheduleFlush() {
        if (!flushScheduled) {
            flushScheduled = true;
            handler.postDelayed(flush, FLUSH_DELAY_MS);
        }
    }

    public void startTimer() {
        scheduleFlush();
    }

    /** Forgets every recorded exposure now and stops a pending flush. */
    public synchronized void clear() {
        handler.removeCallbacks(flush);
        flushScheduled = false;
        records.clear();
    }
}
