/*
 * Contract for app-wide dependencies: a context, an app id and three services exposed under the
 * getter names below.
 */
package unnamed;

import android.content.Context;

public interface AppEnvironment {

    Context getContext();

    JsonService getNetworkHelper();

    HttpClient3 getSessionManager();

    ActivityStackManager getDataSource();

    String getAppId();
}
