package unnamed;

import com.privetix.skeleton.modules.dynamic.entity.ForwardAppendEntity;

import java.util.List;

/**
 * What the video play fragment asks of the page that holds it.
 */
public interface ForwardAppendView {
    void showToast(String message);

    void appendForwardList(String did, List<ForwardAppendEntity> forwardAppendList);

    VideoDetailStore getStore();

    void hideLoading();

    /** Loads the shown dynamic again. */
    void reload();

    /** Leaves the player page. */
    void closePlayer();

    void switchFullScreen(boolean isFullScreen);

    /** The video played to its end. */
    default void onPlayComplete() {
    }
}
