/*
 * Fluent builder that collects prompt settings and optional custom prompt callbacks, then starts
 * permission requests for an activity. Each request method creates a new PermissionRequesterImpl
 * that keeps this builder's PermissionConfig object and the current callbacks. The plain variants
 * map each result to its name and turn a denial into an error; the Detailed variants return the
 * PermissionResult stream unchanged.
 */
package unnamed;

import io.reactivex.Flowable;
import android.app.Activity;

import io.reactivex.BackpressureStrategy;

public class PermissionRequestBuilder implements PermissionRequestBuilderContract {

    /**
     * The requester keeps this same object, so setter calls made later are seen by requesters
     * already created when they build their prompts.
     */
    private PermissionConfig config;
    private RationaleListener rationaleListener;
    private RationaleHandler rationaleHandler;

    /**
     * Both prompts are on by default; the messages start null, so the requester falls back to its
     * built-in formats.
     */
    public PermissionRequestBuilder() {
        this.config = new PermissionConfig();
        this.config.rationaleEnabled = true;
        this.config.settingsEnabled = true;
    }

    @Override
    public PermissionRequestBuilderContract setRationaleEnabled(boolean enabled) {
        this.config.rationaleEnabled = enabled;
        return this;
    }

    @Override
    public PermissionRequestBuilderContract setSettingsEnabled(boolean enabled) {
        this.config.settingsEnabled = enabled;
        return this;
    }

    @Override
    public PermissionRequestBuilderContract setRationaleMessage(String format) {
        this.config.rationaleMessage = format;
        return this;
    }

    @Override
    public PermissionRequestBuilderContract setSettingsMessage(String format) {
        this.config.settingsMessage = format;
        return this;
    }

    @Override
    public PermissionRequestBuilderContract setRationaleListener(RationaleListener listener) {
        this.rationaleListener = listener;
        return this;
    }

    @Override
    public PermissionRequestBuilderContract setRationaleHandler(RationaleHandler handler) {
        this.rationaleHandler = handler;
        return this;
    }

    @Override
    public Flowable<String> requestPermissions(Activity activity, String... permissions) {
        // Uses the combined request, so one result covers all names and its name is the joined
        // list. A denial becomes an error.
        return createRequester(activity)
                .requestPermissions(permissions)
                .flatMap(this::toGrantedResult);
    }

    @Override
    public Flowable<PermissionResult> requestPermissionsDetailed(Activity activity, String... permissions) {
        return createRequester(activity)
                .requestPermissions(permissions);
    }

    /**
     * Per-permission path mapped through the same check; with flatMap's default error handling,
     * the first denial ends the stream with an error and any later results are not delivered.
     */
    @Override
    public Flowable<String> requestPermissionsSequential(Activity activity, String... permissions) {
        return createRequester(activity)
                .requestPermissionsEach(permissions)
                .flatMap(this::toGrantedResult);
    }

    @Override
    public Flowable<PermissionResult> requestPermissionsSequentialDetailed(Activity activity, String... permissions) {
        return createRequester(activity)
                .requestPermissionsEach(permissions);
    }

    /**
     * private method
     */

    private PermissionRequester createRequester(Activity activity) {
        // Callbacks are copied into the new requester here, so changing a listener or handler
        // afterwards does not affect a requester that was already created.
        return new PermissionRequesterImpl(activity, config)
                .setRationaleListener(rationaleListener)
                .setRationaleHandler(rationaleHandler);
    }

    private Flowable<String> toGrantedResult(final PermissionResult result) {
        // A granted result passes on its name; any other result becomes a Flowable that only
        // signals an error with a fixed message.
        return result.granted ? Flowable.just(result.name) : Flowable.create(e -> e.onError(new Throwable("没有授权")), BackpressureStrategy.BUFFER);
    }

}
