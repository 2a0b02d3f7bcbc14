package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.privetix.aipaiupdate.update.entity.UpdateResponseEntity;
import com.privetix.aipaiupdate.update.entity.UpdateResponseInfo;
import com.privetix.aipaiupdate.update.window.UpdateActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app update: asks the version service whether a newer package exists, shows it in
 * UpdateActivity, downloads the package to external storage and hands it to the installer.
 * A version check's callbacks reach the check listener on the main thread.
 */
public class UpdateManager {

    private static final String TAG = "UpdateManager";

    /** The request code UpdateActivity answers with a download once storage may be written. */
    public static final int REQUEST_CODE_STORAGE = 153;

    private static final UpdateManager INSTANCE = new UpdateManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient httpClient;

    private String updateUrl;
    private String apkPath;
    private int versionCode;
    private int dialogWidth;
    private int latestVersionCode;

    private WeakReference<Context> dialogContext;
    private UpdateCheckListener checkListener;
    private UpdateListener updateListener;

    private boolean checking;
    private boolean downloading;

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    private UpdateManager() {
    }

    /** Where the package is stored for an update, and whether it is installed when done. */
    public static final class Options {
        public final File apkFile;
        public final boolean installWhenDone;

        Options(File apkFile, boolean installWhenDone) {
            this.apkFile = apkFile;
            this.installWhenDone = installWhenDone;
        }
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setDialogWidth(int dialogWidth) {
        this.dialogWidth = dialogWidth;
    }

    /** The version code of the newest package the last check saw; 0 before any check. */
    public int getLatestVersionCode() {
        return latestVersionCode;
    }

    /**
     * The context (such as the main screen) update dialogs open from while it lives; checks
     * started with another context use it.
     */
    public void initContext(Context context) {
        this.dialogContext = new WeakReference<>(context);
    }

    public void setCheckListener(UpdateCheckListener listener) {
        this.checkListener = listener;
    }

    public void setUpdateListener(UpdateListener listener) {
        this.updateListener = listener;
    }

    public UpdateListener getUpdateListener() {
        return updateListener;
    }

    public Options getUpdateOptions() {
        return new Options(getApkFile(), true);
    }

    public Options getDownloadOptions() {
        return new Options(getApkFile(), true);
    }

    /**
     * Asks the version service for the newest package. When it is newer than this build, the
     * check listener hears onNeedUpdate and UpdateActivity shows it; else onNoUpdate. While a
     * package downloads, the listener hears onDownloading and no request is made.
     */
    public void checkUpdate(final Context context) {
        final UpdateCheckListener listener = checkListener;
        if (downloading) {
            if (listener != null) {
                listener.onDownloading();
            }
            return;
        }
        if (checking || TextUtils.isEmpty(updateUrl)) {
            return;
        }
        checking = true;
        if (listener != null) {
            listener.onCheckBegin();
        }
        getHttpClient().newCall(new Request.Builder().url(updateUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postCheckResult(context, listener, null, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                if (!response.isSuccessful()) {
                    postCheckResult(context, listener, null, "http " + response.code());
                    return;
                }
                try {
                    UpdateResponseInfo info = new Gson().fromJson(body, UpdateResponseInfo.class);
                    postCheckResult(context, listener, info != null ? info : new UpdateResponseInfo(), null);
                } catch (RuntimeException e) {
                    postCheckResult(context, listener, null, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private void postCheckResult(final Context context, final UpdateCheckListener listener,
                                 final UpdateResponseInfo info, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                checking = false;
                if (info == null) {
                    if (listener != null) {
                        listener.onCheckFailed(error);
                    }
                } else {
                    UpdateResponseEntity update = info.getUpdate();
                    if (update != null) {
                        latestVersionCode = parseVersionCode(update.getAppVersion());
                    }
                    if (update != null && latestVersionCode > versionCode) {
                        if (listener != null) {
                            listener.onNeedUpdate(info);
                        }
                        showUpdateDialog(context, info);
                    } else if (listener != null) {
                        listener.onNoUpdate();
                    }
                }
                if (listener != null) {
                    listener.onCheckEnd();
                }
            }
        });
    }

    /** The last dot-separated part of an app version such as "3.1.0.76" is its version code. */
    private static int parseVersionCode(String appVersion) {
        if (TextUtils.isEmpty(appVersion)) {
            return 0;
        }
        try {
            return Integer.parseInt(appVersion.substring(appVersion.lastIndexOf('.') + 1).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void showUpdateDialog(Context checkContext, UpdateResponseInfo info) {
        Context context = dialogContext != null && dialogContext.get() != null ? dialogContext.get() : checkContext;
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.putExtra(UpdateActivity.KEY_RESPONSE_ENTITY, info);
        intent.putExtra(UpdateActivity.KEY_DIALOG_WIDTH, dialogWidth);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Whether the package stored for an update is there and whole: its MD5 equals the update's
     * auth code.
     */
    public boolean isApkDownloaded(String authCode) {
        File apk = getApkFile();
        if (TextUtils.isEmpty(authCode) || !apk.isFile()) {
            return false;
        }
        return Md5Utils.verifyFile(authCode, apk);
    }

    /**
     * Installs the stored package when it is whole; else downloads it, asking first for the
     * storage permission (UpdateActivity then downloads on the permission's answer).
     */
    public void startUpdate(Activity activity, UpdateResponseInfo info, Options options) {
        if (info == null || info.getUpdate() == null) {
            return;
        }
        if (isApkDownloaded(info.getUpdate().getAuthCode())) {
            installApk(activity, options.apkFile);
        } else if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);
        } else {
            downloadApk(activity, info.getUpdate().getUrl(), options);
        }
    }

    /** Downloads the package at url into the options' file, then installs it if they say so. */
    public void downloadApk(Context context, String url, final Options options) {
        if (downloading || TextUtils.isEmpty(url)) {
            return;
        }
        downloading = true;
        final Context appContext = context.getApplicationContext();
        getHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloading = false;
                Log.w(TAG, "download failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        Log.w(TAG, "download failed: http " + response.code());
                        return;
                    }
                    File part = new File(options.apkFile.getPath() + ".part");
                    File dir = options.apkFile.getParentFile();
                    if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(part);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    if (options.apkFile.exists() && !options.apkFile.delete()
                            || !part.renameTo(options.apkFile)) {
                        throw new IOException("cannot store " + options.apkFile);
                    }
                    if (options.installWhenDone) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                installApk(appContext, options.apkFile);
                            }
                        });
                    }
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                    downloading = false;
                }
            }
        });
    }

    private void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            // From N on a file Uri cannot be handed to another app: the app's FileProvider gives a
            // content Uri with a read grant.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private File getApkFile() {
        return new File(Environment.getExternalStorageDirectory(),
                TextUtils.isEmpty(apkPath) ? UpdateConstants.APK_PATH : apkPath);
    }

    private synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }
}
