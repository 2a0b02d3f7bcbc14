/*
 * Routes a request to download a video card through a series of checks that end in Android dialogs
 * or toasts. startDownload looks up an existing task in DownloadServiceManager. Depending on that
 * task, it opens a quality dialog, offers the finished or in-progress download, or reports
 * failure. startDownloadFromCard wraps the card in a VideoDetailInfo and runs storage and network
 * checks before it queues a DownloadTask. The only state kept is the quality dialog, which
 * dismissDialog releases.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.privetix.download.R;
import com.privetix.download.download.DownloadServiceManager;
import com.privetix.download.view.activity.OffLineDataActivity;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.VideoDetailInfo;
import com.privetix.skeleton.modules.videodetail.entity.BaseCardInfo;
import com.welretra.network.download.video.DownloadTask;

public class DownloadDialogHelper {

    /**
     * Set only when no task exists yet for the card; dismissDialog clears it again.
     */
    private DownloadQualityDialog dialog;

    public void startDownload(Activity activity, boolean isHudPlayer, BaseCardInfo baseCardInfo, TaskCallback callback){
        // When the service manager reports itself unavailable, no lookup happens and the same
        // failure toast as for state 32 is shown.
        if(!DownloadServiceManager.getInstance().isUnavailable()){
            // Tasks are looked up by the card id, so a second request for the same card finds the
            // earlier task instead of creating another one.
            DownloadTask task = DownloadServiceManager.getInstance().getTask(baseCardInfo.getId());
            if(task == null)
            {
                // With no task yet, the quality dialog takes over and receives the callback; this
                // helper does not call it on this path.
                this.dialog = new DownloadQualityDialog(activity, isHudPlayer, baseCardInfo, callback);
            }
            else if(task.getState() == 16){
                // State 16 routes to the completed tip, whose left button calls the callback's
                // onComplete.
                showCompletedTip(activity, callback);
            }
            else if(task.getState() == 32){
                // State 32 gets only a toast; the existing task is left as it is.
                ToastUtils3.showToast(activity, "视频下载失败，请重新下载！");
            }
            else {
                // Any other state offers a jump to OffLineDataActivity instead of starting
                // anything new.
                showDownloadingTip(activity);
            }
        }
        else {
            ToastUtils3.showToast(activity, "视频下载失败，请重新下载！");
        }
    }

    public void startDownloadFromCard(Activity activity, BaseCardInfo baseCardInfo, String url,
                                            final TaskCallback callback) {
        VideoDetailInfo videoDetailInfo = new VideoDetailInfo();
        // The asset is built from the card, so the size, title and id used by the later checks and
        // task fields all come from it.
        videoDetailInfo.setAssetInfo(new VideoDetailInfo.AssetInfoBean(baseCardInfo));
        checkStorageAndDownload(activity, videoDetailInfo, url, callback);
    }

    private void checkStorageAndDownload(Activity activity, VideoDetailInfo videoDetailInfo, String url,
                                         TaskCallback callback) {
        // The size is read once up front because it feeds both the free-space comparison and the
        // warning text.
        long size = videoDetailInfo.getAssetInfo().getFileSize();
        // If storage is not available, the method returns without showing any message.
        if (FileSizeFormatter.isStorageAvailable()) {
            // The comparison is strict, so a file exactly as large as the offline storage size is
            // rejected.
            if (size < OfflineDataPath.getOfflineStorageSize(activity)) {
                if (!NetworkUtils2.isNetworkAvailable(activity)) {
                    ToastUtils3.showToast(activity, "木有网络...");
                } else {
                    // On Wi-Fi the task starts at once; on any other connection the user must
                    // confirm first through a two-button dialog.
                    if (NetworkUtils2.isWifi(activity)) {
                        startDownloadTask(activity, videoDetailInfo, url, callback);
                    } else {
                        showWifiWarning(activity, videoDetailInfo, url, callback);
                    }
                }
            } else {
                ToastUtils3.showToast(activity, buildStorageWarning(activity, size));
            }
        }
    }

    /**
     * Splits the text at the first 视, which sits right after the newline at index 9. Characters 0
     * to 8 are white, and the rest is grey at 0.8 size. The sizes come after that point, so their
     * digits cannot move the split.
     */
    private CharSequence buildStorageWarning(Activity activity, long size) {
        String warning = "存储空间不足哦！\n视频大小："
                + CacheDirs.formatSize(size)
                + " / 可用储存："
                + CacheDirs.formatSize(OfflineDataPath.getOfflineStorageSize(activity));
        SpannableString sb = new SpannableString(warning);
        sb.setSpan(new ForegroundColorSpan(0xffffffff), 0, warning.indexOf("视"),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(0xffb8b8b8),
                warning.indexOf("视"), warning.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.setSpan(new RelativeSizeSpan(0.8f), warning.indexOf("视"), warning.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return sb;
    }

    private void startDownloadTask(Activity activity, VideoDetailInfo videoDetailInfo, String url,
                                   TaskCallback callback) {
        Logger2.logCaller();
        String replace = url;
        // A null or empty url aborts with the failure toast before any task is built.
        if (TextUtils.isEmpty(replace)) {
            ToastUtils3.showToast(activity, "视频下载失败，请重新下载！");
            return;
        } else {
            Logger2.logCallerMessage("original-->" + url + "\nreplace-->" + replace);
        }
        DownloadTask task = new DownloadTask();
        task.setUrl(videoDetailInfo.getAssetInfo().getTitle());
        task.setMimeType(replace);
        // The task id is the asset id, the same key startDownload passes to getTask.
        task.setTaskId(videoDetailInfo.getAssetInfo().getId());
        // When canAddTask refuses the task, nothing is saved locally and no toast appears.
        if (DownloadServiceManager.getInstance().canAddTask(task)) {
            DownloadServiceManager.getInstance().addTask(task);
            SkeletonDI.getInstance().getImLocalDataStore().saveVideoDetail(2, videoDetailInfo);
            ToastUtils3.showToast(activity, AgentInit.context.getString(R.string.video_down_load_ing));
        }
    }

    private void showDownloadingTip(final Activity activity){
        // The left button only closes the dialog; the right one opens the offline list.
        TwoButtonDialog.showTwoButtonDialog(activity, "视频正在下载中...", "我知道了", "查看进度", new ConfirmCallback() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                Intent intent = new Intent(activity, OffLineDataActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    private void showWifiWarning(final Activity activity, final VideoDetailInfo videoDetailInfo, final String url,
                                 final TaskCallback callback) {
        TwoButtonDialog.showTwoButtonDialog(activity,"当前不是WIFI网络哦~", "取消", "直接下载",
                new ConfirmCallback() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {
                        // TwoButtonDialog sends the right button to onCancel, so the
                        // direct-download choice starts the task from here.
                        startDownloadTask(activity, videoDetailInfo, url, callback);
                    }
                });
    }

    private void showCompletedTip(final Activity activity, final TaskCallback callback){
        TwoButtonDialog.showTwoButtonDialog(activity, "视频已经下载完成", "我知道了", "立即观看", new ConfirmCallback() {
            @Override
            public void onConfirm() {
                // The callback may be null; in that case the left button only closes the dialog.
                if(callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onCancel() {
                Intent intent = new Intent(activity, OffLineDataActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    public void dismissDialog(){
        // Acts only while the dialog is showing; otherwise the reference is kept.
        if(dialog != null && dialog.isShowing()){
            dialog.reload();
            dialog = null;
        }
    }
}
