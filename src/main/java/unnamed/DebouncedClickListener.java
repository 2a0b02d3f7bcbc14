/*
 * Drops any click that comes within 600 ms of the previous click on the same listener instance,
 * logging it instead of calling onSingleClick.
 */
package unnamed;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private static final String TAG = DebouncedClickListener.class.getName();
    private static final long DOUBLE_CLICK_DELAY = 600;

    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < DOUBLE_CLICK_DELAY) {
            Logger2.debug(TAG, "double click");
        } else {
            onSingleClick(v);
        }
        // Updated for dropped clicks too, so taps kept under 600 ms apart are all dropped after
        // the first.
        lastClickTime = now;
    }

    public abstract void onSingleClick(View v);
}
