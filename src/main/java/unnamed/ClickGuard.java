/*
 * Rejects repeated clicks that arrive within a time window, using one static last-click time
 * shared by every check, plus the last clicked id for the per-button check.
 */
package unnamed;

import android.util.Log;

/**
 * 按钮点击保护
 */
public class ClickGuard {
    private static final int CLICK_INTERVAL = 2000;
    private static long lastClickTime = 0;
    private static int lastClickId = -1;

    /**
     * 是否为快速双击
     */
    public synchronized static boolean isFastDoubleClick() {
        return isFastClickWithin(CLICK_INTERVAL);
    }

    /**
     * 是否在某时间快速双击
     *
     * @param ms 毫秒
     */
    public synchronized static boolean isFastClickWithin(int ms) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A rejected click leaves lastClickTime alone, so the window counts from the last accepted
        // click: with 2000 ms, clicks at 0, 1500 and 2100 ms give false, true, false.
        if (timeD < ms) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 在某时间快速双击固定按钮
     *
     * @param id 点击的ID
     * @param ms 多少时间内再次点击触发事件
     * @return bln 返回true 时，不再进行点击事件
     */
    public static boolean isFastDoubleClickById(int id, long ms) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A different id always passes and becomes the new last id.
        if (lastClickId == id && lastClickTime > 0 && timeD < ms) {
            Log.v("isFastDoubleClick", "短时间内按钮多次触发");
            return true;
        }
        lastClickTime = time;
        lastClickId = id;
        return false;

    }
}
