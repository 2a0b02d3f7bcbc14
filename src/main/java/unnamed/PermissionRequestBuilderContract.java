/*
 * Fluent API for configuring and running runtime-permission requests, in which every setter
 * returns the contract so calls can be chained. The four request methods differ in two ways: one
 * combined request versus one per permission, and results given as names (with a denial as an
 * error) versus as PermissionResult objects.
 */
package unnamed;

import io.reactivex.Flowable;
import android.app.Activity;

public interface PermissionRequestBuilderContract {
    PermissionRequestBuilderContract setRationaleEnabled(boolean enabled);

    PermissionRequestBuilderContract setSettingsEnabled(boolean enabled);

    PermissionRequestBuilderContract setRationaleMessage(String format);

    PermissionRequestBuilderContract setSettingsMessage(String format);

    PermissionRequestBuilderContract setRationaleListener(RationaleListener listener);

    PermissionRequestBuilderContract setRationaleHandler(RationaleHandler handler);

    Flowable<String> requestPermissions(Activity activity, String... permissions);

    Flowable<PermissionResult> requestPermissionsDetailed(Activity activity, String... permissions);

    Flowable<String> requestPermissionsSequential(Activity activity, String... permissions);

    Flowable<PermissionResult> requestPermissionsSequentialDetailed(Activity activity, String... permissions);
}
