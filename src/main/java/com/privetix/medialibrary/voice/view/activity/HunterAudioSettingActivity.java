/*
 * Full-screen recorder for a voice clip of up to 60 s, with preview and upload, returning the
 * uploaded URL to its caller. Pressing the record button checks storage and permission, then
 * starts the recorder, the progress timer and the animation. Releasing the button or a stop
 * callback from the recorder goes through finishRecording, which keeps clips longer than 5 s and
 * otherwise deletes them. Keeping a clip switches the views to preview mode through
 * updateRecordingViews(false). From there, play and pause drive AudioPlayerManager, whose
 * callbacks fill the circular progress bar, and the complete button reveals the upload action.
 * VoiceUploadPresenter2 reports upload progress, failure or success back through the
 * QnUploadCallback methods, and success sets a RESULT_OK intent. A Rx interval rotates the hint
 * pages until onDestroy disposes it.
 */
package com.privetix.medialibrary.voice.view.activity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.Manifest;
import android.app.Activity;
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
import com.privetix.skeleton.modules.medialibrary.entity.QnUploadTask;
import com.welretra.uilibrary.progressbar.CircleProgressBar;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import unnamed.AudioDurationUtils;
import unnamed.AudioPlayerListener2;
import unnamed.AudioPlayerManager;
import unnamed.AudioRecordView;
import unnamed.AudioRecorder;
import io.reactivex.functions.Consumer;
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;
import io.reactivex.disposables.Disposable;
import unnamed.EventBusHelper;
import unnamed.FontLoader;
import unnamed.HintPagerAdapter;
import unnamed.IntPair;
import io.reactivex.Flowable;
import unnamed.PermissionUtils;
import unnamed.QnUploadCallback;
import unnamed.ShowUploadErrorTask;
import unnamed.SkeletonDI;
import unnamed.VoiceUploadPresenter2;
import unnamed.EventReporter;

public class HunterAudioSettingActivity extends BaseActivity implements View.OnClickListener, QnUploadCallback, AudioRecordView {
    private RecordButton recordButton;
    private CircleProgressBar progressBar;
    private ViewPager hintPager;
    private TextView anewRecordText;
    private ImageView recordCompleteView;
    private ImageView playButton;
    private TextView playProgressText;
    private ImageView pauseButton;
    private ImageView closeButton;
    private TextView uploadVoiceText;
    private RelativeLayout uploadProgressLayout;
    private CircleProgressBar uploadProgressBar;
    private TextView cancelText;
    private AudioView audioView;

    private AudioRecorder recorder;
    /**
     * Created at the end of onCreate. It ticks every 50 ms over 60000 ms and writes the elapsed
     * time into progressBar while recording.
     */
    private ProgressCountDownTimer recordTimer;
    private AudioPlayerManager player;
    /**
     * Holds the hint-rotation subscription so onDestroy can stop it.
     */
    private Disposable timerDisposable;

    private VoiceUploadPresenter2 uploadPresenter;

    /**
     * One value serves both the recorder's limit and the progress bar's max, in milliseconds.
     */
    private static final int MAX_RECORD_DURATION_MS = 60 * 1000;
    private static final long MIN_RECORD_DURATION_MS = 5 * 1000;

    @Override
    protected boolean isShowActionBar() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posts (1, 1) when the screen is created; onDestroy posts the matching (1, 0).
        EventBusHelper.post(new IntPair(1, 1));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_hunter_audio_setting);
        initUploadPresenter();
        initViews();
        initRecorder();
        initPlayer();
        initListeners();

        recordTimer = new ProgressCountDownTimer(MAX_RECORD_DURATION_MS, 50, false);
    }

    private void initUploadPresenter() {
        uploadPresenter = new VoiceUploadPresenter2();
        uploadPresenter.attach(getPresenterManager(), this);
    }

    private void initViews() {
        audioView = (AudioView) findViewById(R.id.audio_view);
        recordButton = (RecordButton) findViewById(R.id.record_button);
        progressBar = (CircleProgressBar) findViewById(R.id.circle_progressbar);
        hintPager = (ViewPager) findViewById(R.id.view_page);
        anewRecordText = (TextView) findViewById(R.id.tv_anew_record);
        recordCompleteView = (ImageView) findViewById(R.id.iv_record_complete);
        playButton = (ImageView) findViewById(R.id.iv_play);
        playProgressText = (TextView) findViewById(R.id.tv_play_progress);
        uploadVoiceText = (TextView) findViewById(R.id.tv_upload_voice);
        pauseButton = (ImageView) findViewById(R.id.iv_pause);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        uploadProgressLayout = (RelativeLayout) findViewById(R.id.fl_upload_progress);
        uploadProgressBar = (CircleProgressBar) findViewById(R.id.upload_progress_bar);
        cancelText = (TextView) findViewById(R.id.tv_cancel);

        progressBar.setTypeface(FontLoader.loadDinFont(this));
        // The bar's max is kept in milliseconds while its shown max is in seconds: 60000 becomes
        // 60.
        progressBar.setMaxProgress(MAX_RECORD_DURATION_MS);
        progressBar.setShowMaxProgress(MAX_RECORD_DURATION_MS / 1000);
        hintPager.setAdapter(new HintPagerAdapter(Arrays.asList(createHintViews())));
        // Switches the hint page every 3 seconds on the main thread
        timerDisposable = Flowable.interval(3L, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        pageSwitchTask.run();
                    }
                });
    }

    private View[] createHintViews() {
        // One page is built for each string in the array, in array order.
        String[] hints = getResources().getStringArray(R.array.audio_hint);
        View[] hintViews = new View[hints.length];
        for (int i = 0; i < hints.length; ++i) {
            View hintView = View.inflate(this, R.layout.audio_text_hint, null);
            TextView hintText = (TextView) hintView.findViewById(R.id.tv_hint);
            hintText.setText(hints[i]);
            hintViews[i] = hintView;
        }
        return hintViews;
    }

    private void initRecorder() {
        recorder = new AudioRecorder();
        recorder.setMaxDuration(MAX_RECORD_DURATION_MS);
        recorder.setRecordListener(this);
    }

    private void initPlayer() {
        player = new AudioPlayerManager();
        player.setPlayerCallback(new PlayStateListener());
    }

    private void initListeners() {
        recordButton.setOnRecordListener(
                isPress -> {
                    if (isPress) {
                        EventReporter.reportPublishVoiceNotStartedClick("按住说话按钮");
                        if (checkRecordPermission()) startRecording();
                    } else {
                        boolean hasPermission = PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO);
                        if (hasPermission) finishRecording();
                    }
                });
        closeButton.setOnClickListener(this);
        anewRecordText.setOnClickListener(this);
        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        recordCompleteView.setOnClickListener(this);
        uploadVoiceText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    private boolean checkRecordPermission() {
        // Storage is checked first, so a full disk shows its dialog without ever triggering the
        // permission prompt.
        if (!hasEnoughStorage()) {
            showStorageInsufficientDialog();
            return false;
        }

        boolean hasPermission = PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO);
        if (!hasPermission) {
            // The request runs asynchronously and this press still returns false, so recording
            // only begins on a later press once permission has been granted.
            SkeletonDI.getInstance().getPermissionGuide().setSettingsMessage("无法获取麦克风数据, 请在手机应用权限管理中打开示例App的麦克风权限")
                    .requestPermissions(this, Manifest.permission.RECORD_AUDIO)
                    .subscribe();
            return false;
        }
        return true;
    }

    private void showStorageInsufficientDialog() {
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder()
                .setTitle("存储空间不足, 无法录制语音。")
                .setSingleButtonText("知道了");
        SkeletonDI.getInstance().getDialogManager().showConfirmDialog(this, builder);
    }

    public boolean hasEnoughStorage() {
        // Free space is block size times available blocks, converted to MiB with integer division,
        // and must be strictly above 3. For example, 4096-byte blocks × 1024 available gives 4 and
        // passes, while 768 available gives 3 and fails.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long blockCount = stat.getAvailableBlocks();
        return (blockSize * blockCount / 1024 / 1024 > 3);
    }

    private void startRecording() {
        audioView.startAnimation();
        recorder.start();
        recordTimer.start();
    }

    /**
     * Runs on button release and from onRecordStopped. Only a recording strictly longer than 5000
     * ms is kept; exactly 5000 ms is discarded with its file.
     */
    private void finishRecording() {
        // An empty path means there is no recording, so nothing happens. The duration is read back
        // from the file on disk in milliseconds.
        if (recorder != null && !TextUtils.isEmpty(recorder.getFilePath())) {
            long duration = AudioDurationUtils.getDuration(this, Uri.parse(recorder.getFilePath()));
            if (duration > MIN_RECORD_DURATION_MS) {
                updateRecordingViews(false);
                recorder.stop();
            } else {
                SkeletonDI.getInstance().getToastManager().show(getString(R.string.record_time_too_short_hint));
                resetRecording();
            }
        }
    }

    /**
     * Puts the screen back into its ready-to-record state: stops the recorder, deletes the file,
     * stops playback and restores the views. The shown max is reset to 60 because onPrepared may
     * have replaced it with the playback length.
     */
    private void resetRecording() {
        recorder.stop();
        recorder.deleteFile();
        player.stop();
        updateRecordingViews(true);
        progressBar.setShowMaxProgress(MAX_RECORD_DURATION_MS / 1000);
    }

    /**
     * true returns to recording mode with an empty bar and the record button shown. false enters
     * preview mode: the bar is filled to its current max, and the play, re-record and complete
     * controls are shown. Both modes cancel the timer and hide the pause button.
     */
    private void updateRecordingViews(boolean resume) {
        audioView.showStatic();
        recordTimer.cancel();
        progressBar.setProgressText(resume ? "%1$s" : "");
        progressBar.setSubProgressText(resume ? "s" : "");
        // In preview mode the max is kept as it is, which may be the playback duration set by
        // onPrepared.
        progressBar.setMaxProgress(resume ? MAX_RECORD_DURATION_MS : progressBar.getMaxProgress());
        progressBar.setProgress(resume ? 0 : progressBar.getMaxProgress());
        recordButton.setVisibility(resume ? View.VISIBLE : View.GONE);
        playButton.setVisibility(resume ? View.GONE : View.VISIBLE);
        playProgressText.setText("点击试听");
        playProgressText.setVisibility(resume ? View.GONE : View.VISIBLE);
        anewRecordText.setVisibility(resume ? View.GONE : View.VISIBLE);
        closeButton.setVisibility(resume ? View.VISIBLE : View.GONE);
        recordCompleteView.setVisibility(resume ? View.GONE : View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only pauses, without releasing, so the player stays ready and a later tap on play
        // continues from the same position.
        player.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        audioView.showStatic();
        recordTimer.cancel();
        recorder.release();
        player.release();
        timerDisposable.dispose();
        EventBusHelper.post(new IntPair(1, 0));
    }

    @Override
    public void onRecordStopped() {
        finishRecording();
    }

    @Override
    public void onRecordFailed() {
        resetRecording();
        SkeletonDI.getInstance().getToastManager().show("录音失败, 请重新录制");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_anew_record) {
            // The duration is reported before resetRecording deletes the file it is read from.
            EventReporter.reportPublishVoiceAuditionClick(AudioDurationUtils.getDuration(this, Uri.parse(recorder.getFilePath())), "重录按钮");
            resetRecording();
        } else if (id == R.id.iv_play) {
            EventReporter.reportPublishVoiceAuditionClick(AudioDurationUtils.getDuration(this, Uri.parse(recorder.getFilePath())), "试听按钮");
            playProgressText.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            pauseButton.setVisibility(View.VISIBLE);
            // The file is loaded only while the player is not prepared, so play after pause continues it.
            if (!player.isReady()) {
                player.play(recorder.getFilePath());
            }
            player.start();
        } else if (id == R.id.iv_pause) {
            pauseButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            player.pause();
        } else if (id == R.id.iv_record_complete) {
            // Confirms the preview: re-record and complete are hidden, and close and the upload
            // action are shown.
            recordCompleteView.setVisibility(View.GONE);
            anewRecordText.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            uploadVoiceText.setVisibility(View.VISIBLE);
        } else if (id == R.id.iv_close) {
            EventReporter.reportPublishVoiceNotStartedClick("取消按钮");
            finish();
        } else if (id == R.id.tv_upload_voice) {
            // Playback is stopped before uploading. The duration is sent in whole seconds, e.g.
            // 12800 ms becomes 12.
            player.stop();
            uploadProgressBar.setProgress(0);
            uploadProgressLayout.setVisibility(View.VISIBLE);
            long duration = AudioDurationUtils.getDuration(this, Uri.parse(recorder.getFilePath()));
            uploadPresenter.uploadVoice(recorder.getFilePath(), (int) (duration / 1000));
        } else if (id == R.id.tv_cancel) {
            uploadPresenter.cancelUpload();
        }
    }

    private Runnable pageSwitchTask = new Runnable() {
        @Override
        public void run() {
            // Advances one page and wraps around after the last: with 3 pages, index 2 goes to 0.
            hintPager.setCurrentItem((hintPager.getCurrentItem() + 1) % hintPager.getAdapter().getCount());
        }
    };

    @Override
    public void onUploadFailed(String message) {
        // Hands the message to a task run on the UI thread, so the views are not touched from the
        // thread this callback arrives on.
        runOnUiThread(new ShowUploadErrorTask(this, message));
    }

    /**
     * Hides the upload overlay. With a network connection it shows the given tips, or a default
     * text when they are empty; offline it shows a fixed message and ignores the tips.
     */
    public final void showUploadFailed(String tips) {
        uploadProgressLayout.setVisibility(View.GONE);
        if (NetworkManager.getInstance().isNetworkAvailable()) {
            SkeletonDI.getInstance().getToastManager().show(TextUtils.isEmpty(tips) ? "上传失败，请重试" : tips);
        } else {
            SkeletonDI.getInstance().getToastManager().show("没有网络，无法上传语音");
        }
    }

    @Override
    public void onUploadProgress(double percent) {
        // The bar's max is scaled by percent and the result truncated to a long.
        uploadProgressBar.setProgress((long) (uploadProgressBar.getMaxProgress() * percent));
    }

    @Override
    public void onUploadSuccess(QnUploadTask task) {
        SkeletonDI.getInstance().getToastManager().show("上传成功");
        long duration = AudioDurationUtils.getDuration(this, Uri.parse(task.getFilePath()));
        Intent intent = new Intent();
        intent.putExtra("voiceIsAudit", 1);
        // Whole seconds, e.g. 12800 ms becomes 12, returned together with the fixed flag 1 and the
        // uploaded URL.
        intent.putExtra("voiceDuration", (int) duration / 1000);
        intent.putExtra("voiceUrl", task.getUrl());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * With countUp false, as used here, progress is the elapsed time, e.g. 60000 − 15000 remaining
     * = 45000. With true, the remaining time would be written directly.
     */
    class ProgressCountDownTimer extends CountDownTimer {
        private boolean countUp;
        private long durationMs;

        public ProgressCountDownTimer(long millisInFuture, long countDownInterval, boolean countUp) {
            super(millisInFuture, countDownInterval);
            durationMs = millisInFuture;
            this.countUp = countUp;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (countUp) {
                progressBar.setProgress(millisUntilFinished);
            } else {
                progressBar.setProgress(durationMs - millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {

        }
    }

    class PlayStateListener implements AudioPlayerListener2 {
        @Override
        public void onPrepared() {
            // Switches the bar from the 60 s recording scale to the clip's actual length, in
            // milliseconds, with the shown max in seconds.
            progressBar.setMaxProgress(player.getDuration());
            progressBar.setShowMaxProgress(player.getDuration() / 1000);
        }

        @Override
        public void onError() {
            // A playback error and playback completion both return to preview mode with the bar
            // full.
            updateRecordingViews(false);
            SkeletonDI.getInstance().getToastManager().show("音频播放失败");
        }

        @Override
        public void onCompletion() {
            updateRecordingViews(false);
        }

        @Override
        public void onProgress(long playedPosition) {
            // The bar shows time remaining, so it drains as playback advances. The text shows the
            // shown value plus one, capped at the max: 11 of 12 shows 12, and 12 of 12 also shows
            // 12.
            progressBar.setProgress(player.getDuration() - playedPosition);
            long value = progressBar.getCurrentShowProgress();
            long max = progressBar.getShowMaxProgress();
            playProgressText.setText(String.format(getString(R.string.audio_play_progress), String.valueOf(value < max ? value + 1 : max)));
        }

        @Override
        public void onBufferingUpdate(int bufferingPercent) {

        }

        @Override
        public void onPlayStateChanged(int state) {
            // State 1 starts the waveform animation and state 2 shows static lines; any other
            // state leaves the view unchanged.
            if (state == 1) {
                audioView.startAnimation();
            } else if (state == 2) {
                audioView.showLines();
            }
        }
    }
}
