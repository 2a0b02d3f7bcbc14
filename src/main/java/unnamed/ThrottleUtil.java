/*
 * Reports whether a call comes too soon after the last accepted one, and both overloads share
 * lastTime. Example with the 1000 ms default: after a call accepted at 0 ms, a call at 500 ms
 * returns true without updating lastTime. A call at 1200 ms returns false and becomes the new
 * reference.
 */
package unnamed;

public class ThrottleUtil {
    private static long lastTime;

    public static boolean isRapidRepeat() {
        long curTime = System.currentTimeMillis();
        long timeDiff = curTime - lastTime;

        if (0 < timeDiff && timeDiff < 1000) {
            return true;
        } else {
            lastTime = curTime;
            return false;
        }
    }

    public static boolean isRapidRepeat(int interval) {
        long curTime = System.currentTimeMillis();
        long timeDiff = curTime - lastTime;
        if (0 < timeDiff && timeDiff < interval) {
            return true;
        } else {
            lastTime = curTime;
            return false;
        }
    }
}
