/*
 * Plays a locally stored video full screen, with title, description, quality label, a seek bar
 * with elapsed and total time, and a caption line. onCreate binds the views and then reads the
 * serialized video details and file path that newIntent put in the Intent. It prepares the
 * ExoPlayerView and registers a listener whose state callbacks drive the loading spinner, the
 * play/pause icons and the auto-hide of the controls. Two java.util.Timer threads run beside the
 * UI: every 200 ms one pushes the player position to the seek bar, and every 500 ms the other
 * refreshes the caption, each handing view work to the main thread. A Handler posts the delayed
 * hide of the controls, and onDestroy stops timers and callbacks before releasing the player.
 */
package com.privetix.playerpage.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privetix.playerpage.R;
import com.privetix.playerpage.entity.CaptionInfo;
import com.privetix.playerpage.view.component.cleanView.player.ExoPlayerView;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.VideoDetailInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.CaptionLoader;
import unnamed.ObjectSerializer;
import unnamed.ParseUtils;
import unnamed.PlayerListener;
import unnamed.ScreenInfo;
import unnamed.SkeletonDI;
import unnamed.ThreadUtils;
import unnamed.Logger2;

public class PlayDownloadedVideoActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "PlayDownloadedVideoActivity";
    private static final int PROGRESS_PERIOD_MS = 200;
    /**
     * Used for two things: the delay before the controls auto-hide, and the window in which a
     * second Back press exits.
     */
    private static final long HIDE_DELAY_MS = 2000;
    private static final int CAPTION_PERIOD_MS = 500;

    /**
     * Starts true, and only showControls and hideControls change it. Captions are shown only while
     * it is false.
     */
    private boolean controlsVisible = true;
    /**
     * Time of the last Back press that showed the exit hint. Because it starts at 0, the first
     * press always shows the hint.
     */
    private long lastBackPressTime;

    private VideoDetailInfo videoInfo;
    private String videoPath;
    private ExoPlayerView exoPlayerView;
    private RelativeLayout videoLayout;
    private RelativeLayout centralButtonLayout;
    private RelativeLayout bottomControlLayout;
    private RelativeLayout titleLayout;
    private ProgressBar loadingBar;
    private SeekBar seekBar;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private TextView titleText;
    private TextView videoInfoText;
    private TextView clarityText;
    private TextView captionText;
    private Timer progressTimer;
    private ImageView playImage;
    private ImageView pauseImage;
    private ScreenInfo playerEngine;

    private CaptionLoader captionManager;
    /**
     * Stays null until CaptionLoader calls onLoaded, and updateCaptionText shows nothing while it
     * is null or empty.
     */
    private List<CaptionInfo> captions;
    private Timer captionTimer;

    /**
     * Hides the controls only if the video is still playing when the delay ends, so a paused video
     * keeps its controls on screen.
     */
    private Runnable hideControlsRunnable = new Runnable() {

        @Override
        public void run() {
            if (exoPlayerView.getIsPlaying()) {
                Logger2.logCallerMessage("hideBarRunnable run hideBar");
                hideControls();
            }
        }

    };
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run there.
     * onDestroy sets it to null after removing its callbacks.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On Android 8.0, an activity with a translucent or floating theme may not keep a fixed
        // orientation. The orientation is therefore cleared through reflection before
        // super.onCreate checks it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentTheme()) {
                boolean result = clearFixedOrientation();
                Logger2.info("BaseActivity", "onCreate fixOrientation when Oreo, result = " + result);
            }
        }
        // The no-title feature has to be requested before any content is set, so it comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen_video_play);
        playerEngine = SkeletonDI.getInstance().getAppModule().getScreenInfo();
        // Views must be bound first, because loadIntentData writes the title, description and
        // quality into them, and the timers read the seek bar and the player view.
        bindViews();
        loadIntentData();
        startProgressTimer();
    }


    /**
     * Reads the two extras that newIntent writes under the same keys: VideoInfo as serialized
     * bytes and videoPath as the local file. The asset info fills the labels before the player is
     * prepared.
     */
    private void loadIntentData() {
        Bundle bundle = getIntent().getExtras();
        videoInfo = (VideoDetailInfo) ObjectSerializer.deserialize(bundle.getByteArray("VideoInfo"));
        videoPath = bundle.getString("videoPath");
        titleText.setText(videoInfo.getAssetInfo().getTitle());
        videoInfoText.setText(videoInfo.getAssetInfo().getAdwords());
        // The quality is turned into text here and parsed back in showClarity. For example, a
        // quality of 14 selects the HD2 label.
        showClarity(videoInfo.getAssetInfo().getQuality() + "");
        exoPlayerView.prepareWithFlag(videoPath, true, null, false);
        exoPlayerView.setPlayerListener(new PlayerListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                // Switches to portrait only for videos taller than they are wide, such as
                // 720x1280. Wider or square sizes leave the orientation as it is.
                if (width < height) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }

            @Override
            public void onProgress(long currentPositionMs, long bufferPositionMs, int bufferPercentage) {
            }

            @Override
            public void onStateChanged(boolean playWhenReady, int playbackState) {
                // 3: ready
                if (playWhenReady && playbackState == 3) {
                    // The seek bar stays disabled from bindViews until this first
                    // ready-and-playing state. From here the pause icon shows and the controls
                    // hide after two seconds.
                    seekBar.setEnabled(true);
                    hideLoading();
                    updatePlayPauseButtons(false);
                    handler.postDelayed(hideControlsRunnable, HIDE_DELAY_MS);
                }
                // 4: ended
                if (playbackState == 4) {
                    // At the end the player is rewound and paused, not released, so play starts
                    // again from 0 with the controls showing.
                    Logger2.logCallerMessage("mediaPlayer onCompletion");
                    seekBar.setProgress(0);
                    currentTimeText.setText(formatTime(0));
                    exoPlayerView.seekTo(0);
                    exoPlayerView.pause();
                    updatePlayPauseButtons(true);
                    showControls();
                }
                // 2: buffering
                if (playbackState == 2) {
                    // The spinner follows the buffering state alone. Any other state, including
                    // the ready and ended states handled above, hides it.
                    showLoading();
                } else {
                    hideLoading();
                }
            }

            @Override
            public void onError(Exception e, int errorCode) {
                // Resets the seek bar and the time label to 0 and shows the controls. The player
                // itself is left as it is.
                SkeletonDI.getInstance().getToast().show("播放异常！");
                seekBar.setProgress(0);
                currentTimeText.setText(formatTime(0));
                showControls();
            }
        });
        loadCaptions();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Captions come from the asset's info file. onLoaded keeps the list and starts the caption
     * timer, while onEmpty hides the caption line and stops any running timer.
     */
    private void loadCaptions() {
        captionManager = new CaptionLoader();
        captionManager.load(videoInfo.getAssetInfo().getInfoFile(), new CaptionLoader.Callback() {
            @Override
            public void onLoaded(List<CaptionInfo> captions) {
                PlayDownloadedVideoActivity.this.captions = captions;
                startCaptionTimer();
            }

            @Override
            public void onEmpty() {
                captionText.setVisibility(View.GONE);
                stopCaptionTimer();
            }
        });
    }

    private void startCaptionTimer() {
        // The old timer is stopped first so two timers never update the same TextView. A cancelled
        // Timer cannot be scheduled again, so a new one is made each time.
        stopCaptionTimer();
        captionTimer = new Timer();
        captionTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateCaptionText();
            }
        }, 0, CAPTION_PERIOD_MS);
    }

    private void stopCaptionTimer() {
        if (captionTimer != null) {
            captionTimer.purge();
            captionTimer.cancel();
            captionTimer = null;
        }
    }

    /**
     * Called from the timer thread and from showControls and hideControls, with all view work
     * posted to the main thread. A caption shows only when the controls are hidden, the video is
     * playing, the list is non-empty and the loader returns text. In every other case the line is
     * hidden.
     */
    private void updateCaptionText() {
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                boolean hasCaption = false;
                if (!controlsVisible
                        && exoPlayerView != null
                        && exoPlayerView.getIsPlaying()
                        && captions != null
                        && !captions.isEmpty()) {
                    String captionStr = captionManager.getCurrentCaption(captions, exoPlayerView);
                    if (!TextUtils.isEmpty(captionStr)) {
                        hasCaption = true;
                        captionText.setText(captionStr);
                        captionText.setVisibility(View.VISIBLE);
                    }
                }
                if (!hasCaption) {
                    captionText.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Position and duration are read on the Timer's own thread, and only the view update goes
     * through runOnUiThread. An exception skips that tick without stopping the timer.
     */
    private void startProgressTimer() {
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (exoPlayerView != null && exoPlayerView.getIsPlaying()) {
                    try {
                        long position = exoPlayerView.getCurrentPosition();
                        long duration = exoPlayerView.getDuration();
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
     * Does nothing for null or empty text. Otherwise 12 is the default passed to the parser, and
     * codes 12 to 15 pick four labels. Any other number, such as 20, gets the normal label.
     */
    private void showClarity(String v) {
        if (v != null && !"".equals(v)) {
            int clarity = ParseUtils.parseIntOrDefault(v, 12);
            switch (clarity) {
                case 12:
                    clarityText.setText(getString(R.string.videoplay_MP4_NORMAL));
                    break;
                case 13:
                    clarityText.setText(getString(R.string.videoplay_MP4_HD));
                    break;
                case 14:
                    clarityText.setText(getString(R.string.videoplay_MP4_HD2));
                    break;
                case 15:
                    clarityText.setText(getString(R.string.videoplay_MP4_HD_720));
                    break;
                default:
                    clarityText.setText(getString(R.string.videoplay_MP4_NORMAL));
                    break;
            }
        }
    }

    private void bindViews() {
        videoLayout = (RelativeLayout) findViewById(R.id.rl_video_layout_full_screen);
        exoPlayerView = (ExoPlayerView) findViewById(R.id.video_surfaceview_full_screen);
        currentTimeText = (TextView) findViewById(R.id.tv_cur_time_full_screen);
        totalTimeText = (TextView) findViewById(R.id.tv_total_time_full_screen);
        seekBar = (SeekBar) findViewById(R.id.controler_seek_full_screen);
        bottomControlLayout = (RelativeLayout) findViewById(R.id.rl_control_buttom_full_screen);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title_full_screen);
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading_full_screen);
        titleText = (TextView) findViewById(R.id.tv_title_full_screen);
        videoInfoText = (TextView) findViewById(R.id.tv_video_info_full_screen);
        clarityText = (TextView) findViewById(R.id.tv_clarity_full_screen);
        centralButtonLayout = (RelativeLayout) findViewById(R.id.rl_central_button_full_screen);
        playImage = (ImageView) findViewById(R.id.iv_central_play_full_screen);
        pauseImage = (ImageView) findViewById(R.id.iv_central_pause_full_screen);
        captionText = (TextView) findViewById(R.id.tv_caption_full_screen);

        findViewById(R.id.iv_back_full_screen).setOnClickListener(this);
        findViewById(R.id.iv_contralbar_play_full_screen).setOnClickListener(this);
        findViewById(R.id.iv_contralbar_pause_full_screen).setOnClickListener(this);
        playImage.setOnClickListener(this);
        pauseImage.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        exoPlayerView.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setEnabled(false);
    }


    /**
     * true means paused: the play icon is visible and the pause icon is invisible, while false is
     * the reverse. In both cases the spinner is hidden and the central buttons are shown.
     */
    private void updatePlayPauseButtons(boolean type) {
        centralButtonLayout.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        if (type) {
            pauseImage.setVisibility(View.INVISIBLE);
            playImage.setVisibility(View.VISIBLE);
        } else {
            pauseImage.setVisibility(View.VISIBLE);
            playImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Produces two-digit minutes:seconds and drops hours. So 125000 ms gives 02:05, and 3725000 ms
     * also gives 02:05. If formatting throws, the result is 00:00.
     */
    private String formatTime(long milliseconds) {
        String time = "00:00";
        try {
            time = MessageFormat.format("{0,number,00}:{1,number,00}", milliseconds / (1000 * 60) % 60, milliseconds / 1000 % 60);
        } catch (Exception e) {
        }
        return time;
    }

    private void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        centralButtonLayout.setVisibility(View.GONE);
    }

    private void hideLoading() {
        loadingBar.setVisibility(View.GONE);
        centralButtonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Back is always consumed. A press more than two seconds after the last hint shows the hint
     * and records the time, and a press within two seconds finishes the activity. Other keys go to
     * the framework.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumedEvent = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > HIDE_DELAY_MS) {
                SkeletonDI.getInstance().getToast().show(getString(R.string.videoplay_exit_pressed_twice));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                exitActivity();
            }
            consumedEvent = true;
        } else {
            consumedEvent = super.onKeyDown(keyCode, event);
        }
        return consumedEvent;
    }

    private void exitActivity() {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Play restarts the hide countdown. Pause leaves the controls up because the hide runnable
        // checks that the video is playing. A tap on the video surface toggles the controls.
        if (id == R.id.iv_central_play_full_screen || id == R.id.iv_contralbar_play_full_screen) {
            exoPlayerView.play();
            resetHideTimer();
            updatePlayPauseButtons(false);
        } else if (id == R.id.iv_central_pause_full_screen || id == R.id.iv_contralbar_pause_full_screen) {
            exoPlayerView.pause();
            updatePlayPauseButtons(true);
        } else if (id == R.id.video_surfaceview_full_screen) {
            if (controlsVisible) {
                hideControls();
            } else {
                showControls();
            }
        } else if (id == R.id.iv_back_full_screen) {
            exitActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger2.logCallerMessage("onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger2.logCallerMessage("onPause");
        // Pauses playback and shows the controls with the play icon. The hide that showControls
        // posts again does nothing, since the player is already paused.
        handler.removeCallbacks(hideControlsRunnable);
        exoPlayerView.pause();
        updatePlayPauseButtons(true);
        showControls();
    }

    @Override
    protected void onDestroy() {
        Logger2.logCallerMessage("onDestroy()");
        // The timers and the pending hide are stopped before the player is released, then the
        // framework's onDestroy runs last.
        if (progressTimer != null) {
            progressTimer.purge();
            progressTimer.cancel();
            progressTimer = null;
        }
        handler.removeCallbacks(hideControlsRunnable);
        handler = null;
        stopCaptionTimer();
        exoPlayerView.release();
        super.onDestroy();
    }

    private void showControls() {
        // The central buttons appear only while the spinner is not shown, so the two never
        // overlap. The caption refresh that follows hides the caption, because the flag is now
        // true.
        resetHideTimer();
        if (!loadingBar.isShown()) {
            centralButtonLayout.setVisibility(View.VISIBLE);
        } else {
            centralButtonLayout.setVisibility(View.GONE);
        }
        bottomControlLayout.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
        controlsVisible = true;
        updateCaptionText();
    }

    /**
     * After the flag is cleared, the caption refresh can show a caption at once instead of waiting
     * for the next timer tick.
     */
    private void hideControls() {
        centralButtonLayout.setVisibility(View.GONE);
        bottomControlLayout.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        controlsVisible = false;
        updateCaptionText();
    }

    private void resetHideTimer() {
        // Removing before posting leaves exactly one pending hide, so the two-second delay counts
        // from the latest call.
        cancelHideTimer();
        handler.postDelayed(hideControlsRunnable, HIDE_DELAY_MS);
    }

    private void cancelHideTimer() {
        handler.removeCallbacks(hideControlsRunnable);
    }

    /**
     * 根据当前播放时间更新控制条
     */
    private void updateProgress(long currentPositionMs, long durationMs) {
        currentTimeText.setText(formatTime(currentPositionMs));
        totalTimeText.setText(formatTime(durationMs));
        int seekBarMaxWidth = seekBar.getMax();
        // Scales the position to the seek bar's range. For example, 30000 ms of 120000 ms with a
        // max of 100 gives 0.25 * 100 = 25.
        int seekbarProgress = (int) ((float) currentPositionMs / durationMs * seekBarMaxWidth);
        seekBar.setProgress(seekbarProgress);
    }

    /**
     * Only user drags during playback seek. The bar fraction is applied to the duration, so 40 of
     * 100 on a 200000 ms video seeks to 80000 ms. The spinner shown here is hidden again by the
     * next state that is not buffering.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && exoPlayerView != null && exoPlayerView.getIsPlaying()) {
            showLoading();
            cancelHideTimer();
            float percent = (float) progress / seekBar.getMax();
            currentTimeText.setText(formatTime((long) (percent * exoPlayerView.getDuration())));
            exoPlayerView.seekTo((long) (percent * exoPlayerView.getDuration()));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Builds the Intent that loadIntentData reads back. A context that is not an Activity gets
     * FLAG_ACTIVITY_NEW_TASK, which the platform requires when an activity is started from outside
     * an activity.
     */
    public static Intent newIntent(Context context, VideoDetailInfo videoDetailInfo, String localPath) {
        Intent intent = new Intent(context, PlayDownloadedVideoActivity.class);
        intent.putExtra("VideoInfo", ObjectSerializer.serialize(videoDetailInfo));
        intent.putExtra("videoPath", localPath);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Sets screenOrientation in Activity's private mActivityInfo to -1, the unspecified value. If
     * the field cannot be reached, it prints the stack trace and returns false, and onCreate only
     * logs that result.
     */
    private boolean clearFixedOrientation() {
        boolean result = true;

        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            activityInfo.screenOrientation = -1;
            field.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On Android 8.0 with a translucent theme every request is dropped, including the portrait
        // switch from onVideoSizeChanged.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentTheme()) {
                Logger2.info("BaseActivity", "avoid calling setRequestedOrientation when Oreo.");
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Resolves the hidden Window styleable array against this activity's theme and passes it to
     * the hidden static ActivityInfo.isTranslucentOrFloating. Any reflection failure returns
     * false, which skips both Android 8.0 workarounds.
     */
    private boolean isTranslucentTheme() {
        boolean result = false;
        try {
            Class<?> styleable = Class.forName("com.android.internal.R$styleable");
            Field field = styleable.getField("Window");
            int[] arrs = (int[]) field.get(null);

            TypedArray typedArray = obtainStyledAttributes(arrs);
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            result = (boolean) method.invoke(null, typedArray);
            typedArray.recycle();
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
