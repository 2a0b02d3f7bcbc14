/*
 * Shows a dialog-styled activity with a message taken from the launching intent and one button
 * that exits the current room and closes the screen. The message can change while the screen is
 * open, either through a new intent delivered to the running instance or through a
 * VoiceRoomReconnectDialogEvent on the event bus; an event with empty content closes the screen
 * instead. Bus registration happens in onCreate and is undone in onDestroy. Back-key presses and
 * outside touches do not close it, and callers holding it as a LegacyDialog close it through
 * cancel().
 */
package com.hh.core.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.base.view.BaseActivity;
import com.privetix.skeleton.modules.voicereceptionhall.entity.event.VoiceRoomReconnectDialogEvent;
import com.hh.app.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppUtils;
import unnamed.DensityUtils;
import unnamed.EventBusHelper;
import unnamed.LegacyDialog;
import unnamed.Logger2;
import unnamed.SkeletonDI;

public class VoiceRoomReconnectDialog extends BaseActivity implements LegacyDialog {

    /**
     * Intent extra key for the message text. A missing extra is shown as an empty string.
     */
    public static final String EXTRA_CONTENT = "content";
    private TextView subtitleView;
    // 弹窗最外层布局LinearLayout
    private LinearLayout dialogLayout;

    private final String logTag = getClass().getSimpleName();

    /** 出错内容 **/
    private String content;
    private FrameLayout closeButtonLayout;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hh_activity_voice_room_reconnect);

        // A missing extra becomes "" so content is never null when setupViews shows it.
        content = getIntent().getStringExtra(EXTRA_CONTENT);
        if (content == null) {
            content = "";
        }

        // Paired with unregister in onDestroy. While registered, onMessageEvent receives events on
        // the main thread.
        EventBusHelper.register(VoiceRoomReconnectDialog.this);
        setupViews();
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Called for an instance that is already running, so the visible message is replaced in
        // place. A missing extra again becomes "".
        content = intent.getStringExtra(EXTRA_CONTENT);
        if (content == null) {
            content = "";
        }
        subtitleView.setText(content);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(VoiceRoomReconnectDialog.this);
    }

    @Override protected boolean isShowActionBar() {
        return false;
    }

    /**
     * 拦截返回按钮
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only for the back key's release, so that event counts as handled. Every
        // other key event, including the back key's press, returns false without reaching the
        // superclass.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
    }

    public void setupViews() {
        subtitleView = (TextView) findView(R.id.tv_sub_title);
        subtitleView.setText(content);
        dialogLayout = (LinearLayout) findView(R.id.ll_dialog);

        closeButtonLayout = (FrameLayout) findView(R.id.fl_single_btn);
        // The only exit control. It leaves the room whose id AppUtils currently reports, then
        // finishes the activity.
        closeButtonLayout.setOnClickListener(v -> {
            Logger2.info(logTag, "语音房间重连弹窗，点击退出房间");
            AppUtils.exitRoom(AppUtils.getRoomId(), false, null, null);
            finish();
        });

        //动态设置弹窗大小
        int screenWidth = DensityUtils.getScreenWidth(VoiceRoomReconnectDialog.this);
        // Width is 71% of the screen, truncated: a 1080 px screen gives (int) 766.8 = 766 px.
        dialogLayout.getLayoutParams().width = (int) (screenWidth * 0.71);

        setFinishOnTouchOutside(false);//触摸弹窗外部区域时不关闭
    }

    @Override public void cancel() {
        finish();
    }

    @Override public void show() {

    }

    @Override public boolean isShowing() {
        return true;
    }

    @Override public TextView getMessageView() {
        return null;
    }

    @Override public void setCancelable(boolean cancellable) {
    }

    /**
     * Maps straight onto setFinishOnTouchOutside, so passing true overrides the false set in
     * setupViews.
     */
    @Override public LegacyDialog setTouchOutsideCancelable(boolean flag) {
        setFinishOnTouchOutside(flag);
        return this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VoiceRoomReconnectDialogEvent event){
        // Empty content is the close signal. Any other content replaces the subtitle.
        if (event.content.isEmpty())
            finish();
        else
            subtitleView.setText(event.content);
    }

}
