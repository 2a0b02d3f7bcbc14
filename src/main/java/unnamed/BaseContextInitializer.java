package unnamed;

import android.app.Application;

/**
 * Runs first in the Application's attachBaseContext: hands the Application to the component hub,
 * so that every component made later has the application context.
 */
public final class BaseContextInitializer {

    private BaseContextInitializer() {
    }

    public static void install(Application application) {
        SkeletonDI.getInstance().init(application);
    }
}
