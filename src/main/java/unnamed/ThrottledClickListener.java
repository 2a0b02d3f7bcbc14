/*
 * Wraps a click listener and drops clicks that arrive within intervalMillis of the last one let
 * through. lastClickTime is static, so all instances share it. With an interval of 500 and a last
 * click at 1000, a click at 1300 is dropped and one at 1600 runs.
 */
package unnamed;

import android.view.View;

public class ThrottledClickListener implements View.OnClickListener {

    private static long lastClickTime;

    private View.OnClickListener listener;
    private long intervalMillis;

    public ThrottledClickListener(View.OnClickListener listener, long intervalMillis) {
        this.intervalMillis = intervalMillis;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (System.currentTimeMillis() > lastClickTime &&
                System.currentTimeMillis() - lastClickTime <= intervalMillis) {
            return;
        }

        listener.onClick(v);
        lastClickTime = System.currentTimeMillis();
    }
}
