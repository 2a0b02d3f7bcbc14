/*
 * Builds a fresh MiPushManager on every call, so instances never share config or registration
 * state.
 */
package unnamed;

import android.app.Application;

import com.privetix.skeleton.modules.pushlibrary.IPushManager;

public class PushManagerFactory {
    public static IPushManager createPushManager(Application application){

        return new MiPushManager(application);
    }
}
