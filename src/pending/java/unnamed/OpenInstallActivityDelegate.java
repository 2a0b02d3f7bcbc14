package unnamed;

import com.fm.openinstall.activity.OpenInstallActivity;

/**
 * Passes each wakeup result to the OpenInstallActivity this delegate was created with.
 */
public class OpenInstallActivityDelegate extends WakeupAdapter {

    final OpenInstallActivity activity;

    public OpenInstallActivityDelegate(OpenInstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResult(WakeupData wakeUpAdapData) {
        activity.a(wakeUpAdapData);
    }
}
