/*
 * Tells whether a tap repeats the last accepted one: same key, within the interval (3000 ms by
 * default), using static state shared by every caller.
 */
package unnamed;

import android.util.Log;

public class ClickGuard2 {
    private static int lastClickKey = -1;
    private static long lastClickTime = 0;
    private static long minIntervalMillis = 3000L;

    /**
     * 短时间内按钮多次触发的判断
     */
    public static boolean isRapidClick() {
        return isRapidClickWithin(-1, minIntervalMillis);
    }

    public static boolean isRapidClickById(int key) {
        return isRapidClickWithin(key, minIntervalMillis);
    }

    public static boolean isRapidClickWithin(int key, long intervalMillis) {
        boolean isFastDoubleClick;
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;

        // Rejected taps leave lastClickTime unchanged, so the window runs from the last accepted
        // tap: accepted at 0, rejected at 2000, accepted at 3000, because 3000 is not below 3000.
        if (lastClickKey == key && 0 < lastClickTime && timeD < intervalMillis) {
            isFastDoubleClick = true;
            Log.v("isFastDoubleClick", "短时间内按钮多次触发");
        } else {
            lastClickTime = currentTime;
            lastClickKey = key;
            isFastDoubleClick = false;
        }
        return isFastDoubleClick;
    }
}
