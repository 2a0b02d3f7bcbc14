package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.privetix.skeleton.modules.tools.jumpmethods.entity.VideoDetailInfo;

import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Video detail page contract. Besides page navigation, sharing and lifecycle calls, it hands out
 * many collaborators through getters, including an OkHttpClient and an AppBridge.
 */
public interface VideoDetailController extends LoadingStateView {

    String getVideoId();

    int getPageIndex();

    boolean isLandscape();

    LocationPermission getLocationPermission();

    Intent createIntent(Context context);

    /**
     * Result arrives through the callback; the page index matches the one used by launch and
     * getPageIndex.
     */
    void fetchDetail(int pageIndex, VideoDetailCallback callback);

    void launch(Context context, int pageIndex);

    void launchWithExtras(Context context, int pageIndex, Bundle extras);

    void openVideo(Context context, VideoDetailInfo detailInfo, String sourceFrom);

    void openUrl(Context context, String url);

    /**
     * Same callback type as fetchDetail, but the detail is located by URL instead of page index.
     */
    void fetchDetailByUrl(String url, VideoDetailCallback callback);

    void setTags(List<String> tags);

    String getShareText(Context context);

    Intent createShareIntent(Context context);

    void showShare(Context context);

    boolean isPlaying();

    Context getContext();

    void enterPage(Context context);

    KeyEventHandler getKeyEventHandler();

    void exitPage(Context context);

    void release();

    void prepare(Context context);

    ScreenInfo getScreenInfo();

    void refresh(Context context);

    AdOpenHandler getAdOpenHandler();

    InputCallback getInputCallback();

    /**
     * Components A, B and C differ only by their return types.
     */
    VideoComponent getComponentA();

    VideoSubComponent getComponentB();

    VideoExtraComponent getComponentC();

    PlayerHandle getPlayerHandle();

    VideoShareProvider getShareProvider();

    VideoDataLoader getDataLoader();

    GroupActionHandler getGroupActionHandler();

    FriendOperator getFriendOperator();

    ImOperationListener getImOperationListener();

    PlaybackRecordStore getPlaybackRecordStore();

    ConfigProvider getConfigProvider();

    JumpMethodsManager getJumpMethodsManager();

    PayComponent getPayComponent();

    PlaybackController getPlaybackController();

    OkHttpClient getHttpClient();

    AppBridge getAppBridge();
}
