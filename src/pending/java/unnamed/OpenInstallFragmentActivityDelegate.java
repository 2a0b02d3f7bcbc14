package unnamed;

import com.fm.openinstall.activity.OpenInstallFragmentActivity;

/**
 * Passes each wakeup result to the OpenInstallFragmentActivity this delegate was created with.
 */
public class OpenInstallFragmentActivityDelegate extends WakeupAdapter {

    final OpenInstallFragmentActivity activity;

    public OpenInstallFragmentActivityDelegate(OpenInstallFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResult(WakeupData wakeUpAdapData) {
        activity.a(wakeUpAdapData);
    }
}
