/*
 * Shows an update prompt as a centred dialog-styled activity, filled from update data in the
 * launching Intent. onCreate binds views and fetches the shared UpdateListener, then reads the
 * extras and sizes the window. Last it fills the views, or finishes if no update data arrived. The
 * update button checks free storage, then starts the update through the UpdateManager singleton. A
 * forced update (method 2) hides cancel, swallows Back and keeps the dialog open. On API level 26
 * only, a translucent or floating window has its orientation handling bypassed through reflection.
 */
package com.privetix.aipaiupdate.update.window;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.privetix.aipaiupdate.R;
import com.privetix.aipaiupdate.update.entity.UpdateResponseInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import unnamed.ScreenUtils2;
import unnamed.UpdateListener;
import unnamed.UpdateManager;

public class UpdateActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String KEY_RESPONSE_ENTITY = "update_response_entity";
    public static final String KEY_DIALOG_WIDTH = "update_dialog_width";
    public static final String KEY_LEAST_SPACE = "update_least_space_key";
    /**
     * Window width in pixels from the Intent. 0 means none was given, and initWindow then falls
     * back to seven eighths of the screen width.
     */
    private int dialogWidth = 0;

    private UpdateResponseInfo responseInfo;
    private TextView titleView;
    private TextView contentView;
    private TextView cancelButton;
    private Button okButton;

    //安装包最小使用空间  ROM
    public int leastSpace = 80;

    private UpdateListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The check runs before super.onCreate, so the recorded orientation is already unspecified
        // when the base class starts. On any other API level both the check and the reset are
        // skipped.
        if (Build.VERSION.SDK_INT == 26 && isTranslucent()) {
            Log.i("BaseActivity", "onCreate fixOrientation when Oreo, result = " + resetScreenOrientation());
        }
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this call sits between
        // super.onCreate and the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_dialog_privetix_update);

        setFinishOnTouchOutside(false);

        // Order matters: readIntent relabels buttons that initViews bound, and initWindow uses the
        // width readIntent read. bindData may finish the activity when readIntent found no data.
        initViews();
        readIntent();
        initWindow();
        bindData();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        okButton = (Button) findViewById(R.id.btn_update_ok);
        cancelButton = (TextView) findViewById(R.id.btn_update_cancel);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        listener = UpdateManager.getInstance().getUpdateListener();
    }

    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        if (dialogWidth != 0) {
            lp.width = dialogWidth;
        } else {
            // E.g. a 1080-pixel-wide screen gives 1080 * 7 / 8.0F = 945.0, truncated to 945.
            lp.width = (int) (ScreenUtils2.getScreenWidth(this) * 7 / 8.0F);
        }
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private void readIntent() {
        // leastSpace is in MiB, matching checkFreeSpace, and falls back to 80 when the extra is
        // absent.
        leastSpace = getIntent().getIntExtra(KEY_LEAST_SPACE, 80);

        responseInfo = getIntent().getParcelableExtra(KEY_RESPONSE_ENTITY);
        dialogWidth = getIntent().getIntExtra(KEY_DIALOG_WIDTH, 0);

        if (responseInfo == null || responseInfo.getUpdate() == null) {
            return;
        }

        // When the package for this auth code is already downloaded, the buttons switch to install
        // wording instead of update wording.
        if (UpdateManager.getInstance().isApkDownloaded(responseInfo.getUpdate().getAuthCode())) {
            cancelButton.setText("暂不安装");
            okButton.setText("立即安装");
        }
    }

    /**
     * 给各个view绑定数据
     */
    private void bindData() {
        if (responseInfo == null || responseInfo.getUpdate() == null) {
            finish();
            return;
        }

        String temp = responseInfo.getUpdate().getAppVersion();
        int dotIndex = temp.lastIndexOf(".");
        final String showVersion = dotIndex >= 0 ? temp.substring(0, dotIndex) : temp;
        titleView.setText("V" + showVersion);
        contentView.setText(responseInfo.getUpdate().getUpdateLog());

        if (isForceUpdate()) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_update_cancel) {
            if (listener != null) {
                listener.onCancelClicked(isForceUpdate());
            }
            if (!isForceUpdate()) {
                finish();
            }
        } else if (vId == R.id.btn_update_ok) {
            // With too little space, a non-forced dialog closes while a forced one stays open.
            if (!checkFreeSpace()) {
                Toast.makeText(this, "没有足够的内存空间升级", Toast.LENGTH_SHORT).show();
                if (!isForceUpdate()) {
                    finish();
                }
            } else {
                if (isForceUpdate()) {
                    // A forced update keeps the dialog open with in-progress wording, while the
                    // non-forced branch finishes right after starting.
                    okButton.setText("升级中");
                    UpdateManager.getInstance().startUpdate(this, responseInfo, UpdateManager.getInstance().getUpdateOptions());
                    if (listener != null) {
                        listener.onUpdateClicked(responseInfo);
                    }
                } else {
                    UpdateManager.getInstance().startUpdate(this, responseInfo, UpdateManager.getInstance().getUpdateOptions());
                    if (listener != null) {
                        listener.onUpdateClicked(responseInfo);
                    }
                    finish();
                }
            }
        }
    }

    private boolean checkFreeSpace() {
        boolean result = true;
        // Free bytes on external storage become MiB through two divisions by 1024. E.g. 83,886,080
        // bytes is 80 MiB and passes the default limit of 80, while 79 MiB fails.
        long free = Environment.getExternalStorageDirectory().getFreeSpace() / 1024 / 1024;
        if (free < leastSpace) {
            Toast.makeText(this, "手机内存空间不足，暂时无法安装。", Toast.LENGTH_LONG).show();
            result = false;
        }
        return result;
    }

    private boolean isForceUpdate() {
        return responseInfo != null && responseInfo.getUpdate() != null && responseInfo.getUpdate().getUpdateMethod() == 2;
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the fade transition to every finish, including the one bindData triggers when
        // data is missing.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (listener != null) {
            // The listener is told about every key press, not only Back. Back is swallowed only
            // for a forced update, and other keys go to the superclass.
            listener.onKeyPressed(isForceUpdate());
        }
        //强制更新时拦截返回键
        if (isForceUpdate() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private final String upgradeTip = "请先升级App!";

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first entry of grantResults is checked, and an empty array counts as not
        // granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The download starts for request code 153 once the permission is granted and update
        // data exists.
        if (requestCode == 153 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && responseInfo != null && responseInfo.getUpdate() != null) {
            UpdateManager.getInstance().downloadApk(this, responseInfo.getUpdate().getUrl(), UpdateManager.getInstance().getDownloadOptions());
        }
    }

    private boolean resetScreenOrientation() {
        try {
            // Sets screenOrientation to unspecified through the private mActivityInfo field of
            // this instance. Any exception is printed and yields false, which onCreate only logs.
            Field activityInfo = Activity.class.getDeclaredField("mActivityInfo");
            activityInfo.setAccessible(true);
            ActivityInfo info = (ActivityInfo) activityInfo.get(this);
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            activityInfo.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (Build.VERSION.SDK_INT == 26 && isTranslucent()) {
            Log.i("BaseActivity", "avoid calling setRequestedOrientation when Oreo.");
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    private boolean isTranslucent() {
        boolean result = false;
        try {
            // Reads the internal Window styleable array and calls the hidden static
            // ActivityInfo.isTranslucentOrFloating on this activity's styled attributes. If any
            // reflective step throws, the result stays false, and the API 26 handling in onCreate
            // and setRequestedOrientation is skipped.
            Class styleableClass = Class.forName("com.android.internal.R$styleable");
            Field styleableField = styleableClass.getField("Window");
            int[] styleable = (int[]) styleableField.get(null);
            TypedArray array = this.obtainStyledAttributes(styleable);
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            result = (boolean) method.invoke(null, array);
            array.recycle();
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
