/*
 * Full-screen screen for recording a voice clip of up to 60 seconds, playing it back, and then
 * uploading or submitting it. Holding the record button checks free storage and the microphone
 * permission, then starts the recorder and a countdown that fills the main progress ring.
 * Releasing the button, or a stop or failure from the recorder, leads through updateRecordingUi
 * either to the review layout or back to a fresh recording. In review, the player plays the
 * recorded file path and drives the small ring. The integer mode read from the launching intent
 * decides whether completing leads to upload, to submission or only to a toast, and the
 * presenter's success and task callbacks put the clip length and URL into the activity result and
 * finish.
 */
package com.privetix.medialibrary.voice.view.activity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.base.view.BaseActivity;
import com.privetix.medialibrary.R;
import com.privetix.medialibrary.voice.view.widget.AudioView;
import com.privetix.medialibrary.voice.view.widget.RecordButton;
import com.privetix.skeleton.manager.NetworkManager;
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;
import com.privetix.skeleton.modules.medialibrary.entity.QnUploadTask;
import com.welretra.uilibrary.progressbar.CircleProgressBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.pictruehelper.PictureSelectorHelper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AudioDurationUtils;
import unnamed.AudioPlayerListener2;
import unnamed.AudioPlayerManager;
import unnamed.AudioRecordView;
import unnamed.AudioRecorder;
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;
import unnamed.AppDialogManager;
import unnamed.DisplayOptions2;
import unnamed.EventReporter;
import unnamed.FontLoader;
import unnamed.HintPagerAdapter;
import unnamed.IntPair;
import unnamed.PermissionUtils;
import unnamed.QnUploadTaskListener;
import unnamed.SkeletonDI;
import unnamed.VoiceUploadPresenter2;
import unnamed.EventBusHelper;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

/**
 * Acts as its own click listener, recorder listener and upload listener, so recorder and presenter
 * callbacks arrive directly on the methods below.
 */
public class AudioActivity extends BaseActivity implements View.OnClickListener, QnUploadTaskListener, AudioRecordView {
    public static final String TYPE_KEY = "type";
    /**
     * onRecordFinished compares with a strict greater-than, so a clip of exactly 5000 ms is still
     * rejected as too short.
     */
    private static final long MIN_RECORD_MS = 5 * 1000L; // 最小录音时间5秒
    /**
     * One limit is shared by the recorder, the countdown and both progress rings. The rings hold
     * it in milliseconds and display it divided by 1000, i.e. 60.
     */
    private static final int MAX_RECORD_MS = 60 * 1000;
    private AudioRecorder recorder;
    private AudioPlayerManager player;
    private AudioView audioView;
    private RecordButton recordButton;
    private CircleProgressBar mainProgressBar, smallProgressBar;
    private RecordTimer recordTimer;
    private ViewPager hintPager;
    private TextView reRecordText, uploadText;
    private ImageView closeView, recordCompleteView, playView, pauseView;
    private int mode;
    private VoiceUploadPresenter2 uploadPresenter;
    private RelativeLayout uploadProgressLayout;
    private CircleProgressBar uploadProgressBar;
    private TextView cancelText;
    private ImageView avatarView;
    private TextView coverText;
    private View coverShadowView;
    private Disposable timerDisposable;
    /**
     * Used only by onTaskFinished to show or dismiss the loading dialog.
     */
    private AppDialogManager loadingDialog = SkeletonDI.getInstance().getDialogFactory();
    /**
     * Cut path of the image picked in onActivityResult; in this class it is only assigned there
     * and shown in avatarView.
     */
    private String coverPath;

    private Runnable pageSwitchTask = new Runnable() {
        @Override
        public void run() {
            // Moves to the next hint page and wraps around, e.g. with three hints the index goes
            // 0, 1, 2, 0. It relies on the adapter set in initViews.
            hintPager.setCurrentItem((hintPager.getCurrentItem() + 1) % hintPager.getAdapter().getCount());
        }
    };

    @Override
    protected boolean isShowActionBar() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 打开录音控制
        EventBusHelper.post(new IntPair(1, 1));

        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_audio);
        // Order matters: the layout must be set before initViews looks up widgets, and
        // initListeners needs those widgets to exist. mode is read last because it is only
        // consulted after recording.
        initPresenter();
        initViews();
        initRecorder();
        initPlayer();
        initListeners();
        readTypeFromIntent();

        // Ticks every 50 ms across the 60 s limit. With countUp false, each tick writes the
        // elapsed time, e.g. 12,000 ms remaining sets the ring to 48,000.
        recordTimer = new RecordTimer(MAX_RECORD_MS, 50, false);
    }

    private void initPresenter() {
        uploadPresenter = new VoiceUploadPresenter2();
        // Registers this activity as the presenter's view, so the upload and task callbacks below
        // are invoked on it.
        uploadPresenter.attach(getPresenterManager(), this);
    }

    private void initViews() {
        audioView = (AudioView) findViewById(R.id.audio_view);
        recordButton = (RecordButton) findViewById(R.id.record_button);
        mainProgressBar = (CircleProgressBar) findViewById(R.id.circle_progressbar);

        hintPager = (ViewPager) findViewById(R.id.view_page);
        reRecordText = (TextView) findViewById(R.id.tv_anew_record);
        recordCompleteView = (ImageView) findViewById(R.id.iv_record_complete);
        playView = (ImageView) findViewById(R.id.iv_play);
        uploadText = (TextView) findViewById(R.id.tv_upload_voice);
        pauseView = (ImageView) findViewById(R.id.iv_pause);
        closeView = (ImageView) findViewById(R.id.iv_close);
        uploadProgressLayout = (RelativeLayout) findViewById(R.id.fl_upload_progress);
        uploadProgressBar = (CircleProgressBar) findViewById(R.id.upload_progress_bar);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        coverText = (TextView) findViewById(R.id.tv_cover);
        coverShadowView = findViewById(R.id.iv_cover_shadow);
        smallProgressBar = (CircleProgressBar) findViewById(R.id.small_circle_progressbar);

        mainProgressBar.setTypeface(FontLoader.loadDinFont(this));
        // The maximum is in milliseconds so timer ticks can be passed unchanged, while the
        // displayed maximum is in seconds.
        mainProgressBar.setMaxProgress(MAX_RECORD_MS);
        mainProgressBar.setShowMaxProgress(MAX_RECORD_MS / 1000);

        smallProgressBar.setTypeface(FontLoader.loadDinFont(this));
        smallProgressBar.setMaxProgress(MAX_RECORD_MS);
        smallProgressBar.setShowMaxProgress(MAX_RECORD_MS / 1000);

        hintPager.setAdapter(new HintPagerAdapter(Arrays.asList(createHintViews())));

        String portraitUrl = SkeletonDI.getInstance().getUserService().getCurrentUser().getPortraitUrl(3);
        SkeletonDI
                .getInstance()
                .getImageLoader()
                .displayImage(portraitUrl, avatarView, DisplayOptions2.roundedErrorOptions(6));

        // 每3秒切换一页提示
        timerDisposable = Flowable.interval(3L, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> pageSwitchTask.run());
    }

    /**
     * Inflates one page per entry of the audio_hint string array, in array order, each with its
     * text set on the tv_hint view.
     */
    private View[] createHintViews() {
        String[] texts = getResources().getStringArray(R.array.audio_hint);
        View[] views = new View[texts.length];
        for (int i = 0; i < texts.length; i++) {
            View view = View.inflate(this, R.layout.audio_text_hint, null);
            TextView hintText = (TextView) view.findViewById(R.id.tv_hint);

            hintText.setText(texts[i]);
            views[i] = view;
        }

        return views;
    }

    private void initRecorder() {
        recorder = new AudioRecorder();
        recorder.setMaxDuration(MAX_RECORD_MS);
        // Routes the recorder's stop and failure events to onRecordStopped and onRecordFailed.
        recorder.setRecordListener(this);
    }

    private void initPlayer() {
        player = new AudioPlayerManager();
        player.setPlayerCallback(new PlayerListener());
    }

    private void initListeners() {
        // A press starts recording only after the storage and permission checks pass. A release
        // finishes recording only while RECORD_AUDIO is granted, so releasing after a refused
        // request does nothing.
        recordButton.setOnRecordListener(new RecordButton.OnRecordListener() {
            @Override
            public void onPressChanged(boolean record) {
                if (record) {
                    EventReporter.reportPublishVoiceNotStartedClick("按住说话按钮");
                    if (ensureRecordPermission()) {
                        startRecording();
                    }
                } else {
                    if (PermissionUtils.hasPermission(
                            AudioActivity.this
                            , Manifest.permission.RECORD_AUDIO)
                            ) {
                        onRecordFinished();
                    }
                }
            }
        });

        closeView.setOnClickListener(this);
        reRecordText.setOnClickListener(this);
        playView.setOnClickListener(this);
        pauseView.setOnClickListener(this);
        recordCompleteView.setOnClickListener(this);
        uploadText.setOnClickListener(this);

        cancelText.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    private void readTypeFromIntent() {
        mode = getIntent().getIntExtra(TYPE_KEY, 0);
    }

    /**
     * Returns true only when more than 3 MB are free and RECORD_AUDIO is already granted.
     * Otherwise it shows the low-storage dialog or starts a permission request and returns false,
     * so the user has to press again after granting access.
     */
    private boolean ensureRecordPermission() {
        boolean result = false;
        if (hasEnoughStorage()) {
            if (!PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                SkeletonDI.getInstance().getPermissionDialog()
                        .setSettingsMessage("无法获取麦克风数据, 请在手机应用权限管理中打开猎游App的麦克风权限")
                        .requestPermissions(this, Manifest.permission.RECORD_AUDIO).subscribe();
            } else {
                result = true;
            }
        } else {
            showLowStorageDialog();
        }

        return result;
    }

    private void showLowStorageDialog() {
        SkeletonDI.getInstance().getDialogFactory().showCustomDialog(this, new ConfirmDialogBuilder()
                .setMessage("存储空间不足, 无法录制语音。")
                .setPositiveButton("知道了"));
    }

    /**
     * Free space on the data partition in whole megabytes, computed as block size times available
     * blocks. For example, 4096-byte blocks with 1024 free give 4 MB and pass, while exactly 3 MB
     * fails the strict test.
     */
    public boolean hasEnoughStorage() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long blockNum = statFs.getAvailableBlocks();

        long restSizeMb = blockSize * blockNum / 1024 / 1024;

        return restSizeMb > 3;
    }

    /**
     * Starts the animation, recorder and countdown together. RecordTimer.onFinish is empty, so the
     * countdown itself never ends a recording.
     */
    private void startRecording() {
        audioView.startAnimation();

        recorder.start();
        recordTimer.start();
    }

    /**
     * Measures the recorded file before stopping. A clip longer than MIN_RECORD_MS switches to the
     * review layout and stops the recorder; anything shorter shows a toast and is discarded
     * through resetRecording. Both a button release and the recorder's stop callback come here.
     */
    private void onRecordFinished() {
        long duration = AudioDurationUtils.getDuration(this, Uri.parse(recorder.getFilePath()));
        if (duration > MIN_RECORD_MS) {
            updateRecordingUi(false);
            recorder.stop();
        } else {
            SkeletonDI
                    .getInstance()
                    .getToast()
                    .show(getString(R.string.record_time_too_short_hint));
            resetRecording();
        }
    }

    /**
     * Stops and resets the recorder and player, then restores the recording layout and the 60
     * shown on the main ring.
     */
    private void resetRecording() {
        recorder.stop();
        recorder.reset();
        player.reset();
        updateRecordingUi(true);

        mainProgressBar.setShowMaxProgress(MAX_RECORD_MS / 1000);
    }

    /**
     * true gives the recording layout: the record button, the close icon and the main ring at 0
     * with a seconds label. false hides the main ring and shows the small ring full, plus play,
     * re-record and complete. The avatar, cover text and shadow appear only in review and only
     * when mode is not 3. Both branches stop the animation, cancel the timer and hide pause.
     */
    private void updateRecordingUi(boolean isRecording) {
        audioView.showStatic();
        recordTimer.cancel();
        mainProgressBar.setVisibility(isRecording ? View.VISIBLE : View.GONE);
        mainProgressBar.setProgressText(isRecording ? "%1$s" : "");
        mainProgressBar.setSubProgressText(isRecording ? "s" : "");
        mainProgressBar.setMaxProgress(isRecording ? MAX_RECORD_MS : mainProgressBar.getMaxProgress());
        mainProgressBar.setProgress(isRecording ? 0 : mainProgressBar.getMaxProgress());
        smallProgressBar.setVisibility(isRecording ? View.GONE : View.VISIBLE);
        smallProgressBar.setProgressText(isRecording ? "%1$s" : "");
        smallProgressBar.setSubProgressText(isRecording ? "s" : "");
        // The small ring copies the main ring's maximum, so in review it starts full until
        // PlayerListener.onPrepared installs the clip's own length.
        smallProgressBar.setMaxProgress(isRecording ? MAX_RECORD_MS : mainProgressBar.getMaxProgress());
        smallProgressBar.setProgress(isRecording ? 0 : mainProgressBar.getMaxProgress());
        boolean hintVisibility = isRecording || mode == 3;
        recordButton.setVisibility(isRecording ? View.VISIBLE : View.GONE);
        playView.setVisibility(isRecording ? View.GONE : View.VISIBLE);
        reRecordText.setVisibility(isRecording ? View.GONE : View.VISIBLE);
        closeView.setVisibility(isRecording ? View.VISIBLE : View.GONE);
        recordCompleteView.setVisibility(isRecording ? View.GONE : View.VISIBLE);
        avatarView.setVisibility(hintVisibility ? View.GONE : View.VISIBLE);
        coverText.setVisibility(hintVisibility ? View.GONE : View.VISIBLE);
        coverShadowView.setVisibility(hintVisibility ? View.GONE : View.VISIBLE);
        pauseView.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 暂停播放
        player.pause();
    }

    @Override
    protected void onDestroy() {
        // Releases the recorder, player and hint ticker, and posts IntPair(1, 0) where onCreate
        // posted IntPair(1, 1). Calling onTaskFinished(false, "") dismisses any loading dialog
        // still open.
        super.onDestroy();

        audioView.showStatic();
        recordTimer.cancel();
        recorder.release();
        player.release();
        timerDisposable.dispose();

        EventBusHelper.post(new IntPair(1, 0));

        onTaskFinished(false, "");
    }

    @Override
    public void onRecordStopped() {
        // A stop reported by the recorder passes through the same minimum-length check as a button
        // release.
        onRecordFinished();
    }

    @Override
    public void onRecordFailed() {
        // Discards the take and returns to the recording layout before showing the failure toast.
        resetRecording();
        SkeletonDI
                .getInstance()
                .getToast().show("录音失败, 请重新录制");
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_anew_record) {
            EventReporter
                    .reportPublishVoiceAuditionClick(
                            AudioDurationUtils.getDuration(
                                    this
                                    , Uri.parse(recorder.getFilePath()))
                            , "重录按钮");
            resetRecording();
        } else if (viewId == R.id.iv_play) {
            EventReporter
                    .reportPublishVoiceAuditionClick(
                            AudioDurationUtils.getDuration(
                                    this
                                    , Uri.parse(recorder.getFilePath()))
                            , "试听按钮");
            // Swaps play for pause. The recorded file is handed to the player only while isReady
            // is false; once it is ready, later presses just call start.
            playView.setVisibility(View.INVISIBLE);
            pauseView.setVisibility(View.VISIBLE);
            if (!player.isReady()) {
                player.play(recorder.getFilePath());
            }
            player.start();
        } else if (viewId == R.id.iv_pause) {
            pauseView.setVisibility(View.GONE);
            playView.setVisibility(View.VISIBLE);
            player.pause();
        } else if (viewId == R.id.iv_record_complete) {
            // Modes 1 and 3 move to the upload step, showing the upload button and close icon
            // instead of the review controls. Any other mode only shows a toast.
            if (mode == 1 || mode == 3) {
                recordCompleteView.setVisibility(View.GONE);
                reRecordText.setVisibility(View.GONE);
                closeView.setVisibility(View.VISIBLE);
                uploadText.setVisibility(View.VISIBLE);

                playView.setVisibility(View.GONE);
            } else {
                showPublishHint();
            }
        } else if (viewId == R.id.iv_close) {
            EventReporter
                    .reportPublishVoiceNotStartedClick("取消按钮");
            finish();
        } else if (viewId == R.id.tv_upload_voice) {
            // Playback is reset before sending. Seconds are the millisecond duration divided by
            // 1000 and truncated, e.g. 12,800 ms sends 12. Mode 1 shows the progress overlay and
            // uploads; mode 3 submits without the overlay; other modes do nothing.
            player.reset();

            long duration = AudioDurationUtils.getDuration(this, Uri.parse(recorder.getFilePath()));
            if (mode == 1) {
                uploadProgressBar.setProgress(0);
                uploadProgressLayout.setVisibility(View.VISIBLE);
                uploadPresenter.uploadVoice(recorder.getFilePath(), (int) (duration / 1000));
            } else if (mode == 3) {
                uploadPresenter.submitVoice(recorder.getFilePath(), (int) (duration / 1000));
            }
        } else if (viewId == R.id.tv_cancel) {
            uploadPresenter.cancelUpload();
        } else if (viewId == R.id.iv_avatar) {
            // The picked image comes back through onActivityResult.
            PictureSelectorHelper.startSinglePicSelectActivity(this, true, null);
        }
    }

    private void showPublishHint() {
        SkeletonDI
                .getInstance()
                .getToast()
                .show("发布动态，请下载猎游APP");
    }

    @Override
    public void onUploadFailed(String message) {
        // Hides the progress overlay. The toast uses the presenter's message, or a default when it
        // is empty, and a no-network message when the network is unavailable.
        uploadProgressLayout.setVisibility(View.GONE);
        if (NetworkManager.getInstance().isNetworkAvailable()) {
            SkeletonDI.getInstance().getToast().show(TextUtils.isEmpty(message) ? "上传失败，请重试" : message);
        } else {
            SkeletonDI.getInstance().getToast().show("没有网络，无法上传语音");
        }
    }

    @Override
    public void onUploadProgress(double process) {
        // process is treated as a fraction of the bar's maximum, e.g. 0.25 with a maximum of 100
        // gives 25, truncated by the long cast.
        uploadProgressBar.setProgress((long) (uploadProgressBar.getMaxProgress() * process));
    }

    @Override
    public void onUploadSuccess(QnUploadTask task) {
        SkeletonDI.getInstance().getToast().show("上传成功");

        // The result carries voiceIsAudit = 1, the length in whole seconds measured from the
        // task's file, and the uploaded URL.
        long duration = AudioDurationUtils.getDuration(this, Uri.parse(task.getFilePath()));
        Intent intent = new Intent();
        intent.putExtra("voiceIsAudit", 1);
        intent.putExtra("voiceDuration", (int) duration / 1000);
        intent.putExtra("voiceUrl", task.getUrl());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onTaskProgress(QnUploadTask task, int progress) {
        // Finishes as soon as this callback arrives, returning the length, URL and task key to the
        // caller.
        long duration = AudioDurationUtils.getDuration(this, Uri.parse(task.getFilePath()));
        Intent intent = new Intent();
        intent.putExtra("voiceDuration", (int) duration / 1000);
        intent.putExtra("voiceUrl", task.getUrl());
        intent.putExtra("uploadKey", task.getKey());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onTaskFinished(boolean show, String message) {
        // true shows the loading dialog with message; false dismisses it, which onDestroy relies
        // on.
        if (show) {
            loadingDialog.showLoading(this, message);
        } else {
            loadingDialog.dismissDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only RESULT_OK for request code 188 with non-null data. It takes the cut path of
        // the first picked item as the cover and shows it in the avatar slot.
        if (resultCode == RESULT_OK && requestCode == 188
                && data != null) {
            List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
            //选择单张图片或拍照后返回该对象
            coverPath = localMediaList.get(0).getCutPath();
            SkeletonDI
                    .getInstance()
                    .getImageLoader()
                    .displayImage(coverPath, avatarView,
                            DisplayOptions2.roundedErrorOptions(6));
        }
    }

    /**
     * Countdown whose ticks only move the main ring. countUp true writes the remaining
     * milliseconds; false writes the elapsed milliseconds, measured from totalTime.
     */
    class RecordTimer extends CountDownTimer {
        private long totalTime;
        private boolean countUp;

        public RecordTimer(long millisInFuture, long countDownInterval, boolean countUp) {
            super(millisInFuture, countDownInterval);

            this.totalTime = millisInFuture;
            this.countUp = countUp;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (countUp) {
                mainProgressBar.setProgress(millisUntilFinished);
            } else {
                mainProgressBar.setProgress(totalTime - millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * Maps player events onto the review controls and the small ring.
     */
    class PlayerListener implements AudioPlayerListener2 {

        @Override
        public void onPrepared() {
            // Sizes the small ring to the clip: maximum in milliseconds, displayed maximum in
            // whole seconds.
            smallProgressBar.setMaxProgress(player.getDuration());
            smallProgressBar.setShowMaxProgress(player.getDuration() / 1000);
        }

        @Override
        public void onBufferingUpdate(int percent) {
        }

        @Override
        public void onError() {
            // Returning to the review layout puts play back and hides pause, so the clip can be
            // tried again.
            updateRecordingUi(false);
            SkeletonDI.getInstance().getToast().show("音频播放失败");
        }

        @Override
        public void onCompletion() {
            updateRecordingUi(false);
        }

        @Override
        public void onProgress(long progress) {
            // Fills the ring with the remaining time, e.g. a 20,000 ms clip at progress 5,000
            // shows 15,000.
            smallProgressBar.setProgress(player.getDuration() - progress);
        }

        @Override
        public void onPlayStateChanged(int state) {
            // State 1 starts the audioView animation and state 2 shows its lines; other values
            // leave it unchanged.
            if (state == 1) {
                audioView.startAnimation();
            } else if (state == 2) {
                audioView.showLines();
            }
        }
    }
}
