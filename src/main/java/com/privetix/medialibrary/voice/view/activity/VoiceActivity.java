/*
 * Shows the user's voice clip in one of three states (under audit, no clip, playable), plays it
 * through the player from PlayerManager, and lets the user delete it or record a new one. The
 * fields voiceUrl, voiceDuration and voiceIsAudit hold the activity's state. They come from the
 * launching intent, are cleared when a delete succeeds, are replaced by a result from
 * HunterAudioSettingActivity, and are handed back to the caller in finish. Player events from the
 * listener set in initAudioPlayer drive the play, pause and progress views.
 */
package com.privetix.medialibrary.voice.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privetix.base.view.BaseActivity;
import com.privetix.medialibrary.R;
import com.privetix.medialibrary.voice.view.widget.AudioView;
import com.welretra.uilibrary.progressbar.CircleProgressBar;

import java.io.File;

import unnamed.MediaComponentProvider;
import unnamed.ResultCallback;
import unnamed.VoicePresenter;
import unnamed.MediaPlayer2;
import unnamed.PlayerManager;
import unnamed.AudioPlayerListener;
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;
import unnamed.SkeletonDI;

public class VoiceActivity extends BaseActivity implements ResultCallback {
    //无语音的界面
    private View noVoiceView;
    //猎人语音界面
    private View hunterVoiceView;

    //语音提示
    private TextView hintText;

    //圆盘进度条
    private CircleProgressBar progressCircle;
    //播放时等待加载进度条
    private ProgressBar voiceProgressBar;
    //语音波形
    private AudioView audioView;
    //剩余播放时间
    private TextView playProgressText;
    //状态icon
    private ImageView statusIcon;
    //播放按钮
    private ImageView playButton;
    //暂停按钮
    private ImageView pauseButton;
    //录制语音文本描述
    private TextView recordVoiceText;

    //语音播放地址
    private String voiceUrl;
    //语音是否过审 1、语音还未审核
    private int voiceIsAudit;

    //语音时长，单位秒
    private int voiceDuration;
    //音频播放器
    private MediaPlayer2 audioPlayer;

    /**
     * Attached in onCreate with this activity as its callback; the deleteVoice call from the
     * delete dialog is its only use here.
     */
    private VoicePresenter presenter;

    @Override
    protected String getActionBarTitle() {
        return "语音";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice);
        presenter = new VoicePresenter();
        presenter.attach(getPresenterManager(), this);
        // Must run before bindViews, because bindViews calls updateViewState, which reads the
        // fields set here.
        loadIntentData();
        bindViews();
        initAudioPlayer();
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        voiceUrl = intent.getStringExtra("voiceUrl");
        voiceDuration = intent.getIntExtra("voiceDuration", 0);
        // Missing extras leave voiceUrl null and both ints at 0; updateViewState treats a null url
        // like an empty one through TextUtils.isEmpty.
        voiceIsAudit = intent.getIntExtra("voiceIsAudit", 0);
    }

    private void bindViews() {
        noVoiceView = findViewById(R.id.view_no_voice);
        hunterVoiceView = findViewById(R.id.view_hunter_voice);
        hintText = (TextView) findViewById(R.id.tv_hint);
        recordVoiceText = (TextView) findViewById(R.id.tv_record_voice);
        progressCircle = (CircleProgressBar) findViewById(R.id.circle_progressbar);
        voiceProgressBar = (ProgressBar) findViewById(R.id.voice_progress_bar);

        playButton = (ImageView) findViewById(R.id.iv_play);
        pauseButton = (ImageView) findViewById(R.id.iv_pause);
        playProgressText = (TextView) findViewById(R.id.tv_play_progress);
        audioView = (AudioView) findViewById(R.id.audio_view);
        statusIcon = (ImageView) findViewById(R.id.iv_icon);
        updateViewState();
        // The play button is hidden at once, but the pause button only appears in onStarted, so
        // while the clip loads neither control shows and only the spinner indicates progress.
        playButton.setOnClickListener((view) -> {
            playButton.setVisibility(View.INVISIBLE);
            playProgressText.setVisibility(View.GONE);
            String userId = SkeletonDI.getInstance().getAccountManager().getUserId();
            //播放语音，首先看本地是否缓存，如果有就直接播放，否则播放网络的
            String audioPath = MediaComponentProvider.get().getUploadService().load(voiceUrl, voiceDuration, userId);
            // The path from the upload service is used only if a file really exists there;
            // otherwise the remote voiceUrl is handed to the player, and onDownloadSuccess later
            // saves the downloaded file under the same url, duration and user.
            if (!new File(audioPath).exists()) {
                audioPath = voiceUrl;
            }
            // The loading spinner is shown only when the player has not already loaded this path.
            // onStarted hides it again.
            if (!audioPlayer.isLoaded(audioPath)) {
                voiceProgressBar.setVisibility(View.VISIBLE);
            }
            audioView.startAnimation();
            audioPlayer.play(audioPath);
        });
        // Pausing restores the play button right away, without waiting for any player callback.
        pauseButton.setOnClickListener((view) -> {
            playButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.GONE);
            audioView.showStatic();
            audioPlayer.pause();
        });
        findViewById(R.id.tv_delete).setOnClickListener((view) -> showDeleteDialog());
        findViewById(R.id.tv_anew_record).setOnClickListener((view) -> showReRecordDialog());
        // Request code 10 is the one onActivityResult checks, and the re-record dialog uses the
        // same code.
        recordVoiceText.setOnClickListener((view) -> startActivityForResult(new Intent(this, HunterAudioSettingActivity.class), 10));
    }

    private void updateViewState(){
        // The audit check comes first, so a clip under audit shows the waiting hint even when
        // voiceUrl is set. For example, audit 1 with a url gives the audit view, 0 with a url
        // gives the player, and 0 with an empty or null url gives the empty view.
        if (voiceIsAudit == 1){
            showAuditingState();
        } else if (TextUtils.isEmpty(voiceUrl)){
            showEmptyState();
        } else{
            showVoiceState();
        }
    }

    private void showAuditingState() {
        hunterVoiceView.setVisibility(View.GONE);
        noVoiceView.setVisibility(View.VISIBLE);
        statusIcon.setImageResource(R.drawable.icon_status_wait_audit);
        hintText.setText("语音正在审核，请耐心等待哦");
        hintText.setTextColor(Color.parseColor("#333333"));
        hintText.setTextSize(16);
        recordVoiceText.setVisibility(View.GONE);
    }

    private void showEmptyState(){
        hunterVoiceView.setVisibility(View.GONE);
        noVoiceView.setVisibility(View.VISIBLE);
        statusIcon.setImageResource(R.drawable.icon_status_voice);
        if (SkeletonDI.getInstance().getAccountManager().isHunter()) {
            //如果是猎人用户
            hintText.setText(getString(R.string.no_voice_hint));
        } else {
            hintText.setText(getString(R.string.no_voice_common_user_hint));
        }
        hintText.setTextColor(Color.parseColor("#999999"));
        hintText.setTextSize(14);
        recordVoiceText.setVisibility(View.VISIBLE);
    }

    private void showVoiceState(){
        noVoiceView.setVisibility(View.GONE);
        hunterVoiceView.setVisibility(View.VISIBLE);
        // The ring starts full with voiceDuration as its range, so a 15 s clip shows a full circle
        // and "15s"; onStarted later rescales it to the player's duration.
        progressCircle.setMaxProgress(this.voiceDuration);
        progressCircle.setProgress(progressCircle.getMaxProgress());
        playProgressText.setText(voiceDuration + "s");
    }

    private void showDeleteDialog() {
        ConfirmDialogBuilder confirmDialog = new ConfirmDialogBuilder()
                .setMessage("确定删除语音吗？")
                .setLeftText("我再想想")
                .setRightText("确定");
        // Deletion is requested only from the right-hand button of the confirm dialog; nothing
        // here reacts to the left one.
        SkeletonDI.getInstance().getDialogManager().showConfirmDialog(this, confirmDialog)
                .setOnRightClickListener((view) -> presenter.deleteVoice());
    }

    private void showReRecordDialog() {
        ConfirmDialogBuilder confirmDialog = new ConfirmDialogBuilder()
                .setMessage("重新录制语音会将原先的语音覆盖，是否继续操作？")
                .setLeftText("我再想想")
                .setRightText("继续重录");
        // Opens the same screen with the same request code as the record text, so its result also
        // arrives in onActivityResult.
        SkeletonDI.getInstance().getDialogManager().showConfirmDialog(this, confirmDialog)
                .setOnRightClickListener((view) -> startActivityForResult(new Intent(this, HunterAudioSettingActivity.class), 10));
    }

    private void initAudioPlayer() {
        // The player comes from a static getInstance call; onDestroy releases it when the activity
        // goes away.
        audioPlayer = PlayerManager.getInstance();
        audioPlayer.setListener(new AudioPlayerListener() {
            @Override
            public void onStarted() {
                // Rescales the ring to getDuration(), the same value onProgress subtracts from, so
                // progress values fit the ring's range.
                progressCircle.setMaxProgress(audioPlayer.getDuration());
                voiceProgressBar.setVisibility(View.GONE);
                playProgressText.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCompleted() {
                resetPlayerUi();
            }

            @Override
            public void onStopped() {
                resetPlayerUi();
            }

            @Override
            public void onFailed(String message) {
                resetPlayerUi();
            }

            @Override
            public void onReleased() {
                resetPlayerUi();
            }

            @Override
            public void onProgress(long position) {
                // Remaining time is duration minus position, shown in whole seconds by integer
                // division. With duration 15000 and position 4300 the ring gets 10700 and the text
                // reads "10s".
                long remainTime = audioPlayer.getDuration() - position;
                progressCircle.setProgress(remainTime);
                playProgressText.setText(remainTime / 1000L + "s");
            }

            @Override
            public void onDownloadSuccess(String audioFile) {
                String userId = SkeletonDI.getInstance().getAccountManager().getUserId();
                // Saves the downloaded file under the same url, duration and user that the play
                // click passes to load.
                MediaComponentProvider.get().getUploadService().save(voiceUrl, voiceDuration, userId, audioFile);
            }
        });
    }


    /**
     * 重置播放器的UI状态
     */
    private void resetPlayerUi() {
        // Completion, stop, failure and release all come here to restore the idle look: static
        // wave, full ring over voiceDuration, play button shown, and pause button and spinner
        // hidden.
        audioView.showStatic();
        playProgressText.setText(voiceDuration + "s");
        voiceProgressBar.setVisibility(View.GONE);
        progressCircle.setMaxProgress(this.voiceDuration);
        progressCircle.setProgress(this.voiceDuration);
        playButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
    }

    @Override
    public void onDeleteSuccess() {
        showEmptyState();
        String userId = SkeletonDI.getInstance().getAccountManager().getUserId();
        // This save needs the old url and duration as its key, so it runs before the fields are
        // cleared; clearing them afterwards makes finish report no voice.
        MediaComponentProvider.get().getUploadService().save(voiceUrl, this.voiceDuration, userId, "");
        voiceIsAudit = 0;
        voiceUrl = "";
        voiceDuration = 0;
    }

    @Override
    public void onDeleteFailed(String errorMsg) {
        // An empty or null error message falls back to a generic failure text.
        SkeletonDI.getInstance().getToastManager().showToast(TextUtils.isEmpty(errorMsg)?"删除失败":errorMsg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 10 changes state; the returned extras replace
        // all three fields before the view is drawn again.
        if (resultCode == RESULT_OK && requestCode == 10) {
            voiceUrl = data.getStringExtra("voiceUrl");
            voiceIsAudit = data.getIntExtra("voiceIsAudit", 0);
            voiceDuration = data.getIntExtra("voiceDuration", 0);
            updateViewState();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses when the activity leaves the foreground and puts the controls in the paused look,
        // so the user comes back to the play button.
        audioPlayer.pause();
        playButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
        audioView.showStatic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        audioView.showStatic();
        audioPlayer.release();
    }

    @Override
    public void finish() {
        // Always reports RESULT_OK with the current three fields, including the cleared values
        // after a delete, so the caller can mirror any change made here.
        Intent intent = new Intent();
        intent.putExtra("voiceUrl", this.voiceUrl);
        intent.putExtra("voiceDuration", this.voiceDuration);
        intent.putExtra("voiceIsAudit", this.voiceIsAudit);
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
