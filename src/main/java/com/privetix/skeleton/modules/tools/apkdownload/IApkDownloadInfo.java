package com.privetix.skeleton.modules.tools.apkdownload;

/**
 * An app package a web page asks to download: where it comes from, the app's name and package,
 * and the file it is saved as.
 */
public interface IApkDownloadInfo {
    String getId();

    String getUrl();

    /** The app's name as the page gives it (or the page's source tag). */
    String getName();

    String getPackageName();

    boolean isCanResume();

    String getFileName();

    void setFileName(String fileName);

    /** The package's own url, when the page names one besides the link. */
    String getApkUrl();

    void setApkUrl(String apkUrl);
}
