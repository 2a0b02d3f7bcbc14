package unnamed;

/**
 * Helper class determines whether the time until now exceeds an interval
 */
public class IntervalTimer {
    private long lastTimeMillis;
    private long intervalMillis;

    public IntervalTimer(long interval) {
        // A last time of 0 makes the first check return true for any realistic interval.
        this(interval, 0);
    }

    public IntervalTimer(long interval, long lastFiredTime) {
        this.intervalMillis = interval;
        this.lastTimeMillis = lastFiredTime;
    }

    /**
     * Returns true if more than the interval milliseconds has elapsed since
     * the stored timestamp (the last time this method returned true, or the
     * time given to the constructor), and then resets the timestamp.
     * 
     * @return false if the last time was within the interval, else true
     */
    public boolean isIntervalElapsed() {
        boolean result = false;
        final long now = System.currentTimeMillis();
        // The comparison is strictly greater: with interval 1000 and last 5000, now 6000 gives
        // false and 6001 gives true.
        if (now - lastTimeMillis > intervalMillis) {
            result = true;
            resetTimestamp();
        }
        return result;
    }

    /**
     * Just reset the timestamp without return
     */
    private void resetTimestamp() {
        lastTimeMillis = System.currentTimeMillis();
    }

}
