/*
 * Adapter that relays each wake-up callback's data unchanged to the fragment activity supplied at
 * construction; it keeps a final reference to that activity for its whole life.
 */
package unnamed;

import com.fm.openinstall.activity.OpenInstallFragmentActivity;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstallFragmentActivityDelegate extends AppWakeUpAdapter {

    final OpenInstallFragmentActivity activity;

    public OpenInstallFragmentActivityDelegate(OpenInstallFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWakeUp(AppData wakeUpAdapData) {
        activity.onWakeUp(wakeUpAdapData);
    }
}
