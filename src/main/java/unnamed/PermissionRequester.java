/*
 * Lower-level request API whose setters return the implementation type; both request methods emit
 * PermissionResult items, for one combined check or one check per permission.
 */
package unnamed;

import io.reactivex.Flowable;

public interface PermissionRequester {
    PermissionRequesterImpl setRationaleListener(RationaleListener listener);

    PermissionRequesterImpl setRationaleHandler(RationaleHandler handler);

    Flowable<PermissionResult> requestPermissions(String... permissions);

    Flowable<PermissionResult> requestPermissionsEach(String... permissions);
}
