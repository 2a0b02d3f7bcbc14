package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.privetix.skeleton.modules.tools.apkdownload.IApkDownloadInfo;

import java.io.File;

/**
 * Downloads the app packages web pages offer, through the app's own package download
 * (UpdateManager.downloadApk), into the public Download folder.
 */
public class ApkDownloader {
    private static ApkDownloader instance;

    public static synchronized ApkDownloader getInstance() {
        if (instance == null) {
            instance = new ApkDownloader();
        }
        return instance;
    }

    /** The package's own url when the page named one, else its link. */
    public void download(Context context, DownloadFlags flags, IApkDownloadInfo info) {
        String url = TextUtils.isEmpty(info.getApkUrl()) ? info.getUrl() : info.getApkUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), safeFileName(fileName(info, url)));
        UpdateManager.getInstance().downloadApk(context, url, new UpdateManager.Options(file, flags.isThirdOptionEnabled()));
    }

    /** The name set on the info, else the app's name, else the last part of the url. */
    private String fileName(IApkDownloadInfo info, String url) {
        if (!TextUtils.isEmpty(info.getFileName())) {
            return info.getFileName();
        }
        if (!TextUtils.isEmpty(info.getName())) {
            return info.getName().endsWith(".apk") ? info.getName() : info.getName() + ".apk";
        }
        String last = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(last) ? info.getId() + ".apk" : last;
    }

    /** Keeps a name to a single entry of the folder it is joined to. */
    private static String safeFileName(String name) {
        String base = name.replace('/', '_');
        return ".".equals(base) || "..".equals(base) ? "_" + base : base;
    }

    /**
     * A link a web page opens: a package (.apk) is downloaded into the public Download folder and
     * installed when done, a PDF goes to openPdf. True when the link was one of these.
     */
    public boolean handleUrl(Context context, String url) {
        String last = TextUtils.isEmpty(url) ? null : Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(last)) {
            return false;
        }
        String name = last.toLowerCase(java.util.Locale.ROOT);
        if (name.endsWith(".pdf")) {
            openPdf(context, url);
            return true;
        }
        if (name.endsWith(".apk")) {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), safeFileName(last));
            UpdateManager.getInstance().downloadApk(context, url, new UpdateManager.Options(file, true));
            return true;
        }
        return false;
    }

    /** Hands a PDF link to the app that shows PDFs. */
    public void openPdf(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "application/pdf");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
