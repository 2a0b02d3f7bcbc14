/*
 * Holds pending permission requests as one PublishSubject per permission name and turns the
 * system's permission result into Permission2 values on those subjects. A caller registers a
 * subject with putRequest and then calls askPermissions. When a result with the matching request
 * code comes back, each permission's subject gets one Permission2 with the grant state and the
 * rationale flag, then completes and is dropped from the map.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.PublishSubject;

public class PermissionFragment extends Fragment {

    /**
     * Results that carry any other request code are ignored, so they never touch the pending
     * subjects.
     */
    private static final int REQUEST_CODE = 42;

    private boolean logging;
    private Map<String, PublishSubject<Permission2>> requests = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This blocks fragment to be recreated automatically.
        setRetainInstance(true);
    }

    @TargetApi(Build.VERSION_CODES.M)
    void askPermissions(@NonNull String[] permissions) {
        requestPermissions(permissions, REQUEST_CODE);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode != REQUEST_CODE) {
            return;
        }

        // The rationale flag is read for each permission when the result arrives, in the same
        // order as permissions and grantResults.
        boolean[] shouldShowRequestPermissionRationale = new boolean[permissions.length];

        for (int i = 0; i < permissions.length; i++) {
            shouldShowRequestPermissionRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
        }

        onRequestPermissionsResult(permissions, grantResults, shouldShowRequestPermissionRationale);
    }

    void onRequestPermissionsResult(String permissions[], int[] grantResults, boolean[] shouldShowRequestPermissionRationale) {
        // grantResults and the rationale array are indexed in step with permissions, so each must
        // be at least as long as permissions.
        for (int i = 0, size = permissions.length; i < size; i++) {
            log("onRequestPermissionsResult  " + permissions[i]);

            // Find the corresponding subject
            PublishSubject<Permission2> subject = requests.get(permissions[i]);
            if (subject == null) {
                // No subject found
                Log.e("RxPermissions", "RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
                // Returning here, rather than skipping, leaves the later permissions in this batch
                // undelivered, and their subjects stay in the map.
                return;
            }
            // Removing the entry before emitting makes hasRequest report false from now on, so a
            // later request for the same permission can register a new subject.
            requests.remove(permissions[i]);
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission2(permissions[i], granted, shouldShowRequestPermissionRationale[i]));
            subject.onComplete();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    boolean isGranted(String permission) {
        // Calls getActivity, so the fragment must be attached when this method or isRevoked is
        // called.
        return getActivity().checkSelfPermission(permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(Build.VERSION_CODES.M)
    boolean isRevoked(String permission) {
        return getActivity().getPackageManager().isPermissionRevokedByPolicy(permission, getActivity().getPackageName());
    }

    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    public PublishSubject<Permission2> getRequest(@NonNull String permission) {
        return requests.get(permission);
    }

    public boolean hasRequest(@NonNull String permission) {
        return requests.containsKey(permission);
    }

    /**
     * Replaces any subject already held for that permission and returns the old one, or null if
     * there was none.
     */
    public PublishSubject<Permission2> putRequest(@NonNull String permission, @NonNull PublishSubject<Permission2> request) {
        return requests.put(permission, request);
    }

    void log(String message) {
        if (logging) {
            Log.d("RxPermissions", message);
        }
    }

}
