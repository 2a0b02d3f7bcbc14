/*
 * Plays the video of one dynamic post inside an aspect-ratio container, using stream URLs and post
 * data read from the presenter's store. prepareVideo restores the saved position, binds the video
 * info and loads the cover. playVideo then picks a URL by quality and index and calls
 * startPlayback, which arms a 30 s timeout and prepares the player. The inner PlayerEventListener
 * receives player callbacks: preparing or drawing frames cancels the timeout, errors step urlIndex
 * through the active quality list, and progress updates keep playProgress, which savePlayProgress
 * writes to the dynamic cache and, for logged-in users, uploads as a watch record. Control clicks
 * arrive through the VideoControlView methods, and EventBus events keep like, comment and collect
 * state in step with other screens. statsReporter, used when the player reports state 3, is
 * created only in prepareVideo, so prepareVideo has to run before playback starts.
 */
package com.privetix.videodetail.view.fragment;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.privetix.skeleton.manager.NetworkManager;
import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;
import com.privetix.skeleton.modules.dynamic.entity.DynamicInfo;
import com.privetix.skeleton.modules.videodetail.entity.BaseCardInfo;
import com.privetix.skeleton.modules.videodetail.entity.PlayUrlEntity;
import com.privetix.skeleton.modules.videodetail.entity.VideoReportEntity;
import com.privetix.skeleton.modules.videodetail.entity.VideoUrlEntity;
import com.privetix.ui.player.VideoStateView;
import com.privetix.videodetail.R;
import com.privetix.videodetail.view.widget.DynamicPlayerControlView;
import com.welretra.uilibrary.aspectratioview.AspectRatioFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseFragment;
import unnamed.CollectCallback;
import unnamed.CollectEvent;
import unnamed.DensityUtils;
import unnamed.ForwardAppendView;
import unnamed.HandlerUtil;
import unnamed.ImageLoadAdapter;
import unnamed.BitmapUtils2;
import unnamed.LikeCallback2;
import unnamed.LikeEvent;
import unnamed.Logger2;
import unnamed.PlayerCallback;
import unnamed.ShareHandler;
import unnamed.SkeletonDI;
import unnamed.SwitchState;
import unnamed.ToggleState;
import unnamed.VideoControlView;
import unnamed.VideoDetailApi;
import unnamed.VideoPlayer2;
import unnamed.VideoPlayerManager;
import unnamed.VideoQualityPopupWindow;
import unnamed.EventBusHelper;
import unnamed.CdnPolicyManager;
import unnamed.DynamicEventReporter;
import unnamed.VideoPlayDurationTracker;
import unnamed.VideoQsReporter;
import unnamed.DynamicVideoTracker;

/**
 * 动态视频播放Fragmnet
 */
public class DynamicPlayFragment extends BaseFragment implements VideoStateView.OnRetryListener, VideoControlView {
    /**
     * Screen size read once in initPlayer; adjustViewSize uses it as the box the video and cover
     * are fitted into.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Load timeout in milliseconds (30,000) used by scheduleHideControls.
     */
    private final static int TIME_OUT = 30 * 1000;
    /**
     * Created anew on each prepareVideo and used only by addVideoPlayStat.
     */
    private VideoDetailApi statsReporter;
    /**
     * Starts true and is cleared by the first report in onProgress, so the 3-second play report
     * goes out at most once per fragment instance.
     */
    private boolean needPlayStat = true;//统计播放量
    /**
     * Frame counter for onSurfaceUpdated: -1 (the initial value) makes it ignore frames until
     * scheduleHideControls, onSeekTo or onPrepared sets it to 0; after it passes 3, frames are
     * ignored again.
     */
    private int retryCount = -1;
    protected ForwardAppendView presenter;
    private DynamicPlayerControlView controlView;
    private View playerRootView;
    /**
     * True until the first playVideo call that finds a network; restartPlayback sets it back so
     * the next call on mobile data starts playback again.
     */
    private boolean firstLoad = true;
    private boolean isLoad = false;
    private VideoStateView stateView;
    /**
     * Mirror of the control bar's visibility, updated only by onControlBarVisibilityChanged and
     * used to toggle the bar.
     */
    private boolean isShowControlBar = false;
    private VideoPlayer2 player;
    /**
     * URL last chosen by selectPlayUrl; getPlayUrlList uses it to tell which quality list is
     * active, and every quality report reads its URL and prefix.
     */
    private PlayUrlEntity currentPlayUrl;
    private AspectRatioFrameLayout playerParentView;
    private VideoQualityPopupWindow qualityPopup;
    /**
     * Playback position in milliseconds (3,000) after which onProgress sends the one-time play
     * report.
     */
    private final static int WATCHED_DURATION = 3 * 1000;
    /**
     * Position in milliseconds to resume from; onPrepared seeks here when it is above 0, and
     * resetPlayback clears it.
     */
    private long playProgress = 0;
    /**
     * Start time in whole seconds, set by playVideo; savePlayProgress subtracts it from the
     * current second to get watchTime.
     */
    private long viewingTime = 0;
    private boolean isNotAutoPlay = false;
    private RelativeLayout rootLayout;
    /**
     * Index into whichever quality list selectPlayUrl reaches; onError increments it to try the
     * next URL, and it goes back to 0 in stopPlayback and when a list is used up.
     */
    private int urlIndex;
    private int videoQuality;
    /**
     * Last video size from the player, 0 until the first size callback; resizeViews and
     * showRotateTip read it.
     */
    private int videoW = 0;
    private int videoH = 0;
    /**
     * Set once the cover has been sized, from the player's size or from the first cover bitmap, so
     * later cover loads don't resize or replace it; restartPlayback clears it.
     */
    private boolean loadSuccess = false;
    private ShareHandler shareHelper;
    /**
     * When true, onError calls playVideo again instead of moving to the next URL; playVideo clears
     * it.
     */
    private boolean needReload = false;

    /**
     * Despite its name, this is the 30 s load timeout armed by scheduleHideControls. It stops the
     * player and shows the timeout state unless onPrepared, onError, onSurfaceUpdated or stopPlayback
     * removes it first.
     */
    private Runnable hideControlBarRunnable = new Runnable() {
        @Override
        public void run() {
            player.stop();
            stateView.showTimeout();
            // The bar is hidden so that only the timeout state shows over the stopped player.
            controlView.setControlBarVisibility(false);
        }
    };

    private static final String VIVID_PLAYER_TAG = "vivid_player";

    /**
     * The presenter supplies the store that every data getter reads; prepareVideo does nothing
     * while it, its store or the store's video info is null.
     */
    public void setPresenter(ForwardAppendView presenter) {
        this.presenter = presenter;
    }

    /**
     * Inflates the layout and finds the views only on the first call; later calls return the
     * cached root, so the player created in initPlayer stays bound to the same playerParentView.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle
            savedInstanceState) {
        if (playerRootView == null) {
            playerRootView = layoutInflater.inflate(R.layout.fragment_dy_player, null);
            playerParentView = (AspectRatioFrameLayout) playerRootView.findViewById(R.id.player_parent_view);
            controlView = (DynamicPlayerControlView) playerRootView.findViewById(R.id.rv_video_controller);
            rootLayout = (RelativeLayout) playerRootView.findViewById(R.id.rl_video_player_root);
            stateView = (VideoStateView) playerRootView.findViewById(R.id.v_video_error);
        }
        return playerRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The registration here is undone only in onDestroy.
        super.onViewCreated(view, savedInstanceState);
        EventBusHelper.register(this);
        initPlayer(view);
    }

    /**
     * Resets the state view, restores the cached position into playProgress and binds the video
     * info and cover; it does not start playback, which is left to playVideo.
     */
    public void prepareVideo() {
        if (presenter != null && presenter.getStore() != null && presenter.getStore().getVideoInfo() != null) {
            statsReporter = new VideoDetailApi();
            stateView.reset();
            playProgress = getSavedProgress();

            controlView.bindEntity(presenter.getStore().getVideoInfo());

            loadCover(getCardInfo().getPic800fix());
        }
    }

    public void playVideo() {
        // Without a network only the no-network state is shown: nothing is prepared and firstLoad
        // and needReload keep their values.
        if (!NetworkManager.getInstance().isNetworkAvailable()) {//没有网络的情况
            stateView.showNoNetwork();
            controlView.setControlBarVisibility(false);
        } else {
            if (SkeletonDI.getInstance().getSwitchConfig().isSwitchOn("")) {

            }
            controlView.setNetWorkInfoVisible(false);
            // Whole seconds since the epoch, so the watchTime in savePlayProgress is also in
            // seconds.
            viewingTime = System.currentTimeMillis() / 1000;
            // On Wi-Fi playback always starts. On other networks the first call starts it, and
            // later calls start it unless isNotAutoPlay is set; in that case the URL is only
            // stored and the network notice with the card info is shown instead.
            if (NetworkManager.getInstance().isWifi()) { //wifi网络情况
                startPlayback(selectPlayUrl());
            } else if (NetworkManager.getInstance().isNetworkAvailable()) {
                if (firstLoad) {
                    startPlayback(selectPlayUrl());
                } else if (!firstLoad && !isNotAutoPlay) {
                    isNotAutoPlay = false;
                    startPlayback(selectPlayUrl());
                } else {
                    currentPlayUrl = selectPlayUrl();
                    stateView.hide();
                    controlView.setNetWorkInfoVisible(true);
                    controlView.bindCardInfo(getCardInfo());
                }
            }
            // Cleared after every attempt made with a network, so later calls on mobile data
            // follow the isNotAutoPlay rule.
            firstLoad = false;
            needReload = false;
        }
    }

    /**
     * The player is built once, on playerParentView, and its PlayerEventListener is the only path
     * by which player callbacks reach this fragment.
     */
    private void initPlayer(View view) {
        if (player == null) {
            player = new VideoPlayerManager(getActivity(), playerParentView, new PlayerEventListener());
        }

        controlView.setControlCallBack(this);

        // Read only here, not when the screen later enters or leaves full screen; adjustViewSize
        // swaps the two values itself in landscape.
        screenWidth = DensityUtils.getScreenWidth(context);
        screenHeight = DensityUtils.getScreenHeight(context);

        stateView.setOnRetryListener(this);
    }

    /**
     * Status 1, 2 or 3 runs playVideo again with the data already loaded, 0 asks the presenter to
     * reload, and any other value is ignored.
     */
    @Override
    public void onRetry(int retryStatus) {
        if (retryStatus == 1 || retryStatus == 2 || retryStatus == 3) {
            playVideo();
        } else if (retryStatus == 0) {//重试
            presenter.reload();
        }
    }

    public void showLoadingState() {
        stateView.showLoading();
    }

    public void hideStateView() {
        stateView.hideLoading();
    }

    @Override
    public void onControlClick(String tag, View view) {
        // Dispatches by the tag string the control view sends; an unknown tag does nothing.
        switch (tag) {
            case "tag_like_click":
                // The choice follows the control view's current like state, which changes only in
                // the success callbacks of likeDynamic and cancelLike.
                if (controlView.getIsLike()) {
                    cancelLike();
                } else {
                    likeDynamic();
                }
                break;
            case "tag_message_click":
                openComments();
                break;
            case "tag_share_click":
                DynamicVideoTracker.getInstance().reportFullScreen("分享", player.isLandscape());
                openShare();
                break;
            case "tag_show_input_click":
                controlView.setControlBarVisibility(false);//添加隐藏底栏
                presenter.appendForwardList(getDynamicInfo().getDid(), getDynamicInfo().getAppend());
                break;
            case "tag_collection_click":
                // The current collect state is passed, and updateCollect sends the opposite
                // request.
                updateCollect(getDynamicInfo().getDid(), controlView.getIsCollect());
                break;
            case "tag_complete_replay_click":
                controlView.setReplayViewVisibility(false);
                playVideo();
                break;
            case "tag_close_click":
                presenter.closePlayer();
                break;
            case "tag_show_control_bar_click":
                // Uses the mirrored flag, which onControlBarVisibilityChanged keeps up to date.
                controlView.setControlBarVisibility(!isShowControlBar);
                break;
            case "tag_full_back_click":
                DynamicVideoTracker.getInstance().reportFullScreen("返回", player.isLandscape());
                presenter.closePlayer();
                break;
        }
    }

    /**
     * An unprepared player asks for playback as soon as it is ready and goes through the whole
     * playVideo path; a prepared but idle player is started directly; a playing one gets onResume.
     */
    public void togglePlayback() {
        if (!player.isPlayerPrepared()) {
            player.setPlayWhenReady(true);
            playVideo();
        } else {
            if (!player.isPlaying()) {
                player.setPlayWhenReady(true);
                player.start();
            } else {
                player.onResume();
            }
        }
    }

    /**
     * Keeps the current position in playProgress before pausing, so that a later prepare resumes
     * there through onPrepared.
     */
    public void pausePlayback() {
        if (player != null) {
            setPlayProgress(player.getCurrentPosition());
            player.pause();
        }
    }

    /**
     * Shows the cover and the replay view again and clears the click-pause flag, leaving the
     * screen ready for a replay tap.
     */
    private void resetControlsForReplay() {
        controlView.getVideoImageView().setVisibility(View.VISIBLE);
        controlView.setClickPause(false);
        controlView.setReplayViewVisibility(true);
    }

    @Override
    public void onPlayPauseClick() {
        String tagStr = "";
        // A prepared player that has not completed only toggles pause, with a real-play report
        // when it resumes; any other state replays through playVideo with the network notice
        // hidden and autoplay allowed.
        if (player.isPlayerPrepared() && !player.isCompleted()) { //播放或者暂停
            if (player.isPaused()) {
                VideoQsReporter.reportReallyPlay(getCardInfo().getId(), currentPlayUrl.getUrl(), true, getPlayTags(), videoQuality, currentPlayUrl.getPrefix());
                player.start();
                tagStr = "视频播放";
            } else {
                tagStr = "视频暂停";
                player.pause();
            }
        } else { //播放结束重播
            tagStr = "视频重播";
            controlView.setNetWorkInfoVisible(false);
            isNotAutoPlay = false;
            playVideo();
        }

        // isLandscape follows the control view's full-screen state, while player.isLandscape is
        // passed to the tracker separately.
        if (isLandscape()) {
            DynamicVideoTracker.getInstance().reportFullScreen(tagStr, player.isLandscape());
        } else {
            DynamicVideoTracker.getInstance().reportNonFullscreenMain(tagStr);
        }
    }

    @Override
    public void onSeekStart() {

    }

    @Override
    public boolean isSeekIntercepted() {
        return false;
    }

    @Override
    public void onSeekStop() {

    }

    /**
     * Stores the target as playProgress and arms the load timeout. An unprepared player is started
     * through playVideo and reaches the target in onPrepared; a prepared one seeks at once.
     */
    @Override
    public void onSeekTo(int position) {
        if (player != null) {
            // Re-enables the onSurfaceUpdated counting that hides the cover after a few frames.
            retryCount = 0;
            playProgress = position;
            controlView.setNetWorkInfoVisible(false);
            scheduleHideControls();

            if (!player.isPlayerPrepared()) {
                playVideo();
            } else {
                VideoQsReporter.reportSeekByUser(getCardInfo().getId(), currentPlayUrl.getUrl(), true, getPlayTags(), videoQuality,
                        currentPlayUrl.getPrefix());
                player.seekTo(position);
            }
        }
    }

    @Override
    public void onControlBarVisibilityChanged(boolean isShow) {
        isShowControlBar = isShow;

        // An open quality popup is closed whenever the bar hides, so it is not left on screen over
        // the video.
        if (qualityPopup != null && !isShow) {
            qualityPopup.dismiss();
        }
    }

    /**
     * Looks up this post's cached entity by did, with the same first argument 1 that
     * savePlayProgress saves under, and returns its stored progress, or 0 when there is no entry.
     */
    private long getSavedProgress() {
        BaseDynamicEntity baseDynamicEntity = SkeletonDI.getInstance().getDynamicCache().getDynamic(1,
                getDynamicInfo().getDid());
        long p = 0;
        if ((baseDynamicEntity != null) && (baseDynamicEntity.getPlayProgress() != 0)) {
            p = baseDynamicEntity.getPlayProgress();
        }
        return p;
    }


    public void setPlayProgress(long playProgress) {
        this.playProgress = playProgress;
    }

    /**
     * CDN names sent with every quality report below.
     */
    private List<String> getPlayTags() {
        return CdnPolicyManager.getInstance().getCdnNames();
    }

    /**
     * Only one timeout is ever pending because the old one is removed before the new one is
     * posted. retryCount 0 restarts the frame counting in onSurfaceUpdated.
     */
    private void scheduleHideControls() {
        retryCount = 0;
        stateView.showBuffering();
        controlView.setControlBarVisibility(false);
        HandlerUtil.removeCallbacks(hideControlBarRunnable);
        HandlerUtil.postDelayed(hideControlBarRunnable, TIME_OUT);
    }

    /**
     * Tells the presenter the video ended, clears playProgress so the next prepare starts at 0,
     * and shows the replay controls.
     */
    private void resetPlayback() {
        presenter.onPlayComplete();
        playProgress = 0;
        resetControlsForReplay();
    }

    public void enterFullScreen() {
        controlView.enterFullScreen();
        // Sizes are recomputed because adjustViewSize fits to the screen with its width and height
        // swapped while isLandscape is true.
        resizeViews();
    }

    public void exitFullScreen() {
        controlView.exitFullScreen();
        // The bar is hidden on leaving full screen unless the controls are locked.
        if (!controlView.isLocked() && controlView.isControlBarShowing()) {
            controlView.setControlBarVisibility(false);
        }
        resizeViews();
    }

    public boolean isLandscape() {
        return controlView != null && controlView.isFullScreen();
    }

    public VideoPlayer2 getPlayer() {
        return player;
    }

    public BaseDynamicEntity getCurrentEntity() {
        return getDynamicEntity();
    }

    public VideoStateView getStateView() {
        return stateView;
    }

    /**
     * Writes the position to the dynamic cache when the player is prepared with an entity or has
     * completed; a completed video saves 0, so the next open starts from the beginning. Logged-in
     * users also get one watch record uploaded.
     */
    public void savePlayProgress() {
        long playProgress = player.getCurrentPosition();
        if (player.isCompleted()) playProgress = 0;
        //保存播放进度
        Logger2.log("是否可播放：" + canPlay());
        if (canPlay() || player.isCompleted()) {
            BaseDynamicEntity baseDynamicEntity = getCurrentEntity();
            baseDynamicEntity.setPlayProgress(playProgress);
            SkeletonDI.getInstance().getDynamicCache().saveDynamic(1, baseDynamicEntity);
            //上传观看记录
            boolean isLogin = SkeletonDI.getInstance().getAccount().isLogined();
            if (isLogin) {
                int watchTime = 0;
                if (viewingTime != 0) {
                    // Seconds since playVideo ran: viewingTime 500 and a clock of 545,000 ms give
                    // 545 - 500 = 45. It stays 0 if viewingTime was never set.
                    watchTime = (int) (Math.abs(System.currentTimeMillis()) / 1000 - Math.abs(viewingTime));
                }

                // Every field is sent as a string built by concatenation, including the follow
                // flag and the numeric ids.
                VideoReportEntity videoReportEntity = new VideoReportEntity();
                videoReportEntity.setAssetBid(presenter.getStore().getUserInfo().bid);
                videoReportEntity.setAssetId(getCardInfo().getId());
                videoReportEntity.setBid(SkeletonDI.getInstance().getAccount().getBid());
                videoReportEntity.setViewingTime(viewingTime + "");
                videoReportEntity.setWatchTime(watchTime + "");
                videoReportEntity.setAppId(getCardInfo().getAppId() + "");
                videoReportEntity.setIsFollowed(presenter.getStore().getUserInfo().isIdol + "");
                videoReportEntity.setGameId(getCardInfo().getGameId() + "");
                List<VideoReportEntity> videoReportEntities = new ArrayList<>();
                videoReportEntities.add(videoReportEntity);
                new VideoDetailApi().uploadWatchRecord(videoReportEntities, null);
            }


        }
    }

    /**
     * Cancels the timeout, sends the next start back to the first URL of each list, hides every
     * overlay, releases the player module and share handler, then saves progress before
     * player.reset so the position is read before the reset.
     */
    public void stopPlayback() {
        HandlerUtil.removeCallbacks(hideControlBarRunnable);
        urlIndex = 0;
        stateView.hide();
        controlView.setReplayViewVisibility(false);
        controlView.setControlBarVisibility(false);

        controlView.getControlClickView().setVisibility(View.GONE);
        releaseResources();
        savePlayProgress();
        player.reset();
    }

    /**
     * On top of stopPlayback, the next playVideo acts as a first load and the next cover is sized
     * again.
     */
    public void restartPlayback() {
        stopPlayback();
        firstLoad = true;
        loadSuccess = false;
    }

    /**
     * Arms the timeout, shows buffering and keeps the cover visible until the third surface update
     * hides it, then prepares the URL. playUrl's URL and prefix are read directly, so it has to be
     * non-null.
     */
    private void startPlayback(PlayUrlEntity playUrl) {
        this.currentPlayUrl = playUrl;

        scheduleHideControls();
        controlView.getVideoImageView().setVisibility(View.VISIBLE);

        player.setDataSource(playUrl.getUrl());
        player.prepare();
        VideoQsReporter.reportSeekByUser(getCardInfo().getId(), currentPlayUrl.getUrl(), true, getPlayTags(), videoQuality,
                currentPlayUrl.getPrefix());

        VideoQsReporter.reportStartLoad(getCardInfo().getId(), currentPlayUrl.getUrl(), true, getPlayTags(), videoQuality,
                currentPlayUrl.getPrefix());
    }

    /**
     * 创建带阴影的文本样式
     */
    private TextAppearanceSpan createTextSpan(int dp, int color) {
        return new TextAppearanceSpan(null, Typeface.NORMAL, DensityUtils.dp2px(context, dp)
                , ColorStateList.valueOf(color), null) {

            @Override
            public void updateDrawState(TextPaint drawState) {
                super.updateDrawState(drawState);
                drawState.setShadowLayer(5, 1, 1, Color.BLACK);
            }
        };
    }

    public boolean isStateViewShowing() {
        return stateView != null && stateView.isShowing();
    }

    /**
     * Progress is saved while the player still exists, and the timeout is removed before player is
     * set to null, since the timeout's Runnable calls player.stop. References are then cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.trace();

        EventBusHelper.unregister(this);

        savePlayProgress();

        HandlerUtil.removeCallbacks(hideControlBarRunnable);
        HandlerUtil.removeAll();

        player.destroy();
        player = null;
        playerParentView = null;

        releaseResources();
        presenter = null;
        context = null;
        rootView = null;
    }

    /**
     * Runs from both stopPlayback and onDestroy; shareHelper keeps its reference, and openShare
     * reuses it.
     */
    private void releaseResources() {
        SkeletonDI.getInstance().getVideoPlayerModule().releasePlayer();
        if (shareHelper != null) {
            shareHelper.release2();
        }
    }

    /**
     * Delivered on the posting thread; shows the no-Wi-Fi toast whenever the device is on mobile
     * data, whatever the event holds.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(SwitchState switchState) {
        if (NetworkManager.getInstance().isMobileNetwork()) {
            SkeletonDI.getInstance().getToast()
                    .show(getString(R.string.no_wifi_hint));//切换wifi提示框
        }
    }

    public void resetControlBar() {
        if (controlView != null) {
            controlView.setControlBarVisibility(false);
        }
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * 播放量统计
     */
    public void addVideoPlayStat(String assetRelationType, String assetId, String bid) {
        statsReporter.addVideoPlay(assetRelationType, assetId, bid).subscribe();
    }

    /**
     * True only when the player is prepared and the store holds video info; savePlayProgress uses
     * it to decide whether to save.
     */
    public boolean canPlay() {
        return player.isPlayerPrepared() && getCurrentEntity() != null;
    }

    /**
     * Returns the first list, checked in the order 1080, 720, 480, then default, that contains
     * currentPlayUrl by equals; null when no list holds it or there are no video URLs. onError
     * uses it to see whether a URL remains at the next urlIndex.
     */
    public List<PlayUrlEntity> getPlayUrlList() {
        if (getVideoUrl() != null) {
            if (getVideoUrl().getEncryptPlayUrl1080() != null &&
                    getVideoUrl().getEncryptPlayUrl1080().size() > 0
                    && getVideoUrl().getEncryptPlayUrl1080().contains(currentPlayUrl)) {
                return getVideoUrl().getEncryptPlayUrl1080();
            } else if (getVideoUrl().getEncryptPlayUrl720() != null &&
                    getVideoUrl().getEncryptPlayUrl720().size() > 0
                    && getVideoUrl().getEncryptPlayUrl720().contains(currentPlayUrl)) {
                return getVideoUrl().getEncryptPlayUrl720();
            } else if (getVideoUrl().getEncryptPlayUrl480() != null &&
                    getVideoUrl().getEncryptPlayUrl480().size() > 0
                    && getVideoUrl().getEncryptPlayUrl480().contains(currentPlayUrl)) {
                return getVideoUrl().getEncryptPlayUrl480();
            } else if (getVideoUrl().getEncryptPlayUrl() != null &&
                    getVideoUrl().getEncryptPlayUrl().size() > 0
                    && getVideoUrl().getEncryptPlayUrl().contains(currentPlayUrl))
                return getVideoUrl().getEncryptPlayUrl();

        }
        return null;
    }

    /**
     * Takes the entry at urlIndex from the first list long enough, in the order 1080, 720, 480,
     * then default. With urlIndex 1, a 1080 list of size 1 and a 720 list of size 2, it returns
     * 720 entry 1.
     */
    private PlayUrlEntity selectPlayUrl() {
        List<PlayUrlEntity> encryptPlayUrl1080 = getVideoUrl().getEncryptPlayUrl1080();
        if (encryptPlayUrl1080 != null && encryptPlayUrl1080.size() > 0 && encryptPlayUrl1080.size() > urlIndex) {
            return encryptPlayUrl1080.get(urlIndex);
        }
        return selectUrl720();
    }

    private PlayUrlEntity selectUrl720() {
        List<PlayUrlEntity> encryptPlayUrl720 = getVideoUrl().getEncryptPlayUrl720();
        if (encryptPlayUrl720 != null && encryptPlayUrl720.size() > 0 && encryptPlayUrl720.size() > urlIndex) {
            return encryptPlayUrl720.get(urlIndex);
        }
        return selectUrl480();
    }

    private PlayUrlEntity selectUrl480() {
        List<PlayUrlEntity> encryptPlayUrl480 = getVideoUrl().getEncryptPlayUrl480();
        if (encryptPlayUrl480 != null && encryptPlayUrl480.size() > 0 && encryptPlayUrl480.size() > urlIndex) {
            return encryptPlayUrl480.get(urlIndex);
        }
        return selectDefaultUrl();
    }

    /**
     * Last fallback: null when even the default list has no entry at urlIndex.
     */
    private PlayUrlEntity selectDefaultUrl() {
        List<PlayUrlEntity> encryptPlayUrlf = getVideoUrl().getEncryptPlayUrl();
        if (encryptPlayUrlf != null && encryptPlayUrlf.size() > 0 && encryptPlayUrlf.size() > urlIndex) {
            return encryptPlayUrlf.get(urlIndex);
        }
        return null;
    }

    /**
     * Each of these getters dereferences presenter, which onDestroy sets to null.
     */
    protected VideoUrlEntity.VideoUrl getVideoUrl() {
        return presenter.getStore().getVideoUrl();
    }

    protected DynamicInfo getDynamicInfo() {//动态信息
        return presenter.getStore().getBlog();
    }

    protected BaseDynamicEntity getDynamicEntity() {//动态视频实体
        return presenter.getStore().getVideoInfo();
    }

    protected BaseCardInfo getCardInfo() {//鉴赏实体信息
        return presenter.getStore().getCardInfo();
    }

    private void openComments() {
        DynamicVideoTracker.getInstance().reportNonFullscreenMain("评论");
        // With existing comments this calls presenter.showToast. With none it opens the input box
        // directly.
        if (getDynamicInfo().getCommentNum() > 0) {
            presenter.showToast(getDynamicInfo().getDid());
        } else {
            controlView.setControlBarVisibility(false);//添加隐藏底栏
            presenter.appendForwardList(getDynamicInfo().getDid(), getDynamicInfo().getAppend());
        }
    }

    /**
     * action is the current collect state: false sends a collect request and true a cancel. The
     * control view changes only on success, and failures leave it as it was.
     */
    private void updateCollect(String did, boolean action) {
        if (!action) {//未收藏
            DynamicVideoTracker.getInstance().reportFullScreen("收藏", player.isLandscape());
            SkeletonDI.getInstance().getDynamicAction().collect(getActivity(), did, new CollectCallback() {
                @Override
                public void onSuccess() {
                    controlView.setCollectStatu(true);
                }

                @Override
                public void onFailure(int status, String message) {

                }
            });
        } else {
            DynamicVideoTracker.getInstance().reportFullScreen("取消收藏", player.isLandscape());
            SkeletonDI.getInstance().getDynamicAction().cancelCollect(getActivity(), did, new CollectCallback() {
                @Override
                public void onSuccess() {
                    controlView.setCollectStatu(false);
                }

                @Override
                public void onFailure(int status, String message) {

                }
            });
        }
    }

    /**
     * The share handler is created on first use and reused on later shares.
     */
    private void openShare() {
        controlView.setControlBarVisibility(false);
        if (shareHelper == null) {
            shareHelper = SkeletonDI.getInstance().getShareModule().createShareHandler();
        }

        shareHelper.shareEntity(getActivity(), getDynamicEntity(), null);
    }

    /**
     * The like icon changes only when the request succeeds; a failure shows a toast and keeps the
     * old state.
     */
    private void likeDynamic() {
        DynamicVideoTracker.getInstance().reportNonFullscreenMain("点赞");
        SkeletonDI.getInstance().getDynamicAction().likeBlog(context, getDynamicInfo().getDid(), new LikeCallback2() {

            @Override
            public void onSuccess() {
                controlView.setLikeStatu(true);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                SkeletonDI.getInstance().getToast()
                        .show("点赞失败");
            }
        });
    }

    /**
     * Mirrors likeDynamic, setting the icon back to not liked only on success.
     */
    private void cancelLike() {
        DynamicVideoTracker.getInstance().reportNonFullscreenMain("取消赞");
        SkeletonDI.getInstance().getDynamicAction().unlikeBlog(context, getDynamicInfo().getDid(), new LikeCallback2() {

            @Override
            public void onSuccess() {
                controlView.setLikeStatu(false);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                SkeletonDI.getInstance().getToast()
                        .show("取消点赞失败");
            }
        });
    }

    /**
     * Applies like changes for this post made elsewhere: status 1 shows as liked, and the raw
     * status is stored on the DynamicInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LikeEvent event) {
        if (event.getDid().equals(getDynamicInfo().getDid())) {//喜欢
            controlView.setLikeStatu(event.getLikeStatus() == 1);
            getDynamicInfo().setLike(event.getLikeStatus());
        }
    }

    /**
     * The event's text is matched against this post's did; each match adds exactly one comment to
     * both the control view and the model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ToggleState state) {
        if (state.getText().equals(getDynamicInfo().getDid())) {// 评论状态修改事件
            controlView.incrementCommentCount();
            getDynamicInfo().setCommentNum(getDynamicInfo().getCommentNum() + 1);
        }
    }

    /**
     * The boolean is stored on the model as 1 or 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CollectEvent event) {
        if (event.getDid().equals(getDynamicInfo().getDid())) {//收藏
            controlView.setVideoCollection(event.isCollected());
            getDynamicInfo().setIsCollected(event.isCollected() ? 1 : 0);
        }
    }

    /**
     * Inner class so that every player callback reads and writes the fragment's fields directly.
     */
    class PlayerEventListener implements PlayerCallback {

        /**
         * Cancels the timeout and restarts frame counting; a saved position such as 42,000 ms is
         * then sought to and reported as a user seek.
         */
        @Override
        public void onPrepared() {
            Logger2.trace();
            retryCount = 0;
            HandlerUtil.removeCallbacks(hideControlBarRunnable);
            controlView.setNetWorkInfoVisible(false);
            if (playProgress > 0) {
                VideoQsReporter.reportSeekByUser(getCardInfo().getId(), currentPlayUrl.getUrl(), true, getPlayTags(), videoQuality,
                        currentPlayUrl.getPrefix());
                player.seekTo(playProgress);
            }
        }

        /**
         * savePlayProgress runs first, while the player reports completion, so it saves 0;
         * resetPlayback then clears playProgress as well.
         */
        @Override
        public void onCompletion() {
            savePlayProgress();
            resetPlayback();
            VideoQsReporter.reportPlayFinish(getCardInfo().getId(), currentPlayUrl.getUrl(), true, getPlayTags(), videoQuality,
                    currentPlayUrl.getPrefix());
            VideoPlayDurationTracker.getInstance().stop();
        }

        /**
         * Checked in order: needReload replays, a missing network shows its state, otherwise the
         * next URL is tried. With a list of 2 URLs, a failure at index 0 moves to 1 and replays; a
         * failure at 1 moves to 2, which is not below the size, so the index returns to 0 and the
         * error state shows.
         */
        @Override
        public boolean onError(int what, int extra) {
            HandlerUtil.removeCallbacks(hideControlBarRunnable);

            if (needReload) {
                playVideo();
            } else if (!NetworkManager.getInstance().isNetworkAvailable()) {
                stateView.showNoNetwork();
            } else {
                urlIndex++;
                List<PlayUrlEntity> videoUrls = getPlayUrlList();
                if (videoUrls != null && videoUrls.size() > urlIndex) {
                    playVideo();
                } else {
                    urlIndex = 0;
                    stateView.showError();
                }
            }

            controlView.setControlBarVisibility(false);
            return false;
        }

        /**
         * Resizes only when the size actually changes, so repeated reports of the same size cost
         * nothing.
         */
        @Override
        public void onVideoSizeChanged(int w, int h) {
            if (videoH != h || videoW != w) {
                videoW = w;
                videoH = h;
                resizeViews();
            }
        }

        @Override
        public void onStateChanged(boolean isPlaying, int state) {//视频加载状态监听
            // The control view gets every state first; the checks below only add side effects.
            controlView.onPlayStateChanged(isPlaying, state);

            if (!NetworkManager.getInstance().isNetworkAvailable() && player.isPlaying()) {
                player.pause();
                stateView.showNoNetwork();
                controlView.setControlBarVisibility(false);
            }

            // State 2 while playing arms the timeout again, so a stall that lasts 30 s ends in the
            // timeout state.
            if (isPlaying && state == 2) {
                scheduleHideControls();
            }

            // The screen is kept on only while the player reports that it is playing.
            if (player.isPlaying()) {
                getActivity().getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            // Every state-3 change sends the play stat and the ready report; the duration tracker
            // starts when playing and pauses otherwise, and every other state also pauses it.
            if (state == 3) {//视频播放准备好了
                addVideoPlayStat(getDynamicEntity().getBlog().getDid(), getCardInfo().getId(), SkeletonDI.getInstance().getAccount().getBid());
                VideoQsReporter.reportReadyComplete(getCardInfo().getId(), currentPlayUrl.getUrl(), true, getPlayTags(), videoQuality,
                        currentPlayUrl.getPrefix());

                if (isPlaying) {
                    VideoQsReporter.reportReallyPlay(getCardInfo().getId(), currentPlayUrl.getUrl(), true, getPlayTags(), videoQuality,
                            currentPlayUrl.getPrefix());
                    VideoPlayDurationTracker.getInstance().start(getCardInfo().getId(), player.getDuration());
                } else {
                    VideoPlayDurationTracker.getInstance().pause();
                }

            } else {
                VideoPlayDurationTracker.getInstance().pause();
            }

            if (state == 2) {
                // Position in whole seconds, clamped at 0: 12,500 ms is reported as 12.
                long bufferTime = player.getCurrentPosition() / 1000;

                if (bufferTime < 0) bufferTime = 0;

                VideoQsReporter.reportBuffering(getCardInfo().getId(), currentPlayUrl.getUrl(), true, getPlayTags(), videoQuality,
                        bufferTime, currentPlayUrl.getPrefix());
            }
        }

        @Override
        public void onProgress(long current, long total, int bufferPercent) {//播放进度改变
            controlView.onPlayProgress(current, total, bufferPercent);

            // Reaching or passing a known total stops the player here and shows the replay
            // controls.
            if (current >= total && total > 0) {
                player.stop();
                resetPlayback();
            }

            // Only positions inside (0, total) are kept as resume progress.
            if (current < total && current > 0) {
                playProgress = current;
            }

            //播放超过3秒统计播放量
            if (needPlayStat && current >= WATCHED_DURATION && total > 0) {
                needPlayStat = false;
                DynamicEventReporter.getInstance().reportDynamicDetailClick(getDynamicInfo().getDid(), "2", "");
            }
        }

        @Override
        public void onLoadingChanged() {

        }

        @Override
        public void onSurfaceUpdated() {
            // After a reset to 0, the third update reveals the video by hiding the state view and
            // cover, enabling the click layer and showing the rotate tip; each counted update also
            // removes the timeout, so the first frame already cancels it.
            if (retryCount > 3 || retryCount < 0) return;
            retryCount++;
            if (retryCount == 3) {
                stateView.hide();

                showRotateTip();
                controlView.getVideoImageView().setVisibility(View.GONE);
                controlView.getControlClickView().setVisibility(View.VISIBLE);
            }

            HandlerUtil.removeCallbacks(hideControlBarRunnable);
        }

        @Override
        public void onSeekComplete() {

        }
    }

    /**
     * The player container and the cover get the same fitted size.
     */
    private void resizeViews() {
        adjustViewSize(playerParentView, videoW, videoH);
        adjustViewSize(controlView.getVideoImageView(), videoW, videoH);
    }

    /**
     * Fits w×h inside the screen box while keeping its aspect ratio. In portrait with a 1080×1920
     * screen, a 1920×1080 video gets scale min(1080/1920, 1920/1080) = 0.5625 and becomes
     * 1080×607; in landscape the box is 1920×1080 and the scale is 1.
     */
    private void adjustViewSize(View targetView, int w, int h) {
        float scale = 1f;
        if (isLandscape()) {
            scale = Math.min(screenHeight * 1f / w, screenWidth * 1f / h);
        } else {
            scale = Math.min(screenWidth * 1f / w, screenHeight * 1f / h);
        }
        ViewGroup.LayoutParams lp = targetView.getLayoutParams();
        lp.width = (int) (w * scale);
        lp.height = (int) (h * scale);
        targetView.setLayoutParams(lp);
    }

    /**
     * Zero sizes are ignored. Otherwise loadSuccess is set so a later cover bitmap won't resize
     * the cover, and only the cover view is sized here.
     */
    public void onVideoSizeChanged(int width, int height) {
        if (width == 0 || height == 0) {
            return;
        }
        loadSuccess = true;
        adjustViewSize(controlView.getVideoImageView(), width, height);
    }

    /**
     * Only the first bitmap loaded while loadSuccess is false is used: it sizes the view to the
     * bitmap's own dimensions and shows a downscaled copy.
     */
    public void loadCover(String cover) {
        SkeletonDI.getInstance().getImageLoader().loadImage(cover,
                controlView.getVideoImageView(), new ImageLoadAdapter() {

                    @Override
                    public void onBitmapLoaded(String url, @Nullable View view, Bitmap bitmap) {
                        if (!loadSuccess) {
                            loadSuccess = true;
                            adjustViewSize(view, bitmap.getWidth(), bitmap.getHeight());
                            controlView.getVideoImageView().setImageBitmap(scaleBitmap(bitmap));
                        }
                    }
                });
    }

    /**
     * The size is the byte count in KiB: below 1024 the bitmap is returned as is, strictly between
     * 1024 and 2048 it is scaled by 0.75, otherwise by 0.5. A count of 1,536,000 bytes gives 1500
     * KiB and the 0.75 scale.
     */
    public Bitmap scaleBitmap(Bitmap bitmap) {
        int size = (int) (BitmapUtils2.getBitmapByteCount(bitmap) / 1024);
        if (size >= 1024) {
            if (size > 1024 && size < 2048) {
                bitmap = BitmapUtils2.scaleBitmap(bitmap, 0.75f);
            } else {
                bitmap = BitmapUtils2.scaleBitmap(bitmap, 0.5f);
            }
        }
        return bitmap;
    }

    /**
     * Shown only for videos wider than tall, and only once, since the flag defaults to true and is
     * cleared before the toast.
     */
    public void showRotateTip() {
        if (videoW > videoH && SkeletonDI.getInstance().getPreferences().getBoolean("show_operate_tip", true)) {
            SkeletonDI.getInstance().getPreferences().putBoolean("show_operate_tip", false);//横屏提示框关闭
            SkeletonDI.getInstance().getToast()
                    .show("开启自动旋转后，旋转手机自动横屏播放");
        }
    }

}
