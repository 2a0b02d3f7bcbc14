/*
 * Supplies the host app's side of VideoDetailController: app state, shared helpers, a lazily built
 * OkHttpClient, and Intents that open MainActivity or the downloaded-video player. It keeps the
 * context it was built with and a ScreenInfoImpl made from that context once, in the constructor.
 * Many getters return null or fixed values, so their callers must cope with null. Video detail
 * requests are not served here; they are forwarded to the data loader of the app delegate that
 * SkeletonDI returns, and each result is passed straight back.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.privetix.playerpage.view.activity.PlayDownloadedVideoActivity;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.VideoDetailInfo;
import com.midezo.renvilin.js.app.RenviLinApplication;
import com.midezo.renvilin.js.view.MainActivity;

import java.util.List;

import okhttp3.OkHttpClient;

public class HostAppDelegate implements VideoDetailController {
    private Context context;
    private ScreenInfo dataStore;
    private OkHttpClient httpClient;

    public HostAppDelegate(Context context) {
        this.context = context;
        // This is built once here, so getScreenInfo returns the same object for the whole lifetime
        // of this delegate.
        this.dataStore = new ScreenInfoImpl(context);
    }

    /**
     * The three lifecycle hooks that AppInitializer2 calls do nothing for this delegate.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError() {
    }

    @Override
    public boolean isAppInForeground() {
        return RenviLinApplication.isAppInForeground();
    }

    @Override
    public Context getActivityContext() {
        // The top context is returned only when the stored context is a RenviLinApplication. Any
        // other context, or null, comes back unchanged.
        return (this.context == null || !(this.context instanceof RenviLinApplication)) ? this.context : ((RenviLinApplication) this.context).getCurrentActivity();
    }

    /**
     * This returns null, and so does each getter below that returns null; no fallback object is
     * substituted.
     */
    @Override
    public Intent buildHomeIntent(Context context) {
        return null;
    }

    @Override
    public KeyEventHandler getKeyEventHandler() {
        return null;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return this.dataStore;
    }

    @Override
    public AdOpenHandler getAdOpenHandler() {
        return null;
    }

    @Override
    public InputCallback getInputCallback() {
        return null;
    }

    @Override
    public ConfigProvider getConfigProvider() {
        // The config, pay, exit, polling and location helpers come from each class's getInstance
        // rather than from fields held here.
        return DefaultConfigProvider.getInstance();
    }

    @Override
    public ExtraProvider getExtraProvider() {
        return null;
    }

    @Override
    public ResourceProvider getResourceProvider() {
        return null;
    }

    @Override
    public BaseView getBaseView() {
        return null;
    }

    @Override
    public VideoShareProvider getShareProvider() {
        return null;
    }

    @Override
    public VideoDataLoader getDataLoader() {
        return null;
    }

    @Override
    public GroupActionHandler getGroupActionHandler() {
        return null;
    }

    @Override
    public FriendOperator getFriendOperator() {
        return null;
    }

    @Override
    public ImOperationListener getImOperationListener() {
        return null;
    }

    @Override
    public PlaybackRecordStore getPlaybackRecordStore() {
        return null;
    }

    @Override
    public ConfigSource getConfig() {
        return null;
    }

    @Override
    public JumpMethodsManager getJumpMethodsManager() {
        return null;
    }

    @Override
    public PayComponent getPayComponent() {
        return PayModule.getInstance();
    }

    @Override
    public void loadVideoDetail(String videoId, VideoDetailCallback callback) {
        // The wrapper forwards success and failure to callback unchanged, so callback must be
        // non-null. Errors arrive with the code and message that the loader reports.
        SkeletonDI.getInstance().getAppDelegate().getDataLoader().fetchVideoDetail(videoId, new VideoDetailCallback() {
            @Override
            public void onSuccess(VideoDetailInfo videoDetailInfo) {
                callback.onSuccess(videoDetailInfo);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callback.onFailure(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void loadVideoDetailPage(int page, VideoDetailCallback callback) {
        // The forwarding is the same, but it goes through requestDetailPage, with the callback as
        // the first argument and the page number as the second.
        SkeletonDI.getInstance().getAppDelegate().getDataLoader().requestDetailPage(new VideoDetailCallback() {
            @Override
            public void onSuccess(VideoDetailInfo videoDetailInfo) {
                callback.onSuccess(videoDetailInfo);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callback.onFailure(errorCode, errorMsg);
            }
        }, page);
    }

    @Override
    public AppExitListener getAppExitHandler() {
        return AppExitHandler.getInstance();
    }

    @Override
    public PlaybackController getPollingManager() {
        return AppPollingManager.getInstance();
    }

    @Override
    public synchronized OkHttpClient getHttpClient() {
        // One OkHttpClient is built per delegate, on first use (after AppInitializer2 has set up
        // the app's http client), configured like the app's client; getHttpClient always returns
        // this same instance, so its callers share one set of settings.
        if (this.httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            SkeletonDI.getInstance().getHttpClient().configure(builder);
            this.httpClient = builder.build();
        }
        return this.httpClient;
    }

    @Override
    public String getChannelName(Context ctx) {
        return ChannelReader.getChannel(ctx, "offical");
    }

    @Override
    public Intent buildMainIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    public String getVersionName() {
        // These are fixed values. RequestParamsFiller turns them into the appver and versionCode
        // request fields, "3.0" and "75".
        return "3.0";
    }

    @Override
    public int getVersionCode() {
        return 75;
    }

    @Override
    public void openMainPageWithTab(Context context, int tabIndex, Bundle param) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("SWITCH_PAGE_TAG", tabIndex);
        // putExtras copies param's entries after the tab was set, so a SWITCH_PAGE_TAG key inside
        // param replaces tabIndex.
        intent.putExtras(param);
        context.startActivity(intent);
    }

    @Override
    public void openMainPageDefault(Context context) {
        // The default, idle and loading openers are identical: the default tab from
        // ViewStates (its default state, 0) with an empty bundle.
        openMainPageWithTab(context, ViewStates.Companion.getDefaultState(), new Bundle());
    }

    @Override
    public void openMainPageIdle(Context context) {
        openMainPageWithTab(context, ViewStates.Companion.getDefaultState(), new Bundle());
    }

    @Override
    public void openMainPageLoading(Context context) {
        openMainPageWithTab(context, ViewStates.Companion.getDefaultState(), new Bundle());
    }

    @Override
    public void openVideoPlayer(Context context, VideoDetailInfo videoData, String videoUrl) {
        Intent intent1 = new Intent(context, PlayDownloadedVideoActivity.class);
        // The video info is stored in the serialized form that ObjectSerializer produces under
        // "VideoInfo", and the file path is stored under "videoPath".
        intent1.putExtra("VideoInfo", ObjectSerializer.serialize(videoData));
        intent1.putExtra("videoPath", videoUrl);
        context.startActivity(intent1);
    }

    /**
     * The page tag is always 2 here, and tabIndex goes only into the SUB_TAB extra. Example:
     * openMainPageAt(ctx, 1) sends SWITCH_PAGE_TAG 2 and SUB_TAB 1.
     */
    @Override
    public void openMainPageAt(Context context, int tabIndex) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("SWITCH_PAGE_TAG", 2);
        // setFlags replaces any flags already on the intent with this one value. The URL, rank and
        // voice-order openers use the same value.
        intent.setFlags(67108864);
        intent.putExtra(IntentExtraKey.SUB_TAB.getKey(), tabIndex);
        context.startActivity(intent);
    }

    /**
     * This also uses tag 2, but the URL goes under "baseUrl" instead of a sub tab.
     */
    @Override
    public void openMainPageWithUrl(Context context, String url) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("SWITCH_PAGE_TAG", 2);
        intent.setFlags(67108864);
        intent.putExtra("baseUrl", url);
        context.startActivity(intent);
    }

    @Override
    public void openMainPageRank(Context context) {
        // This uses tag 3 with no other extras.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("SWITCH_PAGE_TAG", 3);
        intent.setFlags(67108864);
        context.startActivity(intent);
    }

    @Override
    public void openVoiceOrderTab(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // This uses tag 1 plus the isToVoiceOrder extra set to true.
        intent.putExtra("SWITCH_PAGE_TAG", 1);
        intent.putExtra("isToVoiceOrder", true);
        intent.setFlags(67108864);
        context.startActivity(intent);
    }

    @Override
    public boolean isMainActivityShowing() {
        // instanceof is false for null, so this returns false when the tracker has no top
        // activity.
        return SkeletonDI.getInstance().getActivityTracker().getTopActivity() instanceof MainActivity;
    }

    @Override
    public LocationPermission getLocationHelper() {
        return LocationHelper.getInstance();
    }

    @Override
    public StartupProvider getStartupProvider() {
        // Each call makes a new StartupProvider; no instance is kept.
        return new StartupProvider();
    }

    @Override
    public void fillFromList(List<String> items) {
        ListManager.getInstance().setItems(items);
    }
}
