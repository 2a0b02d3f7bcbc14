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
}
