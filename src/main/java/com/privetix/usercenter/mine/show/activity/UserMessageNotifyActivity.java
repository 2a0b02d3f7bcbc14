/*
 * Notification settings screen with the system status row, sound and shock switches, and the
 * intimate sound switch driven by IntimateNoticePresenter. Sound and shock changes are written to
 * the preference store, and NotifyManager reloads its settings after each write. The status text
 * and the container's visibility are recomputed on every resume, so a change made in system
 * settings shows up on return.
 */
package com.privetix.usercenter.mine.show.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.ui.view.switchbutton.SwitchButton;
import com.privetix.usercenter.R;

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;
import unnamed.IntimateNoticePresenter;
import unnamed.NotificationUtils;
import unnamed.NotifyManager;
import unnamed.SkeletonDI;
import unnamed.StateView2;

public class UserMessageNotifyActivity extends ZoneBaseActivity implements StateView2 {
    TextView pushStatusText;
    LinearLayout settingsContainer;
    SwitchButton soundSwitch, shockSwitch;

    private IntimateNoticePresenter presenter;
    private SwitchButton intimateSoundSwitch;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone_user_message_notfiy);
        // The presenter is attached before initViews, so it already exists when the intimate
        // switch listener is installed.
        presenter = new IntimateNoticePresenter();
        presenter.attachView(getPresenterManager(), this);
        initViews();
    }

    @Override protected String getActionBarTitle() {
        return "消息通知";
    }

    private void initViews() {
        pushStatusText = (TextView) findView(R.id.zone_tv_setting_notify_push);
        settingsContainer = (LinearLayout) findView(R.id.ll_notify_container);
        soundSwitch = (SwitchButton) findView(R.id.zone_switch_notify_sound);
        shockSwitch = (SwitchButton) findView(R.id.zone_switch_notify_shock);

        // Sets the status text, and shows the settings container only when the system allows
        // notifications for this app.
        refreshPushStatus();
        // These keys differ from MessageNotifyActivity's sound and shock keys, so the two screens
        // store their switches separately; both default to true when unset.
        boolean allowSystemSound = SkeletonDI.getInstance().getPreferenceStore().get("zone_user_sound_NOTIFY_key", true);
        soundSwitch.updateChecked(allowSystemSound, false);
        soundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SkeletonDI.getInstance().getPreferenceStore().put("zone_user_sound_NOTIFY_key", isChecked);
            NotifyManager.Companion.getInstance().loadSettings();
        });

        boolean allowSystemShock = SkeletonDI.getInstance().getPreferenceStore().get("zone_user_shock_message_sound_notify_key", true);
        shockSwitch.updateChecked(allowSystemShock, false);
        shockSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SkeletonDI.getInstance().getPreferenceStore().put("zone_user_shock_message_sound_notify_key", isChecked);
            NotifyManager.Companion.getInstance().loadSettings();
        });

        findViewById(R.id.rv_user_setting_notify_push).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showPushSettingDialog();
            }
        });


        //聊天亲密度
        boolean toggleIntimate = SkeletonDI.getInstance().getPreferenceStore().get("zone_intimate_norify_sound_key", true);

        // Reads the same intimate key as MessageNotifyActivity; switching on calls
        // toggleIntimateNotice and off calls refreshIntimateNotice.
        intimateSoundSwitch = (SwitchButton) findViewById(R.id.zone_switch_notify_sound_for_intimate);
        intimateSoundSwitch.updateChecked(toggleIntimate, false);
        intimateSoundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                presenter.toggleIntimateNotice();
            } else {
                presenter.refreshIntimateNotice();
            }
        });

        findViewById(R.id.zone_switch_notify_sound_set_special_list).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
            }
        });
    }

    @Override protected void onResume() {
        super.onResume();
        // Rereads the system setting each time the screen returns, for example from the app
        // settings page opened by showPushSettingDialog.
        if (pushStatusText != null){
            refreshPushStatus();
        }
    }

    private void refreshPushStatus() {
        boolean enabled = NotificationUtils.areNotificationsEnabled(this);
        pushStatusText.setText(enabled ? "已开启" : "已关闭");
        settingsContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void showPushSettingDialog() {
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder()
                .setTitle("开启或关闭推送通知，需要在手机系统设置->通知中设置")
                .setLeftText("取消")
                .setRightText("去设置")
                .setRightTextColor(getResources().getColor(R.color.c_ff2741));
        // Only the negative listener is set, and it opens the app's system settings page.
        SkeletonDI.getInstance().getDialogManager().showDialog(this, builder).setNegativeListener(v -> {
            NotificationUtils.openAppSettings(this);
        });
    }

    /**
     * The StateView2 callbacks split the intimate work: showLoading and showEmpty store the
     * preference as true and false, while hideLoading and showError set the switch to off and on
     * without touching the preference.
     */
    @Override public void showLoading() {
        SkeletonDI.getInstance().getPreferenceStore().put("zone_intimate_norify_sound_key", true);
    }

    @Override public void hideLoading() {
        intimateSoundSwitch.updateChecked(false, false);
    }

    @Override public void showEmpty() {
        SkeletonDI.getInstance().getPreferenceStore().put("zone_intimate_norify_sound_key", false);
    }

    @Override public void showError() {
        intimateSoundSwitch.updateChecked(true, false);
    }
}
