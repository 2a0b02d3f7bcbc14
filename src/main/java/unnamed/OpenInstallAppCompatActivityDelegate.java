/*
 * Adapter that relays each wake-up callback's data unchanged to the AppCompat activity supplied at
 * construction; it keeps a final reference to that activity for its whole life.
 */
package unnamed;

import com.fm.openinstall.activity.OpenInstallAppCompatActivity;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstallAppCompatActivityDelegate extends AppWakeUpAdapter {

    final OpenInstallAppCompatActivity activity;

    public OpenInstallAppCompatActivityDelegate(OpenInstallAppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWakeUp(AppData wakeUpAdapData) {
        activity.onWakeUp(wakeUpAdapData);
    }
}
