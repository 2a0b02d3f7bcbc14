/*
 * Notification settings screen: each switch is filled from stored state when the view is built,
 * and its change listener either writes a local preference, calls the server, or goes through
 * IntimateNoticePresenter. The grab and browse switches mirror integer flags on the account's
 * hunter data. Those flags change only after the server accepts the request; on a rejection or
 * failure the switch is set back. The sound, shock and two tone switches write preference keys,
 * and all but the sound switch then ask NotifyManager to reload. The system notification status is
 * reread on every resume, and a Handler shows a delayed tip after a grab request that asked to
 * turn the feature on.
 */
package com.privetix.usercenter.mine.show.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.skeleton.modules.tools.jumpmethods.entity.BaseEntity;
import com.privetix.ui.view.switchbutton.SwitchButton;
import com.privetix.usercenter.R;

import unnamed.CommonConfirmDialog;
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;
import unnamed.IntimateNoticePresenter;
import unnamed.NotificationUtils;
import unnamed.ResultCallback7;
import unnamed.NotifyManager;
import unnamed.SkeletonDI;
import unnamed.StateView2;
import unnamed.UserCenterRepository2;

public class MessageNotifyActivity extends ZoneBaseActivity implements StateView2 {
    /**
     * Message code for the delayed grab tip, posted by updateGrabNotice and handled by handler.
     */
    private final static int MSG_SHOW_GRAB_TIP = 0x00;
    TextView pushStatusText;
    SwitchButton grabSwitch, browseSwitch, soundSwitch, shockSwitch;
    LinearLayout settingsContainer;
    View grabLayout;
    SwitchButton newOrderSoundSwitch;
    SwitchButton ordinaryMessageSoundSwitch;
    View newOrderSoundLayout;

    private IntimateNoticePresenter presenter;
    private SwitchButton intimateSoundSwitch;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone_message_notfiy);
        initViews();

        // initViews has already installed the intimate switch listener, but that listener reads
        // this field only when toggled, so the presenter exists before the user can reach it.
        presenter = new IntimateNoticePresenter();
        presenter.attachView(getPresenterManager(), this);
    }

    @Override protected String getActionBarTitle() {
        return "消息通知";
    }

    private void initViews() {
        grabLayout = findViewById(R.id.layout_zone_setting_notify_grab);
        newOrderSoundLayout = findViewById(R.id.layout_zone_setting_new_order_sound_notify);
        pushStatusText = (TextView) findView(R.id.zone_tv_setting_notify_push);
        grabSwitch = (SwitchButton) findView(R.id.zone_switch_notify_grab);
        browseSwitch = (SwitchButton) findView(R.id.zone_switch_notify_browse);
        soundSwitch = (SwitchButton) findView(R.id.zone_switch_notify_sound);
        shockSwitch = (SwitchButton) findView(R.id.zone_switch_notify_shock);
        settingsContainer = (LinearLayout) findView(R.id.ll_notify_container);
        newOrderSoundSwitch = (SwitchButton) findView(R.id.zone_switch_new_order_sound_notify);
        ordinaryMessageSoundSwitch = (SwitchButton) findView(R.id.zone_switch_ordinary_message_sound_notify);

        // A logged-in host hunter does not see the grab row or the new-order tone row; their
        // switches are still filled and wired below.
        if (SkeletonDI.getInstance().getAccountManager().isLoggedIn() && SkeletonDI.getInstance().getAccountManager().getAccountData().hunter.isHostHunter()) {
            grabLayout.setVisibility(View.GONE);
            newOrderSoundLayout.setVisibility(View.GONE);
        }
        // Sets the status text, and shows the settings container only when the system allows
        // notifications for this app.
        refreshPushStatus();
        // The server flag is an int: 1 means on, and any other value shows the switch off.
        boolean allowGrabNotice = SkeletonDI.getInstance().getAccountManager().getAccountData().hunter.allowSystemEntrustNews == 1;
        grabSwitch.updateChecked(allowGrabNotice, false);
        grabSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Turning off needs confirmation first; turning on goes straight to the server in the
            // else branch.
            if (!isChecked) {
                ConfirmDialogBuilder builder = new ConfirmDialogBuilder()
                        .setTitle("确定关闭抢单推送通知？")
                        .setContent("开启抢单推送通知，快速抢客户，不再苦等生意上门~")
                        .setCancelable(false)
                        .setLeftText("取消")
                        .setRightText("确定关闭");
                CommonConfirmDialog dialog = (CommonConfirmDialog) SkeletonDI.getInstance().getDialogManager().showDialog(MessageNotifyActivity.this, builder);
                dialog.setNegativeListener(v -> {
                    // Sends the inverse of the stored flag rather than isChecked, so a stored 1
                    // sends 0. The stored flag itself changes only in the success branch of
                    // updateGrabNotice.
                    updateGrabNotice(SkeletonDI.getInstance().getAccountManager().getAccountData().hunter.allowSystemEntrustNews == 1 ? 0 : 1);
                });
                dialog.setPositiveListener(v -> {
                    // This button sends nothing to the server and flips the switch back to where
                    // it was before the user's tap.
                    grabSwitch.updateChecked(!grabSwitch.isChecked(), false);
                });
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                        // Back dismisses the dialog and also flips the switch back without a
                        // request; returning false leaves the key event unconsumed.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            grabSwitch.updateChecked(!grabSwitch.isChecked(), false);
                        }
                        return false;
                    }
                });
            } else {
                // Same inversion as the negative listener: a stored 0 sends 1.
                updateGrabNotice(SkeletonDI.getInstance().getAccountManager().getAccountData().hunter.allowSystemEntrustNews == 1 ? 0 : 1);
            }
        });

        boolean allowBrowseNotice = SkeletonDI.getInstance().getAccountManager().getAccountData().hunter.allowBrowseNotice == 1;
        browseSwitch.updateChecked(allowBrowseNotice, false);
        browseSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // No confirmation here; like the grab switch it sends the inverse of the stored
            // allowBrowseNotice flag.
            updateBrowseNotice(SkeletonDI.getInstance().getAccountManager().getAccountData().hunter.allowBrowseNotice == 1 ? 0 : 1);
        });

        // Local preferences default to true, so with no stored value these switches start checked.
        boolean allowSystemSound = SkeletonDI.getInstance().getPreferenceStore().get("zone_system_notify_sound_key", true);
        soundSwitch.updateChecked(allowSystemSound, false);
        soundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only stores the value; unlike the switches below, it does not ask NotifyManager to
            // reload.
            SkeletonDI.getInstance().getPreferenceStore().put("zone_system_notify_sound_key", isChecked);
        });

        boolean allowSystemShock = SkeletonDI.getInstance().getPreferenceStore().get("zone_system_notify_shock_key", true);
        shockSwitch.updateChecked(allowSystemShock, false);
        shockSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SkeletonDI.getInstance().getPreferenceStore().put("zone_system_notify_shock_key", isChecked);
            // Reloads NotifyManager's settings right after the write, so it reads the value just
            // stored.
            NotifyManager.Companion.getInstance().loadSettings();
        });

        //新订单提示音
        boolean newOrderSoundNotification = SkeletonDI.getInstance().getPreferenceStore().get("zone_new_order_sound_NOTIFY_key", true);
        newOrderSoundSwitch.updateChecked(newOrderSoundNotification, false);
        newOrderSoundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SkeletonDI.getInstance().getPreferenceStore().put("zone_new_order_sound_NOTIFY_key", isChecked);
            NotifyManager.Companion.getInstance().loadSettings();
        });

        //消息提示音
        boolean ordinaryMessageNotification = SkeletonDI.getInstance().getPreferenceStore().get("zone_ordinary_message_sound_notify_key", true);
        ordinaryMessageSoundSwitch.updateChecked(ordinaryMessageNotification, false);
        ordinaryMessageSoundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SkeletonDI.getInstance().getPreferenceStore().put("zone_ordinary_message_sound_notify_key", isChecked);
            NotifyManager.Companion.getInstance().loadSettings();
        });

        findView(R.id.rv_user_setting_notify_push).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showPushSettingDialog();
            }
        });


        //聊天亲密度
        boolean toggleIntimate = SkeletonDI.getInstance().getPreferenceStore().get("zone_intimate_norify_sound_key", true);

        // The intimate key is the same one UserMessageNotifyActivity reads, so both screens show
        // one stored value.
        intimateSoundSwitch = (SwitchButton) findViewById(R.id.zone_switch_notify_sound_for_intimate);
        intimateSoundSwitch.updateChecked(toggleIntimate, false);
        intimateSoundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Switching on calls toggleIntimateNotice and switching off calls
            // refreshIntimateNotice; the listener itself writes no preference.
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
        // Rereads the system setting whenever the screen returns, for example after
        // showPushSettingDialog sent the user to the app settings page.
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
     * active is the requested flag, 1 or 0. Response codes 0 and 1 both count as success, and then
     * the account flag and the switch are set to match active. Any other code, or a failure, sets
     * the switch to the opposite and leaves the account flag unchanged: a failed request for 1
     * leaves the switch unchecked.
     */
    private void updateBrowseNotice(int active) {
        // A new repository is built for each request.
        UserCenterRepository2 repo = new UserCenterRepository2(SkeletonDI.getInstance().getAppContext(), SkeletonDI.getInstance().getHttpClient());
        repo.setBrowseNotice(active, new ResultCallback7<BaseEntity>() {
            @Override public void onSuccess(BaseEntity baseEntity) {
                if (baseEntity.code == 0 || baseEntity.code == 1) {
                    showLoadingDialog(true,161,"修改成功");
                    SkeletonDI.getInstance().getAccountManager().getAccountData().hunter.allowBrowseNotice = active;
                    browseSwitch.updateChecked(active == 1, false);
                } else {
                    showLoadingDialog(true,162,"修改失败");
                    browseSwitch.updateChecked(active == 0, false);
                }
            }

            @Override public void onFailure(int code, String message) {
                showLoadingDialog(true,162,"修改失败");
                browseSwitch.updateChecked(active == 0, false);
            }
        });
    }

    /**
     * Same flow as updateBrowseNotice, applied to allowSystemEntrustNews and the grab switch.
     */
    private void updateGrabNotice(int active) {
        UserCenterRepository2 repo = new UserCenterRepository2(SkeletonDI.getInstance().getAppContext(), SkeletonDI.getInstance().getHttpClient());
        repo.changeSystemEntrustNews(active, new ResultCallback7<BaseEntity>() {
            @Override public void onSuccess(BaseEntity baseEntity) {
                if (baseEntity.code == 0 || baseEntity.code == 1) {
                    showLoadingDialog(true,161,"修改成功");
                    SkeletonDI.getInstance().getAccountManager().getAccountData().hunter.allowSystemEntrustNews = active;
                    grabSwitch.updateChecked(active == 1, false);
                } else {
                    showLoadingDialog(true,162,"修改失败");
                    grabSwitch.updateChecked(active == 0, false);
                }
                // The tip is queued whenever active is 1, on both success and rejection, and
                // appears 700 ms later through handler.
                if (active == 1) {
                    handler.sendEmptyMessageDelayed(MSG_SHOW_GRAB_TIP, 700);
                }
            }

            @Override public void onFailure(int code, String message) {
                showLoadingDialog(true,162,"修改失败");
                grabSwitch.updateChecked(active == 0, false);
                if (active == 1) {
                    handler.sendEmptyMessageDelayed(MSG_SHOW_GRAB_TIP, 700);
                }
            }
        });
    }

    /**
     * Built through the no-argument constructor during construction, so it uses the looper of the
     * thread that creates the activity.
     */
    private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            if (msg.what == MSG_SHOW_GRAB_TIP) {
                ConfirmDialogBuilder builder = new ConfirmDialogBuilder()
                        .setTitle("开启抢单推送通知，将自动开启抢单功能，参与抢单，不再苦等生意上门~")
                        .setCancelable(false)
                        .setSingleButtonText("知道了");
                SkeletonDI.getInstance().getDialogManager().showDialog(MessageNotifyActivity.this, builder);
            }
        }
    };

    @Override protected void onDestroy() {
        // Drops a queued tip, so no dialog is shown for a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The StateView2 callbacks split the intimate work: showLoading and showEmpty store the
     * intimate preference as true and false, while hideLoading and showError set the intimate
     * switch to off and on without touching the preference.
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
