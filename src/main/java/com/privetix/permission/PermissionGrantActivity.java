/*
 * Runs a runtime permission request inside its own activity. start() packs the caller's Bundle
 * under the "PERMISSON_DATA" extra and launches the activity. onCreate unpacks the request code,
 * permission names, texts and callback from that Bundle. It then either shows a rationale dialog
 * or asks the system right away. The dialog's positive button makes the same system request, and
 * its negative button closes the activity. onRequestPermissionsResult sorts the answers into
 * granted and rejected lists.
 */
package com.privetix.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PermissionGrantActivity extends Activity {

    /**
     * Format string with one %1$s slot, meant to be filled with permission display names.
     */
    private static final String settingsTipTemplate = "请在设置一应用一星河一权限中开启%1$s权限，以正常使用星河。";

    private int requestCode;

    private String[] permissions;

    private String rationale; // 弹开授权对话框前的文字说明

    private String settingRationale; // 拒绝授权，前往设置页时的文字说明

    private Serializable callback; // 授权结果回调

    public static void start(Context context, Bundle bundle){
        Intent intent = new Intent(context, PermissionGrantActivity.class);
        intent.putExtra("PERMISSON_DATA", bundle);
        // Starting an activity from a non-Activity context such as an Application or Service
        // requires FLAG_ACTIVITY_NEW_TASK, or Android throws at startActivity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty View is the whole layout, so the user sees only the rationale dialog or the
        // system permission prompt.
        setContentView(new View(this));
        Intent intent = getIntent();
        if (intent != null){
            // The extra must be present, and must hold "perms" as a String array, for the loop
            // below to run.
            Bundle bundle = getIntent().getBundleExtra("PERMISSON_DATA");
            requestCode = bundle.getInt("requestCode", 0);
            permissions = bundle.getStringArray("perms");
            rationale = bundle.getString("rationale");
            settingRationale = bundle.getString("settingRationale");
            // The callback is read with getParcelable and then cast, so the stored object must
            // implement both Parcelable and Serializable.
            callback = (Serializable) bundle.getParcelable("callbackObject");
        }
        boolean shouldShowRationale = false;
        for (String permission : permissions){
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)){
                shouldShowRationale = true;
                break;
            }
        }
        // The rationale dialog is shown only when at least one permission wants a rationale and
        // rationale text was supplied; otherwise the system prompt opens at once.
        if (shouldShowRationale && !TextUtils.isEmpty(rationale)){
            showRationaleDialog();
        }else{
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers for another request code, or on devices below API 23, are ignored.
        if (Build.VERSION.SDK_INT < 23 || requestCode != this.requestCode) {
            return;
        }
        List<String> grants = new ArrayList<>();
        List<String> rejects = new ArrayList<>();
        // grantResults[i] is paired with this.permissions[i]. For example, {CAMERA, RECORD_AUDIO}
        // with {GRANTED, DENIED} gives grants [CAMERA] and rejects [RECORD_AUDIO].
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grants.add(this.permissions[i]);
            } else {
               rejects.add(this.permissions[i]);
            }
        }
    }

    private void showRationaleDialog(){
        new AlertDialog.Builder(this).setCancelable(false).setTitle("权限申请").setMessage(rationale).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Declining closes the activity without making any system request.
                finish();
            }
        }).setPositiveButton("是", new DialogInterface.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ActivityCompat.requestPermissions(PermissionGrantActivity.this, permissions, requestCode);
            }
        }).show();
    }
}
