/*
 * Activity styled as a dialog that shows a message passed in the Intent, and whose close button
 * opens either a test screen or the login screen. While it exists it is registered on the event
 * bus, and a matching user-info event marks the user logged out, refreshes the session and closes
 * it. It also implements LegacyDialog, with cancel finishing the activity.
 */
package com.privetix.usercenter.userstates.show;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.base.view.BaseActivity;
import com.privetix.usercenter.R;
import com.privetix.usercenter.login.RenviLinLoginActivity;
import com.privetix.usercenter.test.UserCenterTestActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BuildConfigHolder;
import unnamed.DensityUtils;
import unnamed.EventBusHelper;
import unnamed.LegacyDialog;
import unnamed.SkeletonDI;
import unnamed.UserInfoHolder;

public class KickOutDialogActivity extends BaseActivity implements LegacyDialog {

    /**
     * Intent extra key for the message text, read in both onCreate and onNewIntent.
     */
    public static final String EXTRA_CONTENT = "content";
    private TextView contentText;
    private ImageView closeButton;
    private String content;
    private RelativeLayout dialogLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kick_out_dialog);
        content = getIntent().getStringExtra(EXTRA_CONTENT);
        // Paired with the unregister call in onDestroy; without it onMessageEvent is never
        // delivered.
        EventBusHelper.register(this);
        // A missing extra becomes an empty string, so the text view never receives null.
        if (content == null) {
            content = "";
        }
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates only the text for a new Intent delivered to this instance; contentText already
        // exists because initViews ran in onCreate.
        content = intent.getStringExtra(EXTRA_CONTENT);
        if (content == null) {
            content = "";
        }
        contentText.setText(content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    protected boolean isShowActionBar() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
    }

    public void initViews() {
        contentText = (TextView) findView(R.id.tv_content);
        closeButton = (ImageView) findView(R.id.iv_btn);
        dialogLayout = (RelativeLayout) findView(R.id.rl_dialog);
        contentText.setText(content);
        // Clicking does not finish this activity; it launches the test screen when
        // BuildConfigHolder is enabled, otherwise the login screen.
        closeButton.setOnClickListener((v) -> {
            if (BuildConfigHolder.INSTANCE.isEnabled()) {
                startActivity(new Intent(this, UserCenterTestActivity.class));
            } else {
                startActivity(new Intent(this, RenviLinLoginActivity.class));
            }

        });
        int screenWidth = DensityUtils.getScreenWidth(this);
        // The dialog is 71% of the screen width, e.g. 1080 px gives 766 after the int cast
        // truncates 766.8.
        dialogLayout.getLayoutParams().width = (int) (screenWidth * 0.71);
        // Touches outside the dialog do not finish the activity.
        this.setFinishOnTouchOutside(false);
    }

    @Override
    public void cancel() {
        this.finish();
    }

    @Override
    public void show() {

    }

    @Override
    public boolean isShowing() {
        return true;
    }

    @Override
    public TextView getMessageView() {
        return null;
    }

    @Override
    public void setCancelable(boolean cancelable) {
    }

    @Override
    public LegacyDialog setTouchOutsideCancelable(boolean flag) {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserInfoHolder bean) {
        // Acts only when the user name is "success" and the level is 8; any other event is
        // ignored.
        if (bean.getUserName().equals("success") && bean.getLevel() == 8) {
            SkeletonDI.getInstance().getUserState().setLoggedIn(false);
            SkeletonDI.getInstance().getUserCenterModule().getAppHelper().refreshSession();
            finish();
        }
    }
}
