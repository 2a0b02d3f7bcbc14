/*
 * Screen for publishing one voice clip together with optional text and emoticons. onCreate reads
 * the clip path from the launching intent, shows the clip in audioStateView, binds the emoticon
 * keyboard to the text field and takes a shared player from the media module. Whether
 * audioStateView is visible works as the "clip attached" flag: deleting the clip hides it and
 * shows the add button, back asks for confirmation only while it is visible, and publish does
 * nothing while it is hidden. A successful upload closes the screen and opens the share screen
 * from the router.
 */
package com.privetix.medialibrary.voice.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.privetix.aipaikeyboard.emotion.widget.EmoticonsEditText;
import com.privetix.aipaikeyboard.emotion.widget.FuncLayout;
import com.privetix.aipaikeyboard.keyboard.PublishEmoticonsKeyBoard;
import com.privetix.base.view.BaseActivity;
import com.privetix.medialibrary.R;
import com.privetix.skeleton.manager.NetworkManager;
import com.privetix.skeleton.modules.dynamic.entity.DynamicVoiceEntity;
import com.privetix.ui.view.audio.AudioStateView;

import unnamed.AudioDurationUtils;
import unnamed.AudioPlayer;
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;
import unnamed.EventReporter;
import unnamed.LoadingDialog2;
import unnamed.ClickGuard;
import unnamed.NumberFormatter;
import unnamed.ShareResultListener;
import unnamed.SkeletonDI;
import unnamed.SoftKeyboardUtils;
import unnamed.TextViewUtils;

public class AudioPublishActivity extends BaseActivity {
    private PublishEmoticonsKeyBoard keyboard;
    private EmoticonsEditText contentEdit;
    private AudioStateView audioStateView;
    private ImageView addAudioButton;

    /**
     * One limit serves two places: the keyboard's text counter and the check in publish. Publish
     * measures text with the text helper's display length, not String.length.
     */
    private static final int MAX_TEXT_LENGTH = 500;
    private AudioPlayer audioController;
    private LoadingDialog2 loadingDialog;
    /**
     * Read once from the intent in initViews and reused for the duration shown, the reported
     * duration and the upload. The screen expects this extra to be present, as newIntent supplies
     * it.
     */
    private String audioPath;

    public static final String EXTRA_AUDIO_PATH = "audio_path";

    @Override
    protected void initActionBarView() {
        super.initActionBarView();
        // The left button goes through handleBack, the same path hardware back takes when the
        // emoticon panel is closed. The right text is the send button, and its View is passed on
        // so publish can key the double-click guard on its id.
        getActionBarView().setLeftClickListener(v -> handleBack())
                .setRightText("发送")
                .setRightTextColor(Color.parseColor("#FFFF2741"))
                .setRightClickListener(v -> publish(v));
    }

    @Override
    protected String getActionBarTitle() {
        return "语音发布";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_publish);
        initViews();
        initKeyboard();
        initAudioController();
    }

    private void initViews() {
        keyboard = findViewById(R.id.publish_keyboard);
        contentEdit = findViewById(R.id.et_content);
        audioStateView = findViewById(R.id.audio_state_view);
        addAudioButton = findViewById(R.id.iv_add_audio);
        loadingDialog = new LoadingDialog2(this);

        audioPath = getIntent().getStringExtra(EXTRA_AUDIO_PATH);
        // The duration comes back in milliseconds and is truncated to whole seconds, e.g. 61500 ms
        // becomes 61.
        int duration = (int) (AudioDurationUtils.getDuration(this, Uri.parse(audioPath)) / 1000);
        DynamicVoiceEntity voiceEntity = new DynamicVoiceEntity();
        voiceEntity.setSrc(audioPath);
        // Capped at 60 s, so 61 becomes 60. Publish uploads this capped value as the duration
        // string, while the send event reports the raw millisecond value.
        voiceEntity.setTotalTime(Math.min(duration, 60));

        audioStateView.setGender(SkeletonDI.getInstance().getAccountManager().getUser().gender != 2);
        audioStateView.setRedDotVisible(false);
        audioStateView.setDeleteVisibility(View.VISIBLE);
        audioStateView.setVoiceEntity(voiceEntity);
        audioStateView.setState(voiceEntity.getPlayState());
        // Deletion is never immediate; it only happens from the confirmation dialog's delete
        // button.
        audioStateView.setOnDeleteClickListener(v -> showDeleteConfirm());
        audioStateView.setOnStateListener((v, state) -> {
            if (state == 1) {
                EventReporter.reportPublishVoiceEditClick("播放语音按钮");
            }
        });
        // The add button is visible only after the clip was deleted. It opens the recorder and
        // closes this screen, so a new clip arrives in a fresh instance through its intent.
        addAudioButton.setOnClickListener(v -> {
            EventReporter.reportPublishVoiceEditClick("添加语音按钮");
            SkeletonDI.getInstance().getMediaModule().startAudioActivity(this, 0);
            finish();
        });
    }

    private void initKeyboard() {
        keyboard.setEditText(contentEdit);
        keyboard.setTextMaxNumber(MAX_TEXT_LENGTH);
        keyboard.setIsClickBlankClose(false);
        keyboard.setAdapter(TextViewUtils.createEmoticonAdapter(TextViewUtils.createEmoticonClickListener(contentEdit)));
        // The panel's visibility follows its pop and close events. onKeyDown reads that visibility
        // to decide whether back only closes the panel or leaves the screen.
        keyboard.addOnFuncKeyBoardListener(new FuncLayout.OnFuncKeyBoardListener() {
            @Override
            public void onFuncPop(int keyboardHeight) {
                keyboard.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFuncClose() {
                keyboard.setVisibility(View.GONE);
            }
        });
        TextViewUtils.initEmoticonsEditText(contentEdit);
        SoftKeyboardUtils.focusAndShowKeyboard(contentEdit);
    }

    private void initAudioController() {
        // Runs after initViews, so audioStateView already exists when its state listener is set to
        // the player's click listener.
        audioController = SkeletonDI.getInstance().getMediaModule().getDynamicVoicePlayer();
        audioStateView.setOnStateListener(audioController.getClickListener());
    }

    private void handleBack() {
        EventReporter.reportPublishVoiceEditClick("返回按钮");
        // A visible clip view means a clip is still attached, so leaving is confirmed first. Once
        // the clip has been deleted, back exits directly.
        if (audioStateView.getVisibility() == View.VISIBLE) {
            ConfirmDialogBuilder builder = new ConfirmDialogBuilder()
                    .setTitle("退出此次编辑")
                    .setLeftText("取消")
                    .setRightText("退出")
                    .setRightTextColor(Color.parseColor("#0076FF"));
            SkeletonDI.getInstance().getDialogManager().showConfirmDialog(this, builder)
                    .setRightClickListener(v -> finish());
        } else {
            finish();
        }
    }

    private void showDeleteConfirm() {
        EventReporter.reportPublishVoiceEditClick("删除语音按钮");
        // Playback is stopped before the dialog appears, so the clip is not playing while deletion
        // is confirmed. In this dialog the left button is the delete action, which is why the
        // listener goes on the left side.
        audioController.stop();
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder()
                .setTitle("确认删除语音")
                .setLeftText("删除")
                .setRightText("取消")
                .setRightTextColor(Color.parseColor("#0076FF"));
        SkeletonDI.getInstance().getDialogManager().showConfirmDialog(this, builder)
                .setLeftClickListener(v -> {
                    // Hiding the clip view is what records the deletion: afterwards publish
                    // returns early and handleBack no longer asks for confirmation.
                    audioStateView.setVisibility(View.GONE);
                    addAudioButton.setVisibility(View.VISIBLE);
                });
    }

    private void publish(View v) {
        // The send event is reported on every tap, before any of the checks below, so rejected
        // taps are counted as well.
        int length = SkeletonDI.getInstance().getTextHelper().getDisplayLength(contentEdit.getText().toString());
        EventReporter.reportPublishVoiceSend(length,
                AudioDurationUtils.getDuration(this, Uri.parse(audioPath)),
                NumberFormatter.formatForReport(contentEdit.getText().toString()),
                SkeletonDI.getInstance().getTextHelper().countEmoticons(contentEdit.getText().toString()));
        if (audioStateView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            SkeletonDI.getInstance().getToastManager().show("网络异常，请重试");
            return;
        }

        if (length > MAX_TEXT_LENGTH) {
            SkeletonDI.getInstance().getToastManager().show("发布内容最多500字");
            return;
        }

        // Placed after the visibility, network and length checks, so only a tap that passes them
        // reaches the 2000 ms guard keyed by the send button's id.
        if (ClickGuard.isFastDoubleClickById(v.getId(), 2000L)) return;

        loadingDialog.showState(163, " 发送中...");
        loadingDialog.show();
        // The clip path, the raw text and the capped seconds, e.g. "60", are sent together. The
        // result comes back through the listener below.
        SkeletonDI.getInstance().getUploadManager().publishVoice(
                audioPath,
                contentEdit.getText().toString(),
                String.valueOf(audioStateView.getVoiceEntity().getTotalTime()),
                null,
                null,
                null,
                new ShareResultListener() {
                    @Override
                    public void onSuccess(String voiceUrl, String tid) {
                        // On success the loading dialog is hidden, this screen finishes, and the
                        // router's share intent is started from it.
                        loadingDialog.hide();
                        finish();
                        startActivity(SkeletonDI.getInstance().getRouter().buildShareIntent(AudioPublishActivity.this));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // On failure the screen stays open with its text and clip, so the user can
                        // send again after reading the message.
                        loadingDialog.hide();
                        SkeletonDI.getInstance().getToastManager().show(msg);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. It first collapses an open emoticon panel and only goes
        // through handleBack when the panel is hidden.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyboard.getVisibility() == View.VISIBLE) {
                keyboard.resetKeyBoardState();
            } else {
                handleBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is released on every pause and again in onDestroy.
        audioController.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingDialog.hide();
        audioController.release();
    }

    /**
     * Builds the only intent shape this screen reads: the clip path under EXTRA_AUDIO_PATH.
     */
    public static Intent newIntent(Context context, String audioPath) {
        Intent intent = new Intent(context, AudioPublishActivity.class);
        intent.putExtra(EXTRA_AUDIO_PATH, audioPath);
        return intent;
    }
}
