/*
 * Presenter that turns a card request into a download dialog and supplies the shared download
 * service manager as the task manager.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.privetix.download.download.DownloadServiceManager;
import com.privetix.skeleton.modules.videodetail.entity.BaseCardInfo;

public class VideoCardPresenterImpl implements VideoCardPresenter {
    private DownloadDialogHelper downloadHelper;

    @Override
    public void showLoading() {
    }

    @Override
    public DownloadTaskManager getDownloadManager() {
        return DownloadServiceManager.getInstance();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError() {
    }

    @Override
    public void showCard(Context context, boolean b, BaseCardInfo bi, TaskCallback callback) {
        // Non-Activity contexts are ignored silently, and a null card shows a toast and stops.
        if (context instanceof Activity) {
            if (bi == null) {
                SkeletonDI.getInstance().getToastManager().show("抱歉，视频已经被删除！");
                return;
            }
            // A new helper replaces any earlier one, so refresh dismisses only the dialog of the
            // latest showCard call.
            downloadHelper = new DownloadDialogHelper();
            downloadHelper.startDownload((Activity) context, b, bi, callback);
        }
    }

    @Override
    public void refresh() {
        if (downloadHelper != null) {
            downloadHelper.dismissDialog();
        }
    }

    
}
