/*
 * Previews a local video before publishing it, with tap-to-toggle controls, a seek bar and a cover
 * frame. It then either uploads the video from this screen (publish type 0) or hands the media
 * back to the caller (publish type 1, the default). onCreate reads the intent and attaches a
 * CoverPresenter that extracts and saves a cover frame. It also builds a VideoPlayerManager whose
 * PreviewPlayerCallback drives the overlay, and starts a background Timer that pushes position
 * updates to the UI thread. Upload progress and completion arrive through an UploadManager
 * listener, matched by the upload id returned when the upload starts, and onDestroy stops the
 * timer, releases the player and removes any unfinished upload.
 */
package com.privetix.medialibrary.video.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privetix.base.view.BaseActivity;
import com.privetix.medialibrary.R;
import com.privetix.medialibrary.video.entity.VideoPublishEvent;
import com.welretra.uilibrary.aspectratioview.AspectRatioFrameLayout;
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;
import com.privetix.ui.glideprogress.CircleProgressView;

import java.io.File;
import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ClickCallback;
import com.luck.picture.lib.compress.OnCompressListener;
import unnamed.CoverPresenter;
import unnamed.CoverView;
import unnamed.AppDialogManager;
import unnamed.EventBusHelper;
import unnamed.FileUtils3;
import unnamed.IntPair;
import unnamed.Logger2;
import unnamed.NetworkUtils2;
import unnamed.PlaybackCallback;
import unnamed.PlayerCallback;
import unnamed.ShareResultListener;
import unnamed.SkeletonDI;
import unnamed.SwitchState;
import unnamed.ToastUtils3;
import unnamed.UploadManager.UploadListener;
import unnamed.UploadManager;
import unnamed.VideoPlayer2;
import unnamed.VideoPlayerManager;

/**
 * Implements CoverView so the presenter can call back showCoverFrame, setSavingState and
 * onLoading. The activity itself is the click and seek-bar listener for the views wired in
 * initViews.
 */
public class VideoEditPreviewActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CoverView {

    /**
     * Read from the "mediaInfo" extra that createIntent packs. Its path, size and duration feed
     * the player, the upload and the duration limits.
     */
    private LocalMedia media;
    private static final String TAG = "VideoEditPreviewActivity";
    public static final String EXTRA_PUBLISH_TYPE = "publish_type";
    /**
     * Period of the progress Timer, so position and time labels refresh at most five times a
     * second while playing.
     */
    private static final int PROGRESS_PERIOD_MS = 200;
    /**
     * Delay before hideBarRunnable runs after each resetHideTimer call.
     */
    private static final long HIDE_BAR_DELAY_MS = 2000L;

    private TextView loadingTextView;
    private TextView cancelTextView;
    private ProgressBar loadingProgressBar;
    private RelativeLayout fullScreenVideoLayout;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private RelativeLayout bottomControlLayout;
    private ImageView centralPlayButton;
    private ImageView centralPauseButton;
    private RelativeLayout centralButtonLayout;
    private RelativeLayout secondaryLayout;
    private TextView nextStepView;

    private Timer progressTimer;
    private SeekBar seekBar;
    private CoverPresenter presenter;
    private ImageView coverImageView;
    private File coverFile;
    private CircleProgressView uploadProgressView;
    private RelativeLayout uploadingLayout;
    private AppDialogManager loadingDialog;
    /**
     * 0 means upload from this screen and 1 means return RESULT_OK to the caller. Any other value
     * leaves the labels unchanged, passes checkDuration and makes the next-step tap do nothing.
     */
    private int publishType = 1;
    /**
     * Stays empty until the upload start callback supplies an id. Every listener callback and
     * cancel path checks it is non-empty before parsing it as a long. A non-empty value makes the
     * next upload tap resume instead of start.
     */
    private String uploadId = "";
    private UploadManager uploadManager;
    /**
     * Set only when onComplete matches the current id. onDestroy removes the upload while this is
     * still false.
     */
    private boolean uploadFinished = false;

    private VideoPlayer2 videoPlayer;
    private AspectRatioFrameLayout aspectRatioLayout;

    /**
     * Tracks whether the bottom bar is shown, so a tap on the video toggles it.
     */
    private boolean controlsVisible = false;
    /**
     * Set in onPrepared. Once true, buffering reports from onStateChanged no longer show the
     * spinner.
     */
    private boolean playbackStarted = false;
    /**
     * Holds -1 until showBuffering sets it to 0. onSurfaceUpdated then counts frame updates and
     * hides the overlay on the second and third, staying at 3 until the next seek or buffer resets
     * it.
     */
    private int surfaceReadyCount = -1;

    /**
     * Hides the controls only while playing or buffering, so a paused video keeps its play button
     * and bar visible after the delay.
     */
    private Runnable hideBarRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoPlayer.isPlaying() || videoPlayer.isBuffering()) {
                Logger2.logCallerMessage("hideBarRunnable run hideBar");
                hideControls();
            }
        }
    };
    private PlayerCallback playerEventHandler;
    /**
     * Posts hideBarRunnable on the main thread. onDestroy clears pending posts and drops the
     * reference.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the IntPair(1, 0) posted in onDestroy, bracketing this screen's lifetime for
        // any subscriber.
        EventBusHelper.post(new IntPair(1, 1));
        setContentView(R.layout.activity_video_edit_preview);
        // Must be read before initViews and initPreviewData, which both branch on it.
        publishType = getIntent().getIntExtra(EXTRA_PUBLISH_TYPE, 1);

        presenter = new CoverPresenter();
        presenter.attachView(getPresenterManager(), this);

        // Views are bound first because initPreviewData hands aspectRatioLayout to the player and
        // sets label text.
        initViews();
        initPreviewData();

        // The timer starts before the player is prepared. Its task does nothing until isPlaying is
        // true.
        startProgressTimer();
        // Registers for the SwitchState events handled in onMessageEvent. Unregistering is the
        // last step of onDestroy.
        EventBusHelper.register(this);
    }

    /**
     * Requires the intent extras to hold a "mediaInfo" parcelable. Sets the labels by publish
     * type, requests a cover frame, prepares the player and fetches the upload manager.
     */
    private void initPreviewData() {
        uploadFinished = false;
        media = getIntent().getExtras().getParcelable("mediaInfo");
        if (publishType == 0) {
            nextStepView.setText("上传视频");
            // For type 0, the label is the formatted file size followed by a clickable cancel link
            // built from a span.
            SpannableStringBuilder builder = new SpannableStringBuilder("视频共" + FileUtils3.formatFileSize(media.size) + "  ");
            SpannableStringBuilder cancel = new SpannableStringBuilder("取消上传");
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    //隐藏上传布局
                    uploadingLayout.setVisibility(View.GONE);
                    //如果已知取消上传
                    if (!TextUtils.isEmpty(uploadId)) {
                        // Stops the upload but keeps uploadId, so tapping next again resumes the
                        // same upload through resumeUpload.
                        uploadManager.stopUpload(Long.parseLong(uploadId));
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    //去掉span 后续的下划线
                    ds.setUnderlineText(false);
                    //设置颜色
                    ds.setColor(Color.parseColor("#4A90E2"));
                }
            };
            // The span covers the whole cancel text. INCLUSIVE_EXCLUSIVE means text inserted at
            // its start joins the span, but text appended after it does not.
            cancel.setSpan(clickableSpan, 0, cancel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(cancel);
            // LinkMovementMethod routes taps on the TextView to the ClickableSpan; without it the
            // link would not respond.
            cancelTextView.setMovementMethod(new LinkMovementMethod());
            cancelTextView.setText(builder);
        } else if (publishType == 1) {
            nextStepView.setText("下一步");
        }
        presenter.extractCoverFrame(media);
        // PreviewPlayerCallback receives the player events for this screen. The player renders
        // into aspectRatioLayout, which initViews emptied.
        videoPlayer = new VideoPlayerManager(this, aspectRatioLayout, new PreviewPlayerCallback());
        videoPlayer.setDataSource(media.getPath(), false);
        videoPlayer.prepare();
        uploadManager = SkeletonDI.getInstance().getUploadModule().getUploadManager();

    }

    /**
     * Applies the same title, colors and status-bar color as initActionBarView, but without the
     * back handler.
     */
    private void setupActionBar() {
        getActionBarView()
                .setTitleColor(Color.parseColor("#FFFFFF"))
                .setBackVisible(true)
                .setTitle("预览");
        setActionBarStatus(R.color.activity_video_edit_preview_bg);
    }

    /**
     * Routes the back arrow to closePreview, which only finishes the activity.
     */
    @Override
    protected void initActionBarView() {
        super.initActionBarView();
        getActionBarView()
                .setTitleColor(Color.parseColor("#FFFFFF"))
                .setBackVisible(true)
                .setTitle("预览")
                .setBackClickListener(v -> closePreview());
        setActionBarStatus(R.color.activity_video_edit_preview_bg);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Binds views and wires listeners. The seek bar starts disabled and is enabled only when the
     * player reports state 3 with playWhenReady false.
     */
    private void initViews() {
        fullScreenVideoLayout = findViewById(R.id.rl_video_layout_full_screen);
        currentTimeView = findViewById(R.id.tv_cur_time_full_screen);
        totalTimeView = findViewById(R.id.tv_total_time_full_screen);
        nextStepView = findViewById(R.id.tv_next);
        loadingTextView = findViewById(R.id.tv_loading);
        seekBar = findViewById(R.id.controler_seek_full_screen);
        bottomControlLayout = findViewById(R.id.rl_control_buttom_full_screen);
        loadingProgressBar = findViewById(R.id.pb_loading_full_screen);
        centralButtonLayout = findViewById(R.id.rl_central_button_full_screen);
        centralPlayButton = findViewById(R.id.iv_central_play_full_screen);
        centralPauseButton = findViewById(R.id.iv_central_pause_full_screen);
        coverImageView = findViewById(R.id.iv_preview);
        uploadProgressView = findViewById(R.id.cpv_progress);
        cancelTextView = findViewById(R.id.tv_cancel);
        uploadingLayout = findViewById(R.id.rl_uploading);
        aspectRatioLayout = findViewById(R.id.fl_video_play);
        centralPlayButton.setOnClickListener(this);
        centralPauseButton.setOnClickListener(this);
        aspectRatioLayout.setOnClickListener(this);
        nextStepView.setOnClickListener(this);
        coverImageView.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setEnabled(false);
        // Clears the container before initPreviewData gives it to the player.
        aspectRatioLayout.removeAllViews();
        // Type 0 gets a right-hand action that finishes with RESULT_OK without uploading anything.
        if (publishType == 0) {
            getActionBarView().setRightText("取消").setRightTextColor(Color.parseColor("#FFFFFF")).setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoEditPreviewActivity.this.setResult(RESULT_OK);
                    VideoEditPreviewActivity.this.finish();
                }
            });
        }
    }

    public void onPreviewDismissed() {
    }

    @Override
    public void showCoverFrame(Bitmap bitmap) {
        // The name uses the current time in whole seconds, so two covers saved within the same
        // second share one path.
        coverFile = new File(getCacheDir(), "coverCache" + System.currentTimeMillis() / 1000 + ".jpg");
        // The presenter writes the bitmap to coverFile; on success, the saved file is loaded into
        // the preview image.
        presenter.saveCoverImage(this, bitmap, coverFile, new OnCompressListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // Skips loading into the view once the activity is finishing, since the callback
                // can arrive after the user has left.
                if (VideoEditPreviewActivity.this == null || VideoEditPreviewActivity.this.isFinishing()) {
                    return;
                }
                SkeletonDI.getInstance().getImageLoader().load(file.getAbsolutePath(), coverImageView);
            }

            @Override
            public void onError(Throwable e) {

            }

        });
    }

    @Override
    public void setSavingState(boolean isSaving) {
        // The dialog manager is fetched once and reused for every later show and dismiss.
        if (loadingDialog == null) {
            loadingDialog = SkeletonDI.getInstance().getDialogFactory();
        }
        if (isSaving) {
            loadingDialog.showLoading(this, "加载中");
        } else {
            loadingDialog.dismissDialog();
        }
    }

    /**
     * true shows the play button and hides pause; false does the reverse. Callers pass true
     * whenever playback is paused, ended or not yet started. Both cases also clear the loading
     * indicators.
     */
    private void showPlayState(boolean isPlaying) {
        centralButtonLayout.setVisibility(View.VISIBLE);
        loadingProgressBar.setVisibility(View.GONE);
        loadingTextView.setVisibility(View.GONE);
        if (isPlaying) {
            centralPauseButton.setVisibility(View.INVISIBLE);
            centralPlayButton.setVisibility(View.VISIBLE);
        } else {
            centralPauseButton.setVisibility(View.VISIBLE);
            centralPlayButton.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Formats milliseconds as mm:ss; for example, 125000 ms gives 2 minutes and 5 seconds,
     * "02:05". Minutes wrap at 60 and hours are dropped, so 3700000 ms shows "01:40".
     */
    private String formatTime(long time) {
        String strRet = "00:00";

        try {
            strRet = MessageFormat.format("{0,number,00}:{1,number,00}", time / 1000 / 60 % 60, time / 1000 % 60);

        } catch (Exception e) {

        }

        // Falls back to "00:00" when formatting throws.
        return strRet;
    }

    /**
     * Blocks taps on the video while loading. Resetting surfaceReadyCount to 0 arms
     * onSurfaceUpdated to hide the overlay once frames arrive again.
     */
    private void showBuffering() {
        aspectRatioLayout.setClickable(false);
        surfaceReadyCount = 0;
        loadingProgressBar.setVisibility(View.VISIBLE);
        centralButtonLayout.setVisibility(View.GONE);
    }

    /**
     * Restores the central buttons and the next-step label. Unlike hideControls, it leaves the
     * bottom bar and video clickability alone.
     */
    private void hideBuffering() {
        loadingProgressBar.setVisibility(View.GONE);
        loadingTextView.setVisibility(View.GONE);
        centralButtonLayout.setVisibility(View.VISIBLE);
        nextStepView.setVisibility(View.VISIBLE);
        onLoading();
    }


    @Override
    public void onLoading() {

    }


    private void closePreview() {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_central_play_full_screen) {
            // Hides the cover image so the video surface shows. resetHideTimer schedules the
            // overlay to hide after two seconds of playback.
            coverImageView.setVisibility(View.GONE);
            videoPlayer.start();
            resetHideTimer();
            showPlayState(false);
        } else if (id == R.id.iv_central_pause_full_screen) {
            // The hide timer is not reset here; a pending hide finds the player paused and leaves
            // the controls up.
            videoPlayer.pause();
            showPlayState(true);
        } else if (id == R.id.fl_video_play) {
            if (controlsVisible) {
                hideControls();
            } else {
                showControls();
            }
        } else if (id == R.id.tv_next) {
            // Checks the file still exists on disk before validating duration; a missing file only
            // shows a toast.
            File file = new File(media.getPath());
            if (file == null || !file.exists()) {
                ToastUtils3.showToast(this, "视频不存在");
            } else {
                if (checkDuration(media)) {
                    if (publishType == 0) {
                        // Shows the progress overlay before uploadVideo, which hides it again if
                        // there is no network.
                        uploadingLayout.setVisibility(View.VISIBLE);
                        uploadVideo();
                    } else if (publishType == 1) {
                        // Returns the launching intent, which still holds the "mediaInfo" extra,
                        // as the result.
                        VideoEditPreviewActivity.this.setResult(RESULT_OK, getIntent());
                        VideoEditPreviewActivity.this.finish();
                    }
                }
            }
        }
    }

    /**
     * Limits are in milliseconds: 15*60*1000 = 900000 for type 1 and 5*60*1000 = 300000 for type
     * 0. A 400000 ms video passes as type 1 but is rejected with a dialog as type 0. A video
     * exactly at the limit passes because the comparison is strict.
     */
    private boolean checkDuration(LocalMedia media) {
        boolean result = true;
        if (publishType == 1) {
            if (media.getDuration() > 15 * 60 * 1000) {
                SkeletonDI.getInstance().getCommonDialogManager().createLegacyDialog(this, (CharSequence) null, "视频不能超过15分钟", "知道啦", (ClickCallback) null);
                result = false;
            }
        } else if (publishType == 0) {
            if (media.getDuration() > 5 * 60 * 1000) {
                SkeletonDI.getInstance().getCommonDialogManager().createLegacyDialog(this, (CharSequence) null, "视频不能超过5分钟", "知道啦", (ClickCallback) null);
                result = false;
            }
        }
        return result;
    }

    /**
     * Without a network, it shows a toast and hides the overlay. With a known uploadId it resumes
     * that upload; otherwise it registers a listener and starts a new upload of the cover path and
     * video path.
     */
    private void uploadVideo() {
        if (!NetworkUtils2.isNetworkAvailable(SkeletonDI.getInstance().getAppContext())) {
            SkeletonDI.getInstance().getToastManager().show("没有网络，无法上传视频");
            uploadingLayout.setVisibility(View.GONE);
        } else {
            //如果上传id不空，继续上传
            if (!TextUtils.isEmpty(uploadId)) {
                uploadManager.resumeUpload(Long.parseLong(uploadId));
            } else {
                //增加监听器
                uploadManager.addUploadListener(new UploadListener() {
                    @Override
                    public void onInfo(String s) {

                    }

                    @Override
                    public void onFailed(long id, String s) {
                        // onFailed does not compare ids, so any failure reported to this listener
                        // resets the overlay and progress.
                        uploadingLayout.setVisibility(View.GONE);
                        uploadProgressView.setProgress(0);
                        SkeletonDI.getInstance().getToastManager().show("上传失败，请重试");
                        uploadFinished = false;
                    }

                    @Override
                    public void onProgress(long id, double progress) {
                        if (!TextUtils.isEmpty(uploadId) && Long.parseLong(uploadId) == id) {
                            // Progress arrives as a fraction; 0.42 becomes 42 on the circle view.
                            uploadProgressView.setProgress((int) (100 * progress));
                        }
                    }

                    @Override
                    public void onComplete(long id, String videoId) {
                        if (!TextUtils.isEmpty(uploadId) && Long.parseLong(uploadId) == id) {
                            // Marked finished before finish so onDestroy keeps the upload. The
                            // activity then posts VideoPublishEvent and closes with RESULT_OK.
                            uploadFinished = true;
                            EventBusHelper.post(new VideoPublishEvent());
                            VideoEditPreviewActivity.this.setResult(RESULT_OK);
                            VideoEditPreviewActivity.this.finish();
                        }
                    }
                });
                // If no cover has been saved yet, this only names a path; nothing is written to it
                // here.
                if (coverFile == null) {
                    coverFile = new File(getCacheDir(), "coverCache" + System.currentTimeMillis() / 1000 + ".jpg");
                }
                //开启上传
                uploadManager.startUpload(coverFile.getAbsolutePath(), media.getPath(), "我发布了个人视频介绍，快来看看哦~", media.getDuration(), "5392", "0", "猎人专区", 0, null, new ShareResultListener() {
                    @Override
                    public void onSuccess(String uploadID, String host) {
                        // The id arrives as a string and is kept for matching listener events and
                        // for cancel, resume and cleanup.
                        uploadId = uploadID;
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        SkeletonDI.getInstance().getToastManager().show("上传失败，请重试");
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger2.logCallerMessage("onResume");
        // Shows the play button because onPause pauses the player and nothing here resumes it.
        showPlayState(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger2.logCallerMessage("onPause");
        // Drops any pending hide so the overlay stays up while paused.
        handler.removeCallbacks(hideBarRunnable);
        videoPlayer.pause();
        showPlayState(true);
    }

    @Override
    protected void onDestroy() {
        Logger2.logCallerMessage("onDestroy()");
        // The timer is cancelled before the player is released, so no new tick is scheduled
        // against it.
        if (progressTimer != null) {
            progressTimer.purge();
            progressTimer.cancel();
            progressTimer = null;
        }
        handler.removeCallbacks(hideBarRunnable);
        handler = null;
        videoPlayer.destroy();
        super.onDestroy();
        //上传没完成，销毁之
        if (!uploadFinished && !TextUtils.isEmpty(uploadId)) {
            uploadManager.removeUpload(Long.parseLong(uploadId));
            //检测发布状态
            SkeletonDI.getInstance().getPublishChecker().checkPublishStatus(Long.parseLong(uploadId));
        }
        EventBusHelper.post(new IntPair(1, 0));
        EventBusHelper.unregister(this);
    }

    /**
     * Runs on the Timer's own thread every 200 ms, starting immediately. It reads position and
     * duration there and posts updateProgress to the UI thread, because views may only be changed
     * on that thread. Exceptions from the player are printed, and the next tick still runs.
     */
    private void startProgressTimer() {
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (videoPlayer != null && videoPlayer.isPlaying()) {
                    try {
                        final long position = videoPlayer.getCurrentPosition();
                        final long duration = videoPlayer.getDuration();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateProgress(position, duration);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 0, PROGRESS_PERIOD_MS);
    }

    /**
     * Restarts the hide delay on each call. The central button shows only while the loading
     * spinner is not on screen.
     */
    private void showControls() {
        resetHideTimer();
        if (!loadingProgressBar.isShown()) {
            centralButtonLayout.setVisibility(View.VISIBLE);
        } else {
            centralButtonLayout.setVisibility(View.GONE);
        }
        bottomControlLayout.setVisibility(View.VISIBLE);
        controlsVisible = true;
    }

    /**
     * Also clears the loading state and makes the video tappable again after showBuffering
     * disabled it. While playing, the central button is hidden; otherwise it stays so the user can
     * press play.
     */
    private void hideControls() {
        loadingProgressBar.setVisibility(View.GONE);
        loadingTextView.setVisibility(View.GONE);
        nextStepView.setVisibility(View.VISIBLE);
        onLoading();
        aspectRatioLayout.setClickable(true);
        if (videoPlayer.isPlaying()) {
            centralButtonLayout.setVisibility(View.GONE);
        } else {
            centralButtonLayout.setVisibility(View.VISIBLE);
        }
        bottomControlLayout.setVisibility(View.GONE);
        controlsVisible = false;
    }

    /**
     * Removing first keeps only one hide pending, so repeated taps push the deadline out rather
     * than stacking runs.
     */
    private void resetHideTimer() {
        cancelHideTimer();
        handler.postDelayed(hideBarRunnable, HIDE_BAR_DELAY_MS);
    }

    private void cancelHideTimer() {
        handler.removeCallbacks(hideBarRunnable);
    }

    /**
     * Scales the position into seek-bar units; at 30000 of 120000 ms with a max of 100, the bar
     * goes to 25.
     */
    private void updateProgress(long position, long duration) {
        currentTimeView.setText(formatTime(position));
        totalTimeView.setText(formatTime(duration));
        int maxProgress = seekBar.getMax();
        float percent = (float) position / duration;
        seekBar.setProgress((int) (maxProgress * percent));
    }

    /**
     * Only user drags seek; timer updates call setProgress with fromUser false and fall through.
     * Progress 50 of 100 with a 200000 ms duration seeks to 100000 ms and shows "01:40". When
     * paused, the spinner is cleared straight away.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && videoPlayer != null) {
            showBuffering();
            cancelHideTimer();
            float percent = (float) progress / seekBar.getMax();
            long duration = videoPlayer.getDuration();
            long newPosition = (long) (duration * percent);
            currentTimeView.setText(formatTime(newPosition));
            videoPlayer.seekTo((long) (percent * videoPlayer.getDuration()));
            if (!videoPlayer.isPlaying()) {
                hideBuffering();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * POSTING mode runs this on whichever thread posted the event. A disabled state with a known
     * upload id hides the overlay and stops the upload; without an id it returns early.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    @Override
    public void onMessageEvent(SwitchState event) {
        super.onMessageEvent(event);
        if (!event.getEnabled()) {
            if (uploadId == null || uploadId.isEmpty()) {
                return;
            }
            uploadingLayout.setVisibility(View.GONE);
            //如果已知取消上传
            if (!TextUtils.isEmpty(uploadId)) {
                uploadManager.stopUpload(Long.parseLong(uploadId));
            }
        }
    }


    /**
     * Maps VideoPlayerManager events to overlay changes, reading and writing the activity's fields
     * directly.
     */
    class PreviewPlayerCallback implements PlayerCallback {
        private PreviewPlayerCallback() {
        }

        @Override
        public void onPrepared() {
            // Marks playback as started, so later buffering reports in onStateChanged skip the
            // spinner.
            playbackStarted = true;
            showPlayState(true);
            hideBuffering();
        }

        @Override
        public void onReleased() {
            // Shows the cover again when the player is released.
            coverImageView.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean onError(int what, int extra) {
            // Resets the bar and time to zero and forces the controls on so the user can press
            // play again.
            SkeletonDI.getInstance().getToastManager().show("播放异常！");
            seekBar.setProgress(0);
            currentTimeView.setText(formatTime(0));
            showControls();
            return false;
        }

        @Override
        public void onVideoSizeChanged(int videoWidth, int videoHeight) {
            Logger2.info("lg.VideoPlayerCallBack", "onVideoSizeChanged(VideoPlayerCallBack.java:227)" + videoWidth + " " + videoHeight);
            // The ratio is width over height; 1920x1080 gives about 1.78 for the aspect-ratio
            // container.
            aspectRatioLayout.setAspectRatio(videoWidth * 1.0F / videoHeight);
        }

        @Override
        public void onStateChanged(boolean playWhenReady, int playbackState) {
            // 3: ready
            if ((!playWhenReady) && playbackState == 3) {
                Logger2.info("lg.VideoPlayerCallBack", "onStateChanged(VideoPlayerCallBack.java:208)");
                seekBar.setEnabled(true);
            }
            // 4: playback ended
            if (playbackState == 4) {
                Logger2.logCallerMessage("mediaPlayer onCompletion");
                seekBar.setProgress(0);
                currentTimeView.setText(formatTime(0));
                // On end, rewinds to zero and pauses, so the next play starts from the beginning.
                videoPlayer.seekTo(0L);
                videoPlayer.pause();
                showPlayState(true);
                showControls();
            }
            // 2: buffering
            if (!playWhenReady && playbackState == 2 && !playbackStarted) {
                showBuffering();
            }
        }

        @Override
        public void onProgress(long position, long duration, int bufferPercentage) {
        }

        @Override
        public void onSurfaceCreated() {

        }

        @Override
        public void onSurfaceUpdated() {
            // Counts only while armed (0 to 2). The first update after a buffer is skipped and the
            // next two hide the overlay; at 3 it stops until showBuffering rearms it.
            if (surfaceReadyCount < 3 && surfaceReadyCount >= 0) {
                ++surfaceReadyCount;
                if (surfaceReadyCount > 1) {
                    Logger2.logCallerMessage("onSurfaceUpdate");
                    hideControls();
                }
            }
        }

        @Override
        public void onSurfaceDestroyed() {
        }
    }

    /**
     * Adapts PlaybackCallback events to playerEventHandler, dropping extras such as playWhenReady
     * on prepare and the pixel-ratio arguments on size change.
     */
    class VideoPlayerListener implements PlaybackCallback {
        private VideoPlayerListener() {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            playerEventHandler.onStateChanged(playWhenReady, playbackState);
        }

        @Override
        public void onProgressUpdate(long position, long duration, int bufferPercentage) {
            playerEventHandler.onProgress(position, duration, bufferPercentage);
        }

        @Override
        public void onPrepared(boolean playWhenReady) {
            Logger2.logCaller();
            playerEventHandler.onPrepared();
        }

        @Override
        public boolean onInfo(int what, int info) {
            if (what == 10001) {
                float rotation = (float) info;
            }

            // Returns false for every info code.
            return false;
        }

        @Override
        public boolean onError(int what, int extra) {
            playerEventHandler.onError(what, extra);
            // Returns true whatever playerEventHandler's onError returns.
            return true;
        }

        @Override
        public void onVideoSizeChanged(int videoWidth, int videoHeight, int pixelWidthHeightRatioNum, float pixelWidthHeightRatioDenom) {
            Logger2.debug(TAG, "onVideoSizeChanged,width:" + videoWidth + ",height:" + videoHeight);
            playerEventHandler.onVideoSizeChanged(videoWidth, videoHeight);
        }

        @Override
        public void onReleased() {
            playerEventHandler.onReleased();
        }
    }

    /**
     * Packs the media under "mediaInfo" and the publish type under EXTRA_PUBLISH_TYPE, the keys
     * that onCreate and initPreviewData read back.
     */
    public static Intent createIntent(Activity activity, LocalMedia media, int publishType) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("mediaInfo", media);
        Intent intent = new Intent(activity, VideoEditPreviewActivity.class);
        intent.putExtras(bundle);
        intent.putExtra(EXTRA_PUBLISH_TYPE, publishType);
        return intent;
    }

}
