/*
 * Pages reach host-owned collaborators through the getters here and ask the host to navigate
 * through the open methods. Three default methods route elsewhere: manager() returns
 * getPollingManager(), isVideoPlaying() asks VideoPlayerManager, and backToRoomIndex() goes
 * through the SkeletonDI singleton. An implementation therefore needs only the abstract methods,
 * and the defaults follow whatever those return.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.privetix.skeleton.modules.tools.jumpmethods.entity.VideoDetailInfo;

import java.util.List;

import okhttp3.OkHttpClient;

/**
 * The host app's delegate (HostAppDelegate): app state, version and channel, the main page and
 * its tabs, video detail loading and playback, and the collaborators pages get from the host,
 * including an OkHttpClient.
 */
public interface VideoDetailController extends LoadingStateView {

    boolean isAppInForeground();

    Context getActivityContext();

    Intent buildHomeIntent(Context context);

    KeyEventHandler getKeyEventHandler();

    void onDestroy();

    ScreenInfo getScreenInfo();

    AdOpenHandler getAdOpenHandler();

    InputCallback getInputCallback();

    ConfigProvider getConfigProvider();

    ExtraProvider getExtraProvider();

    ResourceProvider getResourceProvider();

    BaseView getBaseView();

    VideoShareProvider getShareProvider();

    VideoDataLoader getDataLoader();

    GroupActionHandler getGroupActionHandler();

    FriendOperator getFriendOperator();

    ImOperationListener getImOperationListener();

    PlaybackRecordStore getPlaybackRecordStore();

    ConfigSource getConfig();

    JumpMethodsManager getJumpMethodsManager();

    PayComponent getPayComponent();

    /**
     * The result arrives through the callback rather than a return value. The same callback type
     * serves both the id-based and page-based loads.
     */
    void loadVideoDetail(String videoId, VideoDetailCallback callback);

    void loadVideoDetailPage(int page, VideoDetailCallback callback);

    AppExitListener getAppExitHandler();

    /**
     * The single source for the polling controller; manager() delegates here.
     */
    PlaybackController getPollingManager();

    /**
     * Returns exactly getPollingManager(). Overriding only one of the two would make them
     * disagree.
     */
    default PlaybackController manager() {
        return getPollingManager();
    }

    OkHttpClient getHttpClient();

    String getChannelName(Context ctx);

    Intent buildMainIntent(Context context);

    String getVersionName();

    int getVersionCode();

    /**
     * Takes a tab index plus a Bundle of parameters; openMainPageAt takes the index alone.
     */
    void openMainPageWithTab(Context context, int tabIndex, Bundle param);

    void openMainPageDefault(Context context);

    void openMainPageIdle(Context context);

    void openMainPageLoading(Context context);

    void openVideoPlayer(Context context, VideoDetailInfo videoData, String videoUrl);

    /** Whether a video of the app plays now. */
    default boolean isVideoPlaying() {
        // Uses no state of the implementing object. It asks VideoPlayerManager statically, so the
        // answer covers any player, not just this host's.
        return VideoPlayerManager.isAnyPlaying();
    }

    void openMainPageAt(Context context, int tabIndex);

    void openMainPageWithUrl(Context context, String url);

    void openMainPageRank(Context context);

    void openVoiceOrderTab(Context context);

    boolean isMainActivityShowing();

    LocationPermission getLocationHelper();

    StartupProvider getStartupProvider();

    void fillFromList(List<String> items);

    /** Back to the voice room hall (the voice room navigator's home). */
    default void backToRoomIndex(Context context) {
        // Looks up the navigator from the SkeletonDI singleton on each call instead of holding a
        // reference.
        SkeletonDI.getInstance().getVoiceRoomNavigator().openVoiceRoomHome(context);
    }
}
