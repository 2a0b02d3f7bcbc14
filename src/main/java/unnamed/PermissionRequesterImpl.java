/*
 * Runs a runtime-permission request for an activity and, when it is denied, walks the user through
 * a prompt before emitting a final PermissionResult. Permission states come from a new
 * PermissionRequesterImplStates made on each call; each Permission2 it emits goes to
 * resolveResult, which either emits a result at once or opens a rationale or settings prompt. A
 * true answer re-enters requestPermissions or requestPermissionsEach with the names split back
 * out, so the cycle can repeat until the user declines or grants. The built-in prompts are
 * AlertDialogs, used unless a listener or handler was set, and default messages are filled from
 * permission labels and the app label.
 */
package unnamed;

import io.reactivex.FlowableEmitter;

import io.reactivex.Flowable;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import io.reactivex.BackpressureStrategy;

public class PermissionRequesterImpl implements PermissionRequester {
    /**
     * The same object as the builder's, read at prompt time rather than copied.
     */
    private PermissionConfig config;
    private Activity activity;

    private RationaleListener rationaleListener;
    private RationaleHandler rationaleHandler;

    /* prompt message */
    private final static String RATIONALE_MESSAGE_FORMAT = "使用该功能需要%1$s权限, 是否授权?";
    /**
     * Three placeholders: the app label fills the first and third, and the permission labels fill
     * the second.
     */
    private final static String SETTINGS_MESSAGE_FORMAT = "请在设置一应用一%1$s一权限中开启%2$s权限，以正常使用%3$s。";

    /**
     * public method
     */

    public PermissionRequesterImpl(Activity activity, PermissionConfig config) {
        this.activity = activity;
        this.config = config;
    }

    @Override
    public PermissionRequesterImpl setRationaleListener(RationaleListener listener) {
        this.rationaleListener = listener;
        return this;
    }

    @Override
    public PermissionRequesterImpl setRationaleHandler(RationaleHandler handler) {
        this.rationaleHandler = handler;
        return this;
    }

    @Override
    public Flowable<PermissionResult> requestPermissions(String... permissions) {
        // The emitted item is ignored; flatMap uses the captured array, so the state query starts
        // only when the stream is subscribed, not when this method is called.
        return Flowable.just((Object) permissions)
                .flatMap(permission -> requestPermissionStates(permissions))
                .flatMap(permission -> resolveResult(false, permission));
    }

    @Override
    public Flowable<PermissionResult> requestPermissionsEach(String... permissions) {
        return Flowable.just((Object) permissions)
                .flatMap(permission -> requestPermissionStatesEach(permissions))
                .flatMap(permission -> resolveResult(true, permission));
    }

    /**
     * private method
     */

    private Flowable<Permission2> requestPermissionStates(String... permissions) {
        // A new helper with logging on is made for each request, including each repeat after a
        // prompt.
        PermissionRequesterImplStates requester = new PermissionRequesterImplStates(this.activity);
        requester.setLogging(true);
        return requester.requestStates(permissions).toFlowable(BackpressureStrategy.BUFFER);
    }

    private Flowable<Permission2> requestPermissionStatesEach(String... permissions) {
        PermissionRequesterImplStates requester = new PermissionRequesterImplStates(this.activity);
        requester.setLogging(true);
        return requester.requestStatesEach(permissions).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * @param requestAllowed 是否接受请求
     */
    private Flowable<PermissionResult> resolveRequest(boolean requestAllowed, boolean isEach, Permission2 permission) {
        // On true the joined name is split back into separate permissions and the whole request
        // runs again with the same isEach mode, which can open another prompt if it is still
        // denied. On false the current grant state, false on this path, is emitted as is.
        if (requestAllowed) {
            return isEach ? requestPermissionsEach(splitPermissions(permission.name)) : requestPermissions(splitPermissions(permission.name));
        } else {
            return toResult(permission.name, permission.granted);
        }
    }

    private Flowable<PermissionResult> resolveResult(boolean isEach, Permission2 permission) {
        // Granted gives a true result. Denied with the rationale flag goes to the rationale prompt
        // if that is enabled; denied without the flag goes to the settings prompt if that is
        // enabled. A denied permission whose prompt is disabled falls through to a false result; a
        // rationale case never goes to the settings prompt.
        if (permission.granted) {
            return toResult(permission.name, true);
        } else {
            if (permission.shouldShowRationale) {
                if (this.config.rationaleEnabled) {
                    return rationaleFlow(isEach, permission);
                }
            } else {
                if (this.config.settingsEnabled) {
                    return settingsFlow(isEach, permission);
                }
            }
            return toResult(permission.name, false);
        }
    }

    private Flowable<PermissionResult> rationaleFlow(boolean isEach, Permission2 permission) {
        // The emitter is passed to the prompt, which later supplies one Boolean answer; nothing
        // further is emitted until that answer arrives.
        return Flowable.<Boolean>create(e -> showRationaleDialog(e, permission), BackpressureStrategy.BUFFER)
                .flatMap(response -> resolveRequest(response, isEach, permission));
    }

    private Flowable<PermissionResult> settingsFlow(boolean isEach, Permission2 permission) {
        return Flowable.<Boolean>create(e -> showSettingsDialog(e, permission), BackpressureStrategy.BUFFER)
                .flatMap(response -> resolveRequest(response, isEach, permission));
    }

    private Flowable<PermissionResult> toResult(String name, boolean granted) {
        return Flowable.just(new PermissionResult(name, granted));
    }

    private void showRationaleDialog(FlowableEmitter<Boolean> emitter, Permission2 permission) {
        // A non-empty custom message is used as given, with no formatting applied.
        String rationaleMessage = this.config.rationaleMessage;

        if (TextUtils.isEmpty(rationaleMessage)) {
            rationaleMessage = String.format(
                    RATIONALE_MESSAGE_FORMAT,
                    getPermissionGroupNames(permission.name));
        }

        if (this.rationaleListener != null) {
            // The listener gets the emitter and must emit one Boolean and complete it, or the
            // request never finishes.
            this.rationaleListener.showRationale(emitter, permission.name, rationaleMessage);
        } else {
            // Each button and the cancel listener emit one answer and complete; only the positive
            // button answers true, which repeats the request.
            new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setTitle("权限申请")
                    .setMessage(rationaleMessage)
                    .setNegativeButton("否", (d, i) -> {
                        d.dismiss();
                        emitter.onNext(false);
                        emitter.onComplete();
                    })
                    .setPositiveButton("是", (d, i) -> {
                        d.dismiss();
                        emitter.onNext(true);
                        emitter.onComplete();
                    })
                    .setOnCancelListener(dialog -> {
                        emitter.onNext(false);
                        emitter.onComplete();
                    })
                    .show();
        }
    }

    private void showSettingsDialog(FlowableEmitter<Boolean> emitter, Permission2 permission) {
        String settingsMessage = this.config.settingsMessage;
        // Falls back to the three-placeholder format when no custom settings message is set.
        if (TextUtils.isEmpty(settingsMessage)) {
            String applicationName = getAppLabel(this.activity);

            settingsMessage = String.format(
                    SETTINGS_MESSAGE_FORMAT,
                    applicationName,
                    getPermissionGroupNames(permission.name),
                    applicationName);
        }

        if (this.rationaleHandler != null) {
            // Unlike the built-in dialog, a handler that emits true makes the request run again.
            this.rationaleHandler.showRationale(emitter, permission.name, settingsMessage);
        } else {
            new AlertDialog.Builder(this.activity)
                    .setCancelable(false)
                    .setTitle("权限申请")
                    .setMessage(settingsMessage)
                    .setNegativeButton("取消", (dialog, i) -> {
                        dialog.dismiss();
                        emitter.onNext(false);
                        emitter.onComplete();
                    })
                    .setPositiveButton("去设置", (dialog, i) -> {
                        dialog.dismiss();
                        openAppSettings();
                        // Opening settings still answers false, so this request ends denied; any
                        // change made in settings is not picked up by this stream.
                        emitter.onNext(false);
                        emitter.onComplete();
                    })
                    .setOnCancelListener(dialog -> {
                        emitter.onNext(false);
                        emitter.onComplete();
                    })
                    .show();
        }
    }

    private String[] splitPermissions(String permissions) {
        // Strips every space before splitting on commas, undoing the ", " join made by
        // Permission2: "a, b" becomes ["a", "b"].
        return permissions.replaceAll(" ", "").split(",");
    }

    private void openAppSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Targets this app's own details page through a package URI.
        Uri uri = Uri.fromParts("package", this.activity.getPackageName(), null);
        intent.setData(uri);
        this.activity.startActivity(intent);
    }

    private String getAppLabel(Context context) {
        String result = "";
        try {
            // Reads the label's resource id from the package info; if the label has no resource id
            // or the lookup throws, the error is printed and the label stays "".
            int labelRes = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
            result = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private String getPermissionGroupNames(String permission) {
        // Unknown permissions are dropped; two known permissions give their labels joined as
        // "X,Y", with no space, and a shared label can appear twice.
        String[] permissions = permission.replaceAll(" ", "").split(",");

        String[] groupNames = PermissionGroupMapper.getInstance().getGroupNames(permissions);

        if (groupNames != null && groupNames.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (String item : groupNames) {
                builder.append(item).append(",");
            }

            // Cuts off the trailing comma added after the last label.
            return builder.substring(0, builder.length() - 1);
        } else {
            // With no known labels the message placeholder is filled with "".
            return "";
        }
    }
}
