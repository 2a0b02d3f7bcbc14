/*
 * Download listener for one patch file: the parent task gets the target path and md5. On
 * completion it posts PatchApplyTask or PatchFailTask to the main thread, and those tasks call
 * back into the static helpers here. Both helpers report to the server only when a callback is
 * present.
 */
package unnamed;

import android.content.Context;

import java.io.File;

final class PatchDownloadCallback extends FileDownloadTask {
    final String directory;
    final String fileName;
    final PatchManager.PatchCallback callback;
    final String patchMd5;
    final String patchUrl;
    final Context context;

    PatchDownloadCallback(String filePath, String md5, String directory, String fileName, PatchManager.PatchCallback callback, String patchMd5, String patchUrl, Context context) {
        super(filePath, md5);
        this.directory = directory;
        this.fileName = fileName;
        this.callback = callback;
        this.patchMd5 = patchMd5;
        this.patchUrl = patchUrl;
        this.context = context;
    }

    @Override
    public void onDownloadSuccess() {
        Logger2.logCallerMessage("下载补丁成功,路径：" + directory + fileName);
        ThreadUtils.runOnMain(new PatchApplyTask(directory, fileName, callback, patchMd5, patchUrl, context));
    }

    static final void applyDownloadedPatch(String directory, String fileName, PatchManager.PatchCallback callback, String patchMd5, String patchUrl, Context context) {
        // The path is plain concatenation, so directory must end with a separator, as the one
        // built in PatchManager.checkPatch does. A missing file or a null callback skips the
        // status call and both reports.
        File mPatchFile = new File(directory + fileName);
        if (mPatchFile.exists() && callback != null) {
            callback.onPatchStatus(false, mPatchFile, patchMd5);
            PatchManager.reportDownloadResult(patchUrl, "1");
            PatchManager.reportDownload(context);
        }
    }

    @Override
    protected void onDownloadFailure(int i, String s) {
        Logger2.logCallerMessage("下载补丁失败");
        ThreadUtils.runOnMain(new PatchFailTask(callback, patchUrl));
    }

    static final void reportDownloadFailure(PatchManager.PatchCallback callback, String patchUrl) {
        if (callback != null) {
            callback.onPatchError("downLoadFailure");
            PatchManager.reportDownloadResult(patchUrl, "0");
        }
    }

}
