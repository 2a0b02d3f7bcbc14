/*
 * Shows one user video in a page with three states chosen from intent extras: an auditing notice
 * when the audit state is 1, an empty prompt with an upload button when the URL is empty, and
 * otherwise an inline player with delete and re-upload actions. The activity owns a
 * VideoPlayerManager. VideoPlayerCallback receives its events and feeds progress and state into
 * the TopPagePlayerLayout controls. PlayerControlListener turns control clicks into play, pause,
 * seek and full-screen switches. Both inner classes share currentPosition, which lets a newly
 * prepared player seek to a saved position, and surfaceUpdateCount, which decides when the loading
 * overlay is hidden. Deletion goes through the presenter, which answers through onDeleteSuccess or
 * showError, and a published-video event on the event bus switches the page to the auditing state.
 */
package com.privetix.medialibrary.video.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.base.view.BaseActivity;
import com.privetix.medialibrary.R;
import com.privetix.medialibrary.video.entity.VideoPublishEvent;
import com.privetix.skeleton.manager.NetworkManager;
import com.privetix.ui.player.TopPagePlayerLayout;
import com.privetix.ui.player.VideoStateView;
import com.welretra.uilibrary.aspectratioview.AspectRatioFrameLayout;
import com.luck.picture.lib.pictruehelper.IPictureConfigBuilder;
import com.luck.picture.lib.pictruehelper.PictureSelectorHelper;
import com.luck.picture.lib.pictruehelper.VideoSelectorConfigBuilder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;
import unnamed.DensityUtils;
import unnamed.AppDialogManager;
import unnamed.EventBusHelper;
import unnamed.HandlerUtil;
import unnamed.HunterVideoDeletePresenter;
import unnamed.HunterVideoDeleteView;
import unnamed.HunterVideoShowRunnable;
import unnamed.Logger2;
import unnamed.PlayerCallback;
import unnamed.PlayerControlCallback;
import unnamed.ThreadUtils;
import unnamed.VideoPlayer2;
import unnamed.VideoPlayerManager;
import unnamed.SkeletonDI;

public class HunterVideoShowActivity extends BaseActivity implements HunterVideoDeleteView {
    HunterVideoDeletePresenter presenter;
    /**
     * Created in initPlayer, so it is null before that; onPause and onResume check for null before
     * using it.
     */
    private VideoPlayer2 videoPlayerManager;
    FrameLayout playerContainer;
    AspectRatioFrameLayout aspectRatioLayout;
    TopPagePlayerLayout playerLayout;
    ImageView backButton;
    TextView emptyTipsView;
    TextView uploadButton;
    ImageView emptyImageView;
    FrameLayout dealLayout;
    TextView deleteButton;
    TextView reuploadButton;
    VideoStateView errorView;

    /**
     * Mirrors the window mode last applied by setFullScreen; onKeyDown and onVideoSizeChanged read
     * it to decide whether full screen must be left or re-applied.
     */
    private boolean isFullScreen = false;
    /**
     * Set to false by onPause and back to true by onResume, so the player is resumed at most once
     * after each pause.
     */
    private boolean isResumed = true;
    /**
     * Playback position used by onPrepared: a value above 0 makes the freshly prepared player seek
     * there, and 0 starts from the beginning.
     */
    private long currentPosition = 0;
    /**
     * -1 means no load is being tracked, so onSurfaceUpdated ignores surface updates.
     * resetPlayProgress sets it to 0 to start the count.
     */
    private int surfaceUpdateCount = -1;
    /**
     * Read from EXTRA_VIDEO_AUDIT_STATE, defaulting to 0; only the value 1 is treated specially,
     * as the auditing page.
     */
    private int auditState = 0;
    /**
     * getStringExtra can give null; initPlayer uses TextUtils.isEmpty, which treats both null and
     * an empty string as "no video".
     */
    private String videoUrl = "";
    private String videoPic = "";
    private int videoId = 0;

    public static final String EXTRA_VIDEO_AUDIT_STATE = "VIDEO_AUDIT_STATE";
    public static final String EXTRA_VIDEO_URL = "VIDEO_URL";
    public static final String EXTRA_VIDEO_PIC = "VIDEO_PIC";
    public static final String EXTRA_VIDEO_ID = "VIDEO_ID";
    AppDialogManager videoManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initPlayer, because initViews looks up every view with
        // findViewById and would get null otherwise.
        setContentView(R.layout.activity_hunter_video_show);
        presenter = new HunterVideoDeletePresenter();
        // Attaching with this as the view makes the presenter's results arrive at onDeleteSuccess
        // or showError.
        presenter.attach(getPresenterManager(), this);
        // The extras are read before initPlayer, which picks the page state from auditState and
        // videoUrl.
        auditState = getIntent().getIntExtra(EXTRA_VIDEO_AUDIT_STATE, 0);
        videoUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL);
        videoPic = getIntent().getStringExtra(EXTRA_VIDEO_PIC);
        videoId = getIntent().getIntExtra(EXTRA_VIDEO_ID, 0);
        initPlayer();
        // Must run after initPlayer, since the buttons it wires up are only bound inside
        // initViews, which initPlayer calls.
        initListeners();
        // Registration lets onMessageEvent receive VideoPublishEvent; it is undone in onDestroy.
        EventBusHelper.register(this);
    }

    @Override
    protected String getActionBarTitle() {
        return "视频";
    }

    public void initListeners() {
        uploadButton.setOnClickListener(view -> {
            IPictureConfigBuilder config = new VideoSelectorConfigBuilder();
            config.setSelectPublishType(0);
            // Opens the video selector with request code 201, the same code the re-upload
            // confirmation uses.
            PictureSelectorHelper.startPictureActivityForResult(this, config, 201);
        });
        deleteButton.setOnClickListener(view -> {
            // Playback is paused before the dialog appears; the video is only deleted if the user
            // confirms.
            videoPlayerManager.pause();
            ConfirmDialogBuilder builder = new ConfirmDialogBuilder()
                    .setMessage("确定删除视频吗？").setNegativeText("我再想想").setPositiveText("确定");
            SkeletonDI.getInstance().getDialogFactory().showConfirmDialog(this, builder)
                    .setOnConfirmClickListener(v -> presenter.deleteVideo());

        });
        reuploadButton.setOnClickListener(view -> {
            // Pauses first, then asks for confirmation; confirming opens the same selector as the
            // upload button, with the same request code 201.
            videoPlayerManager.pause();
            ConfirmDialogBuilder builder = new ConfirmDialogBuilder().setMessage("重新上传会将原先的视频删除，是否继续操作？？")
                    .setNegativeText("我再想想").setPositiveText("继续上传");
            SkeletonDI.getInstance().getDialogFactory().showConfirmDialog(this, builder).setOnConfirmClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    IPictureConfigBuilder config = new VideoSelectorConfigBuilder();
                    config.setSelectPublishType(0);
                    PictureSelectorHelper.startPictureActivityForResult(HunterVideoShowActivity.this, config, 201);
                }
            });
        });
        backButton.setOnClickListener(v -> {
            // The back button is only made visible in full screen, so this always leaves full
            // screen.
            setFullScreen(false);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isResumed starts as true, so the first onResume does not call resume. The player is only
        // resumed after onPause has paused it, and only while it is shown.
        if (!isResumed && videoPlayerManager != null && playerContainer.getVisibility() == View.VISIBLE) {
            isResumed = true;
            videoPlayerManager.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayerManager != null) {
            // Marking the activity as not resumed lets the next onResume restart playback.
            isResumed = false;
            videoPlayerManager.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        videoPlayerManager.destroy();
    }

    /**
     * Binds every view field; it must run after setContentView, and it is called from initPlayer.
     */
    public void initViews() {
        playerContainer = (FrameLayout) findViewById(R.id.fl_video_play);
        aspectRatioLayout = (AspectRatioFrameLayout) findViewById(R.id.player_parent_view);
        playerLayout = (TopPagePlayerLayout) findViewById(R.id.pcl_video_controller);
        backButton = (ImageView) findViewById(R.id.iv_video_back);
        emptyTipsView = (TextView) findViewById(R.id.tv_empty_tips);
        uploadButton = (TextView) findViewById(R.id.tv_btn_upload);
        emptyImageView = (ImageView) findViewById(R.id.iv_empty);
        dealLayout = (FrameLayout) findViewById(R.id.fl_video_deal);
        deleteButton = (TextView) findViewById(R.id.tv_delete);
        reuploadButton = (TextView) findViewById(R.id.tv_reupload);
        errorView = (VideoStateView) findViewById(R.id.v_video_error);
    }

    /**
     * 初始化播放器，并按审核状态和视频地址显示对应的页面状态
     */
    public void initPlayer() {
        initViews();
        // The player draws into aspectRatioLayout and reports its events to a new
        // VideoPlayerCallback.
        videoPlayerManager = new VideoPlayerManager(this, aspectRatioLayout,
                new VideoPlayerCallback());
        playerLayout.setControlCallBack(new PlayerControlListener());
        playerLayout.setChangeScreenMargin(false);
        playerLayout.setActionClickViewVisible(true);
        videoManager = SkeletonDI.getInstance().getDialogFactory();
        // The audit state takes priority over the URL. For example, auditState 1 with a URL still
        // shows the auditing page, while auditState 0 with a null URL shows the empty page.
        if (auditState == 1) {
            showAuditingState();
        } else if (TextUtils.isEmpty(videoUrl)) {
            showEmptyState();
        } else {
            showPlayerState();
        }
    }

    /**
     * Sets the source and prepares the player; onPrepared then seeks to currentPosition if it is
     * above 0. This is used for the first show, for restarts and for seeks on an inactive player.
     */
    private void startPlayback() {
        videoPlayerManager.setDataSource(videoUrl);
        videoPlayerManager.prepare();
    }

    /**
     * Also used after a successful delete; it hides both the player and the delete and re-upload
     * layout, and only this state shows the upload button.
     */
    private void showEmptyState() {
        playerContainer.setVisibility(View.GONE);
        emptyImageView.setVisibility(View.VISIBLE);
        emptyImageView.setImageResource(R.drawable.icon_status_video);
        emptyTipsView.setVisibility(View.VISIBLE);
        // The hint text depends on whether the app config reports a guest user.
        if (!SkeletonDI.getInstance().getAppConfig().isGuest()) {
            emptyTipsView.setText("女生建议上传15~30s的自拍视频，男生建议上传自拍视频或1分钟内的精彩游戏视频");
        } else {
            emptyTipsView.setText("建议上传15~30s的个人视频，展示你的独特魅力");
        }
        // Colour and size are set in each state because the empty and auditing pages share
        // emptyTipsView, with grey 14 sp here and darker 16 sp text for auditing.
        emptyTipsView.setTextColor(Color.parseColor("#999999"));
        emptyTipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        uploadButton.setVisibility(View.VISIBLE);

        dealLayout.setVisibility(View.GONE);
    }

    /**
     * Shows no action at all: upload, delete and re-upload are all hidden while the video is being
     * audited.
     */
    private void showAuditingState() {
        playerContainer.setVisibility(View.GONE);

        emptyImageView.setVisibility(View.VISIBLE);
        emptyImageView.setImageResource(R.drawable.icon_status_wait_audit);
        emptyTipsView.setVisibility(View.VISIBLE);
        emptyTipsView.setText("视频正在审核，请耐心等待哦");
        emptyTipsView.setTextColor(Color.parseColor("#333333"));
        emptyTipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        uploadButton.setVisibility(View.GONE);
        dealLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the player and its action layout, then starts playback at once.
     */
    private void showPlayerState() {
        playerContainer.setVisibility(View.VISIBLE);

        emptyImageView.setVisibility(View.GONE);
        emptyTipsView.setVisibility(View.GONE);
        uploadButton.setVisibility(View.GONE);

        dealLayout.setVisibility(View.VISIBLE);
        startPlayback();
    }

    /**
     * 设置页面全屏
     *
     * @param isFullScren
     */
    public void setFullScreen(boolean isFullScren) {
        if (isFullScren) {
            isFullScreen = true;
            hideToolBar();
            initStatusBar(0, true);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            backButton.setVisibility(View.VISIBLE);
            if (videoPlayerManager.isLandscape() && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (!videoPlayerManager.isLandscape() && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            playerLayout.setIsFullScreen(true);
        } else {
            isFullScreen = false;
            showToolBar();
            initStatusBar(0, true);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (videoPlayerManager.isLandscape() && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            backButton.setVisibility(View.GONE);
            playerLayout.setIsFullScreen(false);
        }
        // The follow-up task gets the same flag and runs on the main thread 100 ms later, after
        // the window flags and orientation request made above.
        ThreadUtils.runOnMainDelayed(new HunterVideoShowRunnable(this, isFullScren), 100);
    }

    /**
     * 更新视频的播放窗口大小
     *
     * @param isFullScreen
     */
    public final void updatePlayerSize(boolean isFullScreen) {
        if (isFullScreen) {
            ViewGroup.LayoutParams layoutParams = playerContainer.getLayoutParams();
            layoutParams.width = DensityUtils.getScreenWidth(this);
            layoutParams.height = DensityUtils.getScreenHeight(this);
            playerContainer.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = playerContainer.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = DensityUtils.dpToPx(this, 210);
            playerContainer.setLayoutParams(layoutParams);
        }
    }


    /**
     * 播放控制栏的回调
     */
    class PlayerControlListener implements PlayerControlCallback {
        private PlayerControlListener() {
        }

        @Override
        public void onPlayPauseClick() {
            // An inactive or finished player restarts from the beginning; otherwise the click
            // toggles between start and pause.
            if (!videoPlayerManager.isPlayerActive() || videoPlayerManager.isCompleted()) {
                Logger2.logCallerMessage("重头开始播放");
                // The position is cleared before startPlayback so onPrepared does not seek back to
                // where the last play stopped.
                currentPosition = 0;
                resetPlayProgress();
                startPlayback();
            } else {
                if (videoPlayerManager.isPaused()) {
                    Logger2.logCallerMessage("暂停中，点击播放");
                    videoPlayerManager.start();
                } else {
                    Logger2.logCallerMessage("播放中，点击暂停");
                    videoPlayerManager.pause();
                }
            }
        }

        @Override
        public void onSeek(int value) {
            // Shows the loading overlay and restarts surface counting in both branches, so the
            // overlay is hidden again once frames arrive.
            resetPlayProgress();
            // An inactive player cannot seek, so the target is stored and applied in onPrepared.
            // For example, seeking to 5000 while stopped sets currentPosition to 5000, prepares,
            // then seekTo(5000) runs.
            if (!videoPlayerManager.isPlayerActive()) {
                Logger2.logCallerMessage(
                        "hehaodong manuallySeekTo !videoPlayerManager.isPlayerActive() == true");
                currentPosition = value;
                startPlayback();
            } else {
                videoPlayerManager.seekTo(value);
            }
        }

        @Override
        public void onFullScreenChanged(boolean isFullScreen) {

        }

        @Override
        public void onControlClick(String tag, View v) {
            switch (tag) {
                case "tag_full_switch_click":
                    // The toggle reads the control layout's own full-screen flag, not the activity
                    // field.
                    setFullScreen(!playerLayout.isFullScreen());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full screen, back only leaves full screen and the key is consumed; otherwise the
        // default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && isFullScreen) {
            setFullScreen(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDeleteSuccess() {
        // The video fields are cleared and the player is reset, so the page shows the empty state,
        // and RESULT_OK tells the caller the video changed.
        videoUrl = "";
        videoPic = "";
        videoId = 0;
        videoPlayerManager.reset();
        showEmptyState();
        setResult(RESULT_OK);
    }

    @Override
    public void showError(String msg) {
        SkeletonDI.getInstance().getToastManager().showToast(msg);
    }

    /**
     * 播放器事件回调
     */
    class VideoPlayerCallback implements PlayerCallback {
        private VideoPlayerCallback() {
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onPrepared() {
            // Only positive positions are sought; a fresh start at 0 plays from the beginning.
            if (currentPosition > 0) {
                Logger2.logCallerMessage("seekTo:" + currentPosition);
                videoPlayerManager.seekTo(currentPosition);
            }
        }

        @Override
        public void onStateChanged(boolean ready, int playWhenReady) {
            // The control layout is updated first so its buttons reflect the new state even when
            // playback is paused below.
            playerLayout.onPlayerStateChanged(ready, playWhenReady);
            // If the network has dropped while playing, playback is paused and the no-network view
            // replaces the controls.
            if (!NetworkManager.getInstance().isNetworkConnected() && videoPlayerManager.isPlaying()) {
                videoPlayerManager.pause();
                errorView.showNoNetwork();
                playerLayout.setControlBarVisibility(false);
            }
            if (ready && playWhenReady == 2) {
                resetPlayProgress();
            }
        }

        @Override
        public void onCompletion() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onProgress(long playedTime, long totalDuration, int percent) {
            // The latest position is kept so onPrepared can seek back to it if the player is
            // prepared again.
            currentPosition = playedTime;
            playerLayout.onProgressChanged(playedTime, totalDuration, percent);
            // The totalDuration > 0 check keeps a duration that is still 0 from stopping playback
            // at time 0.
            if (playedTime >= totalDuration && totalDuration > 0) {
                videoPlayerManager.stop();
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (isFullScreen) {
                // Full screen is re-applied because the new size can change whether the video is
                // landscape, which decides the requested orientation.
                setFullScreen(true);
            }
            // The layout takes the video's width-to-height ratio; for example 1280 by 720 gives
            // about 1.78.
            float ratio = width * 1.0f / height;
            aspectRatioLayout.setAspectRatio(ratio);
        }

        @Override
        public void onSurfaceUpdated() {
            // Counting only runs from 0 to 2 after resetPlayProgress. The first update moves it to
            // 1 without hiding anything, the second and third (2 and 3) hide the loading view, and
            // later updates are ignored until the next reset. Each counted update also cancels the
            // load timeout.
            if (surfaceUpdateCount < 3 && surfaceUpdateCount >= 0) {
                surfaceUpdateCount++;
                if (surfaceUpdateCount > 1) {
                    Logger2.logCallerMessage("onSurfaceUpdate");
                    errorView.hide();
                    playerLayout.setActionClickViewVisible(true);
                }
                HandlerUtil.removeCallbacks(loadTimeoutTask);
            }
        }

        @Override
        public boolean onError(int what, int extra) {
            // The timeout is cancelled so it cannot later replace the error view with the timeout
            // view.
            HandlerUtil.removeCallbacks(loadTimeoutTask);
            playerLayout.setControlBarVisibility(false);
            if (!NetworkManager.getInstance().isNetworkConnected()) {
                errorView.showNoNetwork();
            } else {
                errorView.showError();
            }
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoPublishEvent publishEvent) {
        videoPlayerManager.stop();
        showAuditingState();
        setResult(RESULT_OK);
    }

    /**
     * Starts surface counting at 0 and shows the loading overlay with the controls hidden until
     * onSurfaceUpdated counts a second update.
     */
    private void resetPlayProgress() {
        surfaceUpdateCount = 0;
        errorView.showLoading();
        playerLayout.setControlBarVisibility(false);
    }

    /**
     * Stops the player and shows the timeout view; onSurfaceUpdated and onError cancel it through
     * HandlerUtil.removeCallbacks.
     */
    private Runnable loadTimeoutTask = new Runnable() {
        @Override
        public void run() {
            Logger2.logCallerMessage("播放加载超时");
            videoPlayerManager.stop();
            errorView.showTimeout();
            playerLayout.setControlBarVisibility(false);
        }
    };

    /**
     * Builds the launch intent with all four extras read in onCreate.
     */
    public static Intent createIntent(Activity activity, int auditState, int id, String videoPic, String videoUrl) {
        Intent intent = new Intent(activity, HunterVideoShowActivity.class);
        intent.putExtra(EXTRA_VIDEO_AUDIT_STATE, auditState);
        intent.putExtra(EXTRA_VIDEO_ID, id);
        intent.putExtra(EXTRA_VIDEO_PIC, videoPic);
        intent.putExtra(EXTRA_VIDEO_URL, videoUrl);
        return intent;
    }

    /**
     * Sets an empty picture and id 0. FLAG_ACTIVITY_NEW_TASK is added when the context is not an
     * Activity, as Android requires for starting an activity from a non-activity context.
     */
    public static Intent createUrlIntent(Context context, String videoUrl, int auditState) {
        Intent intent = new Intent(context, HunterVideoShowActivity.class);
        intent.putExtra(EXTRA_VIDEO_AUDIT_STATE, auditState);
        intent.putExtra(EXTRA_VIDEO_URL, videoUrl);
        intent.putExtra(EXTRA_VIDEO_PIC, "");
        intent.putExtra(EXTRA_VIDEO_ID, 0);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
