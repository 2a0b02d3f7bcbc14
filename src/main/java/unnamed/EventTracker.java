package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** Counts the app's analytics events (the Umeng event ids) through MobclickAgent. */
public class EventTracker {

    public void track(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /** track with the application context. */
    public void onEvent(String eventId) {
        track(SkeletonDI.getInstance().getAppContext(), eventId);
    }
}
