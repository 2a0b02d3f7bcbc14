/*
 * Configures the shared UpdateManager singleton and runs app update checks through it, adapting
 * its callbacks to the OptionPicker interface. The constructor sets the request URL, APK path,
 * version code and dialog width once. setSwitchListener starts a silent check and stores a
 * SwitchListener, while setOptionListener and dismiss start a check that shows toasts and forwards
 * begin and end to an OptionCallback. UpdateCheckCallback stores in preferences whether a newer
 * version exists, and UpdateActionListener relays update, cancel and key events to the stored
 * SwitchListener.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.privetix.aipaiupdate.update.entity.UpdateResponseInfo;
import com.privetix.skeleton.modules.app.entity.MainTabUnreadEvent;
import com.welretra.suit.ioc.QualifierApplicationContext;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import javax.inject.Inject;

import org.json.JSONObject;

public class AppUpdateManager implements OptionPicker {
    /**
     * Set only by setSwitchListener and stays null when only setOptionListener or dismiss is used,
     * so each use in UpdateActionListener checks it first.
     */
    private SwitchListener listener;
    private Context context;
    private AppAccountManager account;

    @Inject
    public AppUpdateManager(@QualifierApplicationContext Context appContext) {
        this.context = appContext;

        // Must be assigned before buildUpdateUrl runs, because that method reads account.
        account = SkeletonDI.getInstance().getAccountManager();

        UpdateManager.getInstance().setUpdateUrl(buildUpdateUrl());
        UpdateManager.getInstance().setApkPath(UpdateConstants.APK_PATH);
        UpdateManager.getInstance().setVersionCode(BuildConfigHolder.INSTANCE.getVersionCode());

        // Screen width minus a 53dp margin on each side: at density 3, if dip2px gives 159px for
        // 53dp, a 1080px screen yields 1080 - 318 = 762px.
        int dialogWidth = DensityUtils.getScreenWidth(appContext)
                - 2 * DensityUtils.dip2px(appContext, 53.0F);
        UpdateManager.getInstance().setDialogWidth(dialogWidth);
    }

    /**
     * Adds device, version and channel fields to NetClient's common parameters and appends them as
     * a query to the version-info endpoint. It is called only from the constructor, so the URL
     * keeps the account state from that moment.
     */
    private String buildUpdateUrl() {
        String channel = ChannelReader.getChannel(context, "offical");

        RequestParams params = NetClient.getCommonParams();
        params.put("module", "common");
        params.put("func", "renviLinJiSuApp");
        // The one-argument URLEncoder.encode uses the platform default charset and turns spaces in
        // the model name into '+'.
        params.put("systemName", URLEncoder.encode(Build.MODEL));
        if (account.isHunterFlag()) {
            params.put("bid", account.getUserId());
        }
        params.put("imei", DeviceUtil.getImei(context));
        params.put("versionCode", BuildConfigHolder.INSTANCE.getVersionCode());
        params.put("channel", channel);
        params.put("channelType", 4);
        params.put("bid", SkeletonDI.getInstance().getAccountManager().getUserId());

        return NetClient.buildUrlWithParams(UpdateConstants.VERSION_INFO_URL, params);
    }

    @Override
    public void setSwitchListener(final SwitchListener listener) {
        this.listener = listener;

        // Registered before checkUpdate so the check reports to it; silent mode suppresses every
        // toast, and no OptionCallback is attached.
        UpdateManager.getInstance().setCheckListener(new UpdateCheckCallback(true));
        UpdateManager.getInstance().checkUpdate(context);

        UpdateManager.getInstance().setUpdateListener(new UpdateActionListener());
    }

    @Override
    public void dismiss() {
        // Runs a full non-silent check whose weak reference holds null, so result toasts still
        // appear but no callback fires.
        setOptionListener(null);
    }

    @Override
    public void setOptionListener(final OptionCallback listener) {
        // Non-silent: downloading, up-to-date and failure results show toasts, and the callback
        // gets onConfirm when the check begins and onCancel when it ends.
        UpdateManager.getInstance().setCheckListener(new UpdateCheckCallback(false, listener));

        UpdateManager.getInstance().checkUpdate(context);

        UpdateManager.getInstance().setUpdateListener(new UpdateActionListener());
    }

    @Override
    public void init(Context context) {
        UpdateManager.getInstance().initContext(context);
    }

    class UpdateActionListener implements UpdateListener {
        private UpdateActionListener() {
        }

        @Override
        public void onKeyPressed(boolean ret) {
            if (null != listener) {
                listener.setClickable(ret);
            }
        }

        @Override
        public void onUpdateClicked(UpdateResponseInfo info) {
            // Reports the clicked package URL with success flag "1"; getUpdate() is not
            // null-checked, so info must carry update details.
            reportPatchDownload(info.getUpdate().getUrl(), "1");

            if (null != listener) {
                listener.setFocusable(true);
            }
        }

        @Override
        public void onCancelClicked(boolean cancelledManually) {
            if (null != listener) {
                listener.setLongClickable(true);
            }
        }
    }

    class UpdateCheckCallback implements UpdateCheckListener {
        private final String TAG = UpdateCheckCallback.class.getSimpleName();
        private boolean silent;
        /**
         * Null with the silent-only constructor; held weakly, so a callback that has been
         * garbage-collected is skipped instead of being kept alive.
         */
        private WeakReference<OptionCallback> callback;

        private UpdateCheckCallback(boolean silent) {
            this.silent = silent;
        }

        public UpdateCheckCallback(boolean silent, OptionCallback listener) {
            this.silent = silent;
            this.callback = new WeakReference<>(listener);
        }

        @Override
        public void onCheckBegin() {
            Logger2.info(TAG, "checkBegin");
            if (null != callback && null != callback.get()) {
                callback.get().onConfirm();
            }
        }

        @Override
        public void onCheckEnd() {
            Logger2.info(TAG, "checkEnd");
            if (null != callback && null != callback.get()) {
                callback.get().onCancel();
            }
        }

        @Override
        public void onDownloading() {
            Logger2.info(TAG, "checkDownloading");
            if (!silent) {
                showToast(UpdateConstants.MSG_DOWNLOADING);
            }
        }

        @Override
        public void onNeedUpdate(UpdateResponseInfo info) {
            Logger2.info("devlog", "SimpleUpdateCheckListener.checkNeedUpdate called");
            Logger2.info(TAG, "checkNeedUpdate");
            //这里提示给主页 有新版本
            SkeletonDI.getInstance().getPreferences().put("zone_new_version_key", Boolean.TRUE);

            // Runs even for silent checks; the event carries zero unread, an empty tab position
            // and the marker "needUpdate".
            MainTabUnreadEvent event = new MainTabUnreadEvent();
            event.setUnreadNum(0);
            event.setUnreadTabPosition(ViewStates.Companion.getEmpty());
            event.setExData("needUpdate");
            EventBusHelper.post(event);
        }

        @Override
        public void onNoUpdate() {
            Logger2.info(TAG, "checkNoUpdate");
            if (!silent) {
                showToast(UpdateConstants.MSG_LATEST_VERSION);
            }
            //需要将主页新版本消除
            SkeletonDI.getInstance().getPreferences().put("zone_new_version_key", Boolean.FALSE);
        }

        @Override
        public void onCheckFailed(String error) {
            Logger2.info("devlog", "SimpleUpdateCheckListener.checkFail called error == " + error);
            Logger2.info(TAG, "checkFail:" + error);
            // A failed check leaves the stored new-version flag as it was.
            if (!silent) {
                showToast(UpdateConstants.MSG_CHECK_FAILED);
            }
        }
    }

    @Override
    public int getSelectedIndex() {
        // Returns the latest version code known to UpdateManager.
        return UpdateManager.getInstance().getLatestVersionCode();
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fire-and-forget GET with the encoded APK URL and success flag in the query; both callbacks
     * ignore the outcome.
     */
    private static void reportPatchDownload(String apkUrl, String success) {
        String url = "http://m.apps.example/mobile/apps/apps.php?module=common&"
                + "func=addpatchdownloadnums&patchUrl=" + URLEncoder.encode(apkUrl) + "&isSuccess=" + success;
        NetClient.get(url, new JsonHttpCallback() {
            @Override
            public void onJson(JSONObject res) {
            }

            @Override
            public void onFailure(int code, String desc) {
            }
        });
    }
}
