package unnamed;

import android.app.Activity;
import android.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks the system for runtime permissions through a headless PermissionFragment added to the
 * activity, and answers with their states: one per permission (requestStatesEach), or all folded
 * into one (requestStates). Permissions already granted or revoked by policy are answered at once;
 * a permission whose request is still open shares that request.
 */
public class PermissionRequesterImplStates {

    private static final String FRAGMENT_TAG = "PermissionRequesterImplStates";

    private final PermissionFragment fragment;

    public PermissionRequesterImplStates(Activity activity) {
        this.fragment = findOrAddFragment(activity);
    }

    private static PermissionFragment findOrAddFragment(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        PermissionFragment fragment = (PermissionFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    public void setLogging(boolean logging) {
        fragment.setLogging(logging);
    }

    public Observable<Permission2> requestStates(final String... permissions) {
        return requestStatesEach(permissions)
                .buffer(Math.max(permissions.length, 1))
                .flatMap(states -> states.isEmpty()
                        ? Observable.<Permission2>empty()
                        : Observable.just(new Permission2(states)));
    }

    public Observable<Permission2> requestStatesEach(final String... permissions) {
        return Observable.defer(() -> request(permissions));
    }

    private Observable<Permission2> request(String... permissions) {
        List<Observable<Permission2>> states = new ArrayList<>(permissions.length);
        List<String> toAsk = new ArrayList<>();
        for (String permission : permissions) {
            fragment.log("Requesting permission " + permission);
            if (fragment.isGranted(permission)) {
                states.add(Observable.just(new Permission2(permission, true, false)));
            } else if (fragment.isRevoked(permission)) {
                states.add(Observable.just(new Permission2(permission, false, false)));
            } else {
                PublishSubject<Permission2> subject = fragment.getRequest(permission);
                if (subject == null) {
                    subject = PublishSubject.create();
                    fragment.putRequest(permission, subject);
                    toAsk.add(permission);
                }
                states.add(subject);
            }
        }
        if (!toAsk.isEmpty()) {
            fragment.askPermissions(toAsk.toArray(new String[0]));
        }
        return Observable.concat(Observable.fromIterable(states));
    }
}
