/*
 * Settings screen for the signed-in user. On create it registers with the event bus, attaches a
 * MatchingSwitchPresenter2 with itself as the SettingsView, wires the row listeners and the two
 * toggles, and then fills in the cache size and notification state. Row taps go through the single
 * onClick dispatcher, which mostly starts other screens. Both toggles send the change to the
 * server and then resync from locally stored state. Clearing the cache runs ClearCacheTask off the
 * main thread, with loadingDialog2 as the one progress dialog that showLoading replaces and
 * onDestroy cancels, and the SettingsView methods at the end are the callbacks given to the
 * attached presenter.
 */
package com.privetix.usercenter.mine.show.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;
import com.privetix.usercenter.R;
import com.privetix.usercenter.mine.show.activity.account.ShowBindPriveTixActivity;
import com.privetix.usercenter.mine.show.activity.account.ShowNotBindPriveTixActivity;

import org.jetbrains.annotations.Nullable;

import unnamed.WebUrls;
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;
import unnamed.OptionPicker;
import unnamed.SkeletonDI;
import unnamed.BuildConfigHolder;
import unnamed.NotificationUtils;
import unnamed.LoadingDialog3;
import unnamed.SettingsView;
import unnamed.MatchingSwitchPresenter2;
import unnamed.NumberFormatter;
import unnamed.FileUtils3;
import unnamed.EventBusHelper;
import unnamed.Logger2;
import unnamed.ResponseParser;

public class ZoneSettingActivity extends ZoneBaseActivity implements View.OnClickListener, SettingsView {

    public static final String FROM_KEY = "from_zone_setting";
    private static final String TAG = "ZoneSettingActivity";
    private TextView clearCacheText;
    private TextView notifyText;
    private TextView newVersionText;
    /**
     * The only progress dialog this screen keeps: showLoading cancels a showing one before
     * replacing it, and onDestroy cancels it if it is still up.
     */
    private LoadingDialog3 loadingDialog2;
    private MatchingSwitchPresenter2 presenter;
    private CheckBox invisibilityCheckBox;
    private ConfirmDialogBuilder confirmDialog;
    private TextView infoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone_settings);
        EventBusHelper.register(this);
        presenter = new MatchingSwitchPresenter2();
        // The presenter is attached before initViews, so it already exists when the invisibility
        // toggle's click listener uses it.
        presenter.attachView(getPresenterManager(),this);
        initViews();
        // refreshAll writes into text views that initViews looks up, so it must run after
        // initViews.
        refreshAll();

    }

    /**
     * Sums the app cache directory through FileUtils3. Any exception is printed and the result
     * stays 0, so callers see a failed scan as an empty cache.
     */
    public long getCacheSize() {
        long cacheSize = 0;
        try {
            cacheSize = FileUtils3.getDirectorySize(String.valueOf(getCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }

    private void refreshAll() {
        refreshCacheSize();
        refreshNotifyState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers a resume before initViews has set the view. Otherwise the
        // notification label is re-read on every resume, so a change made while away from this
        // screen shows up.
        if (notifyText != null) {
            refreshNotifyState();
        }
        // The flag set by BindPriveTixActivity after a successful bind is only reset to false here.
        if(SkeletonDI.getInstance().preferences().get("zone_setting_page_refresh_key",false)){
            SkeletonDI.getInstance().preferences().put("zone_setting_page_refresh_key", false);
        }
    }

    /**
     * Queries the system notification setting on each call instead of caching it, and shows
     * enabled or disabled text.
     */
    private void refreshNotifyState() {
        boolean notifyEnable = NotificationUtils.areNotificationsEnabled(this);
        this.notifyText.setText(notifyEnable ? "已开启" : "已关闭");
    }

    private void initViews() {
        findViewById(R.id.rel_clear_cache).setOnClickListener(this);
        findViewById(R.id.rel_check_update).setOnClickListener(this);
        findViewById(R.id.rel_contact_us).setOnClickListener(this);
        findViewById(R.id.rel_about_lie_you).setOnClickListener(this);
        findViewById(R.id.inc_user_setting_black_list).setOnClickListener(this);
        findViewById(R.id.inc_message_notify).setOnClickListener(this);
        findViewById(R.id.inc_account_safety).setOnClickListener(this);
        findViewById(R.id.rel_debug_lie_you).setOnClickListener(this);
        findViewById(R.id.rel_switch_account).setOnClickListener(this);
        findViewById(R.id.inc_user_setting_special_care).setOnClickListener(this);

        invisibilityCheckBox = (CheckBox) findViewById(R.id.sb_nobility_invisibility_setting);
        // Checked only when macthSwitch is exactly 1; any other value shows unchecked.
        invisibilityCheckBox.setChecked(SkeletonDI.getInstance().accountManager().getUserInfo().macthSwitch == 1);
        invisibilityCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int matchingState;
                // The requested state is the opposite of the stored macthSwitch, not the check
                // box's own toggled state; setTabIndex is the method that writes macthSwitch and
                // the box.
                if (SkeletonDI.getInstance().accountManager().getUserInfo().macthSwitch == 1) {
                    matchingState = 0;
                } else {
                    matchingState = 1;
                }
                presenter.switchMatching(matchingState);
            }
        });
        confirmDialog = new ConfirmDialogBuilder()
                .setContent("关闭后，你在心动匹配中将无法被其他用户看到，也无法对其他用户表示喜欢，确认关闭吗？")
                .setLeftText("确认").setRightText("取消");

        final CheckBox sendGiftShowTips = (CheckBox) findViewById(R.id.sb_send_gift_show_tips);
        sendGiftShowTips.setChecked(SkeletonDI.getInstance().giftTipSettings().getShowState() == 1);
        sendGiftShowTips.setOnClickListener(view -> {
            // The new state is the inverse of the stored show state: stored 1 sends 0, and
            // anything else sends 1. state1 is the effectively final copy that the lambdas need.
            int state = 1;
            if (SkeletonDI.getInstance().giftTipSettings().getShowState() == 1) {
                state = 0;
            }
            final int state1 = state;
            SkeletonDI.getInstance().userCenterService().getHunterApi().updateShowTips(state).subscribe(success -> {
                // success == true代表操作成功，否则失败
                Logger2.info("jdoe", "ZoneSettingActivity.initView called success == " + success);
                // The new state is saved only on success. In every branch the check box is reset
                // from the stored state, which undoes the toggle the click already applied
                // whenever the request fails.
                if (success) {
                    SkeletonDI.getInstance().toast().show("设置成功");
                    SkeletonDI.getInstance().giftTipSettings().setShowState(state1);
                    sendGiftShowTips.setChecked(SkeletonDI.getInstance().giftTipSettings().getShowState() == 1);
                } else {
                    SkeletonDI.getInstance().toast().show("设置失败，请稍后再试");
                    sendGiftShowTips.setChecked(SkeletonDI.getInstance().giftTipSettings().getShowState() == 1);
                }
            }, throwable -> {
                // 错误回调
                Logger2.info("jdoe", "ZoneSettingActivity.initView onError called ");
                throwable.printStackTrace();
                // The toast adds the error code that ResponseParser pulls from the throwable.
                SkeletonDI.getInstance().toast().show("设置失败，请稍后再试("+ ResponseParser.getErrorCode(throwable)+")");
                sendGiftShowTips.setChecked(SkeletonDI.getInstance().giftTipSettings().getShowState() == 1);
            });
        });

        // The switch-account row is visible only for accountType 10 or 13.
        if (SkeletonDI.getInstance().accountManager().getUserInfo().accountType == 10 || SkeletonDI.getInstance().accountManager().getUserInfo().accountType == 13) {
            findViewById(R.id.rel_switch_account).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rel_switch_account).setVisibility(View.GONE);
        }

        //非线上的版本显示调试的列表和信息
        if (BuildConfigHolder.INSTANCE.isTestable()) {
            // Testable builds also show the server host in the build info text.
            findViewById(R.id.rel_debug_lie_you).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_build_info)).setText(BuildConfigHolder.INSTANCE.getServerHost() + " ");
        } else {
            findViewById(R.id.rel_debug_lie_you).setVisibility(View.GONE);
        }


        clearCacheText = (TextView) findViewById(R.id.zone_tv_setting_clear_cache);
        notifyText = (TextView) findViewById(R.id.zone_tv_setting_notify);
        newVersionText = (TextView) findViewById(R.id.zone_tv_setting_new_version);
        // The new-version badge shows when the upgrade checker's getSelectedIndex value is greater
        // than this build's version code. For example, 120 against 118 shows it, and equal values
        // hide it.
        int unRead = SkeletonDI.getInstance().getUpgradeChecker().getSelectedIndex();
        boolean version = unRead > BuildConfigHolder.INSTANCE.getVersionCode();
        this.newVersionText.setVisibility(version ? View.VISIBLE : View.GONE);
    }

    /**
     * getCacheSize walks the directory again for the formatted text, so the displayed size comes
     * from a second scan. A size of 0, including a failed scan, shows 0KB.
     */
    private void refreshCacheSize() {
        if (getCacheSize() > 0) {
            this.clearCacheText.setText(FileUtils3.formatFileSize(getCacheSize()));
            return;
        }
        this.clearCacheText.setText("0KB");
    }

    @Override
    protected String getActionBarTitle() {
        return "设置";
    }

    @Override
    public void onClick(View v) {
        // One dispatcher for every row registered in initViews; an id that none of the branches
        // match does nothing.
        int id = v.getId();
        if (id == R.id.rel_back) {
            finish();
        } else if (id == R.id.rel_clear_cache) {
            final ConfirmDialogBuilder confirmBuilder = new ConfirmDialogBuilder()
                    .setContent("确定清除缓存？")
                    .setLeftText("取消").setRightText("确定");
            SkeletonDI.getInstance().dialogs().showConfirmDialog(ZoneSettingActivity.this, confirmBuilder)
                    .setNegativeListener(v1 -> {
                        SkeletonDI.getInstance().preferences().put("confession_confirm_pay_dialog", true);
                        // A new ClearCacheTask is built for each confirmation because an AsyncTask
                        // instance can execute only once.
                        new ClearCacheTask(ZoneSettingActivity.this).execute(new Void[0]);
                    });
        } else if (id == R.id.rel_check_update) {
            checkUpdate();
        } else if (id == R.id.inc_message_notify) {
            // Hunters and other users are sent to different notification settings screens.
            if(SkeletonDI.getInstance().accountManager().isHunter()) {
                Intent intent = new Intent(ZoneSettingActivity.this, MessageNotifyActivity.class);
                startActivity(intent);
            }else {
                Intent intent = new Intent(ZoneSettingActivity.this, UserMessageNotifyActivity.class);
                startActivity(intent);
            }
        } else if (id == R.id.inc_account_safety) {
            Intent intent = new Intent(ZoneSettingActivity.this, AccountSafetyActivity.class);
            startActivity(intent);
        } else if (id == R.id.inc_user_setting_black_list) {
            Intent intent = new Intent(ZoneSettingActivity.this, ZoneBlackListActivity.class);
            startActivity(intent);
        } else if (id == R.id.rel_about_lie_you) {
            //打开关于页面
            if (SkeletonDI.getInstance().getUserState().getHunterInfo().packageChannel != null) {
                int packageChannel = SkeletonDI.getInstance().getUserState().getHunterInfo().packageChannel.isShowRedeemCode();
                String web = String.format(WebUrls.aboutIndexUrl, "" + packageChannel);
                SkeletonDI.getInstance().webNavigator().openH5Page(ZoneSettingActivity.this, web);
            } else {
                String web = String.format(WebUrls.aboutIndexUrl, "" + 0);
                SkeletonDI.getInstance().webNavigator().openH5Page(ZoneSettingActivity.this, web);
            }
        } else if (id == R.id.rel_debug_lie_you) {
            startActivity(SkeletonDI.getInstance().userCenterService().buildHunterIntent(this));
        } else if (id == R.id.inc_user_setting_special_care) {
            Intent intent = new Intent(ZoneSettingActivity.this, SettingSpecialCareActivity.class);
            startActivity(intent);
        } else if (id == R.id.rel_switch_account) {
            startActivity(SkeletonDI.getInstance().userCenterService().buildGuildIntent(this));
        }
    }

    /**
     * The account counts as unbound when there is no user, or when privetixBid is empty or "0".
     */
    private void openPrivetixBind() {
        // getHunterInfo's result is dereferenced without a check, so it must be non-null here;
        // only entity.user may be null.
        BaseHunterInfoEntity entity = SkeletonDI.getInstance().getUserState().getHunterInfo();

        if (entity.user == null || NumberFormatter.isEmpty(entity.user.privetixBid)
                || entity.user.privetixBid.equals("0")) {
            Intent intent = new Intent(ZoneSettingActivity.this, ShowNotBindPriveTixActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(ZoneSettingActivity.this, ShowBindPriveTixActivity.class);
            startActivity(intent);
        }
    }

    private void checkUpdate() {
        // Only installs callbacks on the upgrade checker: the checking spinner shows when it calls
        // onConfirm and is dismissed when it calls onCancel.
        SkeletonDI.getInstance().getUpgradeChecker().setOptionListener(new OptionPicker.OptionCallback() {

            @Override
            public void onConfirm() {
                SkeletonDI.getInstance().dialogs().showLoading(ZoneSettingActivity.this, "检查中...");
            }

            @Override
            public void onCancel() {
                SkeletonDI.getInstance().dialogs().dismissLoading();
            }

        });

    }


    @Override
    protected void onDestroy() {
        // The dialog is cancelled before the window goes away. Unregistering is guarded by
        // isRegistered, so it happens only when a registration is present.
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.cancel();
        }
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Maps networkStatus 1, 2 and 3 to states 161, 162 and 163, and any other value to 291. For
     * example, ClearCacheTask passes 3 before clearing and 1 after. The previous dialog is
     * cancelled first so at most one is referenced.
     */
    private void showLoading(int networkStatus, String msg, Context context) {
        if ((loadingDialog2 != null) && (loadingDialog2.isShowing())) {
            loadingDialog2.cancel();
        }
        this.loadingDialog2 = new LoadingDialog3(context);
        int state = 291;
        switch (networkStatus) {
            case 1:
                state = 161;
                break;
            case 2:
                state = 162;
                break;
            case 3:
                state = 163;
                break;
        }
        loadingDialog2.updateState(state, msg);
        loadingDialog2.show();
    }

    /**
     * Inner (non-static) task, so it can call the activity's getCacheDir, showLoading and
     * refreshCacheSize; it keeps a reference to the activity while it runs.
     */
    class ClearCacheTask extends AsyncTask<Void, Void, Void> {
        private Context context;

        public ClearCacheTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before the background work, so the progress
            // dialog is up before deletion starts.
            showLoading(3,"清理中...",context);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread, so deleting a large cache does not block the UI.
            FileUtils3.clearDirectory(String.valueOf(getCacheDir()));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Back on the main thread, the completion dialog replaces the progress one, and the
            // cache size is re-read to show what remains.
            showLoading(1,"清理成功！",context);
            refreshCacheSize();
            super.onPostExecute(result);
        }
    }

    @Override
    public void setTitle(@Nullable String title) {
        SkeletonDI.getInstance().toast().show(title);
    }

    @Override
    public void setTabIndex(int position) {
        // Checked only for position 1, which matches how initViews reads macthSwitch. The value is
        // also stored, so the next click requests the opposite state.
        invisibilityCheckBox.setChecked(position == 1);
        SkeletonDI.getInstance().accountManager().getUserInfo().macthSwitch = position;
    }

    @Override
    public void setChecked(boolean isChecked) {
        showLoadingDialog(isChecked,163,"加载中...");
    }

    @Override
    public void refresh() {
        SkeletonDI.getInstance().toast().show(R.string.activity_supply_personality_network_fail);
    }

    @Override
    public void setCount(int commited_counts) {
        SkeletonDI.getInstance().toast().show(R.string.activity_edit_career_update_success);
    }

}
