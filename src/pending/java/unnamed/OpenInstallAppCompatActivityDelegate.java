package unnamed;

import com.fm.openinstall.activity.OpenInstallAppCompatActivity;

/**
 * Passes each wakeup result to the OpenInstallAppCompatActivity this delegate was created with.
 */
public class OpenInstallAppCompatActivityDelegate extends WakeupAdapter {

    final OpenInstallAppCompatActivity activity;

    public OpenInstallAppCompatActivityDelegate(OpenInstallAppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResult(WakeupData wakeUpAdapData) {
        activity.a(wakeUpAdapData);
    }
}
