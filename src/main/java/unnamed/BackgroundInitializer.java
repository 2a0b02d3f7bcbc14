package unnamed;

import android.content.Context;

/**
 * Start-up work that RenviLinApplication moves off the main thread: the app database is opened
 * through the plugin component (which AppInitializer2 has built by then), so the first query does
 * not pay for it.
 */
public final class BackgroundInitializer {

    private BackgroundInitializer() {
    }

    public static void init(Context context) {
        ComponentHolder.getInstance().getComponent().getPriveTixDaoSession();
    }
}
