package unnamed;

import android.content.Context;

import com.privetix.skeleton.modules.videodetail.entity.BaseCardInfo;

public interface VideoCardPresenter extends LoadingStateView {
    /**
     * The outcome is reported through the callback's onError or onComplete, not returned.
     */
    void showCard(Context context, boolean isVideoInfoRoom, BaseCardInfo cardInfo, TaskCallback callback);

    DownloadTaskManager getDownloadManager();

    void refresh();

    /** showCard by the names the share sheets use: downloads the card's video (quality dialog first). */
    default void downloadVideo(Context context, boolean isVideoInfoRoom, BaseCardInfo cardInfo, TaskCallback callback) {
        showCard(context, isVideoInfoRoom, cardInfo, callback);
    }

    default void download(Context context, boolean isVideoInfoRoom, BaseCardInfo cardInfo, TaskCallback callback) {
        showCard(context, isVideoInfoRoom, cardInfo, callback);
    }

    /**
     * A hunter's 720 privilege download (a web page's refresh720Privilege link) is not in this
     * version: the update prompt that ActionRouter shows for a page it lacks; listener hears nothing.
     */
    default void download(String hunterId, DownloadListener2 listener) {
        SkeletonDI.getInstance().getToastManager().show("请更新到最新版本后再试~");
    }

    /** That download's progress, into the app's log. */
    default void reportProgress(Context context, String hunterId, int progress, long dataSize) {
        Logger2.log("PrivilegeDownload", hunterId + ": " + progress + " of " + dataSize);
    }
}
