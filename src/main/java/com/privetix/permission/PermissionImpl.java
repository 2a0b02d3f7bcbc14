/*
 * Builds and runs a runtime permission request for a target object, which PermissionHelper
 * resolves to a Context. The fluent setters store the request code, permissions and texts, and
 * they must be called before request() or requestWith(). Both start requestPermissions. If every
 * permission is already held, the callback gets them all as granted. Otherwise an optional
 * rationale dialog comes first, and registerAndRequest then registers a broadcast receiver and
 * asks PermissionHelper to make the request. Results come back as broadcasts carrying the request
 * code, and the inner receiver turns them into grant and deny callbacks. Each new request
 * unregisters the previously stored receiver.
 */
package com.privetix.permission;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.PermissionCallback;
import unnamed.PermissionHelper;
import unnamed.PermissionGroupMapper;
import unnamed.PermissionRequest;
import unnamed.SkeletonDI;
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;

public class PermissionImpl implements PermissionRequest {

    private static final String settingsTipTemplate = "请在设置一应用一星河一权限中开启%1$s权限，以正常使用星河。";

    /**
     * Any object PermissionHelper accepts. Every context, rationale check and request goes through
     * it.
     */
    private Object target;

    private int requestCode;

    private String[] permissions;

    private String rationale; // 弹开授权对话框前的文字说明

    private String settingRationale; // 拒绝授权，前往设置页时的文字说明

    private PermissionCallback callback; // 授权结果回调

    /**
     * Only the latest receiver is kept. registerAndRequest replaces it, and requestPermissions
     * unregisters the old one first.
     */
    private PermissionsResultReceiver receiver;

    /**
     * When true, the "go to settings" message includes the template filled with the denied
     * permission names.
     */
    private boolean showSettingTip = true;

    public PermissionImpl(Object target) {
        this.target = target;
    }

    @Override
    public PermissionRequest requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    @Override
    public PermissionRequest permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    @Override
    public PermissionRequest rationale(String rationale) {
        this.rationale = rationale;
        return this;
    }

    @Override
    public PermissionRequest settingRationale(String settingRationale) {
        this.settingRationale = settingRationale;
        return this;
    }

    @Override
    public PermissionRequest showSettingTip(boolean showSettingTip) {
        this.showSettingTip = showSettingTip;
        return this;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void request() {
        // request() supplies a no-op callback, so the flow still runs but its outcome is dropped.
        requestPermissions(new PermissionCallback() {
            @Override
            public void onPermissionsDenied(int requestCode, List<String> permissions) {}

            @Override
            public void onPermissionsGranted(int requestCode, List<String> permissions) {}
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void requestWith(PermissionCallback callback) {
        requestPermissions(callback);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestPermissions(PermissionCallback callback) {
        this.callback = callback;
        // Unregistering a receiver that is no longer registered throws IllegalArgumentException,
        // so any exception here is only printed.
        if (receiver != null){
            try {
                PermissionHelper.getContext(target).unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Short path: no dialog or receiver is involved, and every requested permission is
        // reported as granted.
        if (PermissionHelper.hasPermissions(target, permissions)){
            callback.onPermissionsGranted(requestCode, Arrays.asList(permissions));
            return;
        }
        boolean shouldShowRationale = false;
        for (String permission : permissions) {
            if (PermissionHelper.shouldShowRationale(target, permission)) {
                shouldShowRationale = true;
                break;
            }
        }
        if (shouldShowRationale && !TextUtils.isEmpty(rationale)) {
            showRationaleDialog();
        } else {
            registerAndRequest();
        }
    }

    private void registerAndRequest() {
        receiver = new PermissionsResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(PermissionsResultReceiver.permissionResultAction);
        filter.addAction(PermissionsResultReceiver.activityResultAction);
        Context context = PermissionHelper.getContext(target);
        // RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps from delivering broadcasts
        // to this receiver; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        // The receiver is registered before the request is made, so a result broadcast cannot
        // arrive before anything is listening.
        PermissionHelper.requestPermissions(target, permissions, requestCode);
    }

    private void showRationaleDialog() {
        new AlertDialog.Builder(PermissionHelper.getContext(target)).setCancelable(false).setTitle("权限申请").setMessage(rationale).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 接收器可能尚未注册或已注销
                try {
                    // Declining reports every requested permission as denied and makes no system
                    // request.
                    PermissionHelper.getContext(target).unregisterReceiver(receiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onPermissionsDenied(requestCode, Arrays.asList(permissions));
                }
            }
        }).setPositiveButton("是", new DialogInterface.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Accepting continues exactly like the no-rationale path.
                registerAndRequest();
            }
        }).show();
    }

    /**
     * Grants are reported before denials, and a list is reported only if it is non-empty, so a
     * mixed result fires both callbacks and an empty one fires neither.
     */
    private void notifyResult(ArrayList<String> grants, ArrayList<String> rejects) {
        if(callback != null){
            if (grants.size() > 0) {
                callback.onPermissionsGranted(requestCode, grants);
            }
            if (rejects.size() > 0) {
                callback.onPermissionsDenied(requestCode, rejects);
            }
        }
    }

    /**
     * An inner class, so it reads and writes the enclosing request's requestCode, callback, target
     * and permissions.
     */
    public class PermissionsResultReceiver extends BroadcastReceiver {
        /**
         * These action strings must match the actions used by whatever broadcasts the results; the
         * filter in registerAndRequest listens for both.
         */
        public static final String permissionResultAction = "permission_result_action";
        public static final String activityResultAction = "activity_result_action";

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceive(final Context context, Intent intent) {
            int requestCode = intent.getIntExtra("requestCode", -1);
            // A missing requestCode extra reads as -1. A broadcast for another code is dropped and
            // the receiver keeps listening; with no callback set, the receiver unregisters.
            if (PermissionImpl.this.requestCode != requestCode) {
                return;
            }
            if (Build.VERSION.SDK_INT < 23 || PermissionImpl.this.callback == null) {
                context.unregisterReceiver(this);
                return;
            }

            final ArrayList<String> grants = new ArrayList<>();
            final ArrayList<String> rejects = new ArrayList<>();
            if (permissionResultAction.equals(intent.getAction())) {
                String[] perms = intent.getStringArrayExtra("perms");
                int[] grantResults = intent.getIntArrayExtra("grantResults");
                // Only pairs present in both arrays are classified. For example, 3 perms with 2
                // results gives 2 entries, and a missing array gives none, so nothing is reported.
                int count = (perms == null || grantResults == null) ? 0 : Math.min(perms.length, grantResults.length);
                for (int i = 0; i < count; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grants.add(perms[i]);
                    } else {
                        rejects.add(perms[i]);
                    }
                }

                boolean showSettingRationale = false;
                for (String reject : rejects) { // 判断是否有拒绝且勾选了不再询问的权限
                    if (!PermissionHelper.shouldShowRationale(target, reject)) {
                        showSettingRationale = true;
                        break;
                    }
                }

                if (rejects.size() > 0 && showSettingRationale) { // 有拒绝且勾选了不再询问的权限时提示用户前往设置页打开
                    StringBuilder sb = new StringBuilder();
                    for (String reject : rejects) {
                        if (!PermissionHelper.shouldShowRationale(target, reject)) { // 获取权限的显示名称
                            sb.append(PermissionGroupMapper.getInstance().getGroupName(reject)).append("、");
                        }
                    }
                    String rationale;
                    if (showSettingTip) {
                        rationale = String.format(settingsTipTemplate, sb.substring(0, sb.length() - 1));
                        if (!TextUtils.isEmpty(settingRationale)){
                            rationale = settingRationale + "\n" + rationale;
                        }
                    }else{
                        // Without the tip, the message is settingRationale alone, which may be
                        // null or empty.
                        rationale = settingRationale;
                    }
                    ConfirmDialogBuilder builder = new ConfirmDialogBuilder().setTitle("提示").setMessage(rationale).setButtonText("知道了");
                    // The receiver stays registered until the user taps the dialog button. Only
                    // then is it unregistered and the results delivered.
                    SkeletonDI.getInstance().getDialogManager().show(context, builder).setNeutralListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                context.unregisterReceiver(PermissionsResultReceiver.this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            notifyResult(grants, rejects);
                        }
                    });
                    // Returning here keeps the results from being reported twice.
                    return;
                }
                context.unregisterReceiver(this);
                notifyResult(grants, rejects);
                return;
            }

            // This path ignores any extras and rebuilds both lists by checking every requested
            // permission against the current grant state.
            if (activityResultAction.equals(intent.getAction())) { // 重新检查各权限当前的授权状态
                context.unregisterReceiver(this);
                for (String permission : PermissionImpl.this.permissions) {
                    // checkSelfPermission on Context exists from API 23, which the guard above
                    // ensures.
                    if (PermissionHelper.getContext(target).checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                        grants.add(permission);
                    } else {
                        rejects.add(permission);
                    }
                }
                notifyResult(grants, rejects);
                return;
            }
        }
    }
}
