/*
 * Thin facade over the OpenInstallManager singleton for install and wake-up attribution. The
 * constructor initialises that manager with the app key, and each public call then forwards to it
 * with a callback object holding this client and the caller's listener or event. Decoding a
 * wake-up takes either the intent's URI or saved clipboard parameters, and always schedules the
 * clipboard to be cleared first. A "FM_first" preference flag tracks first launch: it is true
 * until markNotFirstLaunch is called.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.fm.openinstall.model.AppData;

import java.io.File;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenInstallClient {


    private Context context;

    public OpenInstallClient(Context context , String appKey) {

        this.context = context;

        // Must run before any other call here, since every method uses the shared manager this
        // configures.
        OpenInstallManager.getInstance().init(appKey,context);

    }

    /**
     * Static bridge that lets callback classes run the private parseData on a given client.
     */
    static AppData access$4600(OpenInstallClient client, String data) throws JSONException {
        return client.parseData(data);
    }

    /**
     * Returns null for null or empty input and throws JSONException on malformed JSON; otherwise
     * it returns an AppData filled with whatever fields are present.
     */
    private AppData parseData(String data) throws JSONException {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        AppData appData = new AppData();

        JSONObject jsonObject = new JSONObject(data);

        if (jsonObject.has("")) {
            appData.setChannel(jsonObject.optString(""));
        }

        if (jsonObject.has("") && !jsonObject.isNull("")) {
            appData.setData(jsonObject.optString(""));
        }

        return appData;
    }

    private void decodeUri(Uri uri, ClipboardData clipboardParams, WakeUpListener listener) {
        // The clear is scheduled before decoding, whatever the source of the parameters.
        ClipboardMonitor.getInstance(context).scheduleClear();

        // The callback keeps the listener and URI so the result can be delivered once the manager
        // finishes.
        OpenInstallManager.getInstance().decode(uri, clipboardParams,new DecodeCallback(this,listener,uri));
    }


    public void fetchInstallData() {

        OpenInstallManager.getInstance().fetchInstallData(new InstallDataCallback(this));
    }


    public void decodeWakeUp(Intent intent, WakeUpListener listener) {
        // May be null when the intent carries no data; it is passed on as-is with no clipboard
        // parameters.
        Uri uri = intent.getData();
        if (DebugLog.enabled) {
            DebugLog.debug("decodeWakeUp");
        }
        decodeUri(uri, null, listener);
    }


    public void reportWakeUp(Uri uri) {
        String uriString = null;
        if (uri != null) {
            uriString = uri.toString();
        }
        // A null URI is reported as a null string and does not cause an error.
        OpenInstallManager.getInstance().reportWakeUp(uriString, new WakeUpReportCallback(this));
    }


    public void reportEvent(EventItem eventItem, long eventValue) {
        OpenInstallManager.getInstance().reportEvent(new EventCallback(this, eventItem), eventValue);
    }


    public void decodeWakeUpYYB(WakeUpListener listener) {
        if (DebugLog.enabled) {
            DebugLog.debug("decodeWakeUpYYB");
        }

        // Used instead of a URI, so decoding relies only on saved clipboard parameters.
        ClipboardData clipboardParams = ClipboardMonitor.getInstance(context).getClipboardParams();
        decodeUri(null, clipboardParams, listener);
    }

    /**
     * With a null listener it logs a warning when debug logging is on and does nothing more;
     * otherwise the installed APK is copied on a new thread.
     */
    public void checkUpdateApk(GetUpdateApkListener listener) {
        if (listener == null) {
            if (DebugLog.enabled) {
                DebugLog.warn("GetUpdateApkListener 为空");
            }
            return;
        }

        final String softPath  = context.getApplicationInfo().sourceDir;
        // The target is <filesDir>/<packageName>.apk, for example package a.b gives
        // <filesDir>/a.b.apk.
        final String filePath = context.getFilesDir() + File.separator + context.getPackageName() + ".apk";

        new ApkCopyThread(softPath,filePath,listener).start();

    }

    public void saveEffectPoint(String effectPoint, long effectValue) {
        if (DebugLog.enabled) {
            DebugLog.debug("save effectPoint : (%s, %d)", effectPoint, effectValue);
        }
        EffectPointStore.getInstance(context).save(effectPoint, effectValue);
    }

    /**
     * True only when the intent has a data URI whose host passes HostUtils.isValidHost; a null
     * intent or missing URI gives false.
     */
    public boolean isOpenInstallIntent(Intent intent) {
        boolean result = false;
        if (intent != null) {
            final Uri uri = intent.getData();
            if (uri != null) {
                result = HostUtils.isValidHost(uri.getHost());
            }
        }
        return result;
    }


    public boolean isFirstLaunch() {
        return PrefUtils.getBoolean(context, "FM_first", true);
    }

    /**
     * Checks in order: extras flag "openinstall_intent" set gives false, a push channel code
     * matching either install constant gives true, a plain MAIN plus LAUNCHER start gives false,
     * and anything else falls back to the clipboard check; a null intent gives false.
     */
    public boolean isFromInstallLink(Intent intent) {
        boolean result = false;
        if (intent != null) {
            final Bundle bundle = intent.getExtras();
            if (bundle != null) {
                boolean postNotify = bundle.getBoolean("openinstall_intent", false);
                if (postNotify) {
                    return result;
                }

                // push 点击，判断渠道
                String channelCode = bundle.getString(PushConstants.CHANNEL_CODE);
                if (channelCode != null && (PushConstants.PUSH_FROMPUSHINSTALL.equalsIgnoreCase(channelCode) || PushConstants.PUSH_APPINSTALL.equalsIgnoreCase(channelCode))) {
                    return true;
                }
            }

            // 正常启动
            String action = intent.getAction();
            Set<String> categorySet = intent.getCategories();
            if (action != null && categorySet != null && action.equals(Intent.ACTION_MAIN) && categorySet.contains(Intent.CATEGORY_LAUNCHER)) {
                result = false;
            } else {
                // 判断剪切板是否有效
                result = ClipboardMonitor.getInstance(context).hasValidClipboardParams();
            }
        }
        return result;
    }


    /**
     * Clears the flag that isFirstLaunch reads, so every later call returns false.
     */
    public void markNotFirstLaunch() {
        PrefUtils.putBoolean(context, "FM_first", false);
    }


}
