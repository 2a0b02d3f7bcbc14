/*
 * Adapter that passes each wake-up callback's data straight to the activity supplied at
 * construction, so the activity handles wake-ups itself.
 */
package unnamed;

import com.fm.openinstall.activity.OpenInstallActivity;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstallActivityDelegate extends AppWakeUpAdapter {

    final OpenInstallActivity activity;

    public OpenInstallActivityDelegate(OpenInstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWakeUp(AppData wakeUpAdapData) {
        activity.onWakeUp(wakeUpAdapData);
    }
}
