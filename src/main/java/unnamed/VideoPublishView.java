/*
 * Callbacks VideoPublishPresenter drives: loading state, cover frames, messages, the video type
 * list, and the publish success and finish signals.
 */
package unnamed;

import android.graphics.Bitmap;

import com.privetix.medialibrary.video.entity.VideoTypeEntity;

import java.util.List;

public interface VideoPublishView extends BaseView {
    void showLoading();

    /**
     * 显示封面帧图片
     */
    public void showCoverFrame(Bitmap bm);

    /**
     * 在view上显示错误信息
     */
    public void showMessage(String message);

    public void showVideoTypes(List<VideoTypeEntity> types);
    void hideLoading();
    void onPublishSuccess();
    void onPublishFinished();

}
