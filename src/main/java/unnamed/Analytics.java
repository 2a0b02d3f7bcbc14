package unnamed;

import com.umeng.analytics.MobclickAgent;

/**
 * The app's event statistics, counted through Umeng analytics.
 */
public class Analytics {

    /** Counts one event under its id with a label that names what was clicked. */
    public static void reportNamedEvent(String eventId, String label) {
        MobclickAgent.onEvent(SkeletonDI.getInstance().getContext(), eventId, label);
    }
}
