/*
 * Drives a press-and-hold voice recording panel. A press on the circular progress bar starts
 * recording, sliding above the bar switches the hint to cancel, and lifting or a cancelled gesture
 * ends it. Each step updates the wave lines, timer, hint and icon, then reports start, cancel or
 * end to the optional RecordCallback. The host pushes elapsed time in through updateProgress and
 * restores the idle look with reset. View fields are bound only in onViewCreated, so the public
 * methods that touch views need the view to exist first.
 */
package com.privetix.aipaikeyboard.keyboard.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.aipaikeyboard.R;
import com.welretra.uilibrary.VoiceLineView;
import com.welretra.uilibrary.progressbar.CircleProgressBar;

import unnamed.RecordCallback;

public class TabVoiceFragment extends Fragment {

    private VoiceLineView leftWave;
    private VoiceLineView rightWave;
    private TextView timeText;
    private TextView hintText;
    private CircleProgressBar progressBar;
    private ImageView iconView;

    private RecordCallback callback;

    /**
     * True from a DOWN until the matching UP or CANCEL, or until reset. It keeps UP, CANCEL and
     * MOVE from acting when no press started on the bar.
     */
    private boolean recording = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_voice, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        timeText = view.findViewById(R.id.tv_time);
        hintText = view.findViewById(R.id.tv_hint);
        leftWave = view.findViewById(R.id.voice_line_left);
        rightWave = view.findViewById(R.id.voice_line_right);
        progressBar = view.findViewById(R.id.c_progress_bar);
        iconView = view.findViewById(R.id.iv_icon);

        setupTouchListener();
    }

    private void setupTouchListener() {
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        recording = true;
                        onRecordStart();
                        break;
                    // CANCEL takes the same path as UP. A cancelled gesture always cancels; for UP
                    // the outcome depends only on the last y position.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (recording) {
                            recording = false;
                            finishRecording(event);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (recording) {
                            updateCancelHint(event);
                        }
                        break;
                }
                // Returning true for every action consumes the gesture, so the bar keeps receiving
                // MOVE and UP after DOWN even when the finger leaves it.
                return true;
            }
        });
    }

    private void onRecordStart() {
        startWaveAnimation();
        leftWave.setVisibility(View.VISIBLE);
        rightWave.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        timeText.setText("0s");
        hintText.setText("上滑取消");
        if (callback != null) {
            callback.onRecordStart();
        }
    }

    private void updateCancelHint(MotionEvent event) {
        // Y is relative to the progress bar, so a negative value means the finger is above its top
        // edge. E.g. y = −15 shows the release-to-cancel hint and the delete icon.
        if (event.getY() < 0) {
            hintText.setText("松开取消发送");
            iconView.setImageResource(R.drawable.keyboard_icon_voice_delete);
        } else {
            hintText.setText("上滑取消");
            iconView.setImageResource(R.drawable.keyboard_icon_voice);
        }
    }

    private void finishRecording(MotionEvent event) {
        stopWaveAnimation();
        leftWave.setVisibility(View.GONE);
        rightWave.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);
        hintText.setText("按住说话");
        iconView.setImageResource(R.drawable.keyboard_icon_voice);
        if (callback != null) {
            // A release at y = −15 calls onCancel and a release at y = 40 calls onRecordEnd. In
            // both cases the UI has already returned to idle.
            if (event.getY() < 0 || event.getAction() == MotionEvent.ACTION_CANCEL) {
                callback.onCancel();
            } else {
                callback.onRecordEnd();
            }
        }
    }

    private void startWaveAnimation() {
        leftWave.startAnim();
        rightWave.startAnim();
    }

    private void stopWaveAnimation() {
        leftWave.stopAnim();
        rightWave.stopAnim();
    }

    public void setRecordCallback(RecordCallback callback) {
        this.callback = callback;
    }

    /**
     * Needs onViewCreated to have run, because progressBar is null until then. The same holds for
     * reset and updateProgress.
     */
    public void setMaxProgress(long duration) {
        progressBar.setMaxProgress(duration);
    }

    public void reset() {
        // Clears the flag without notifying the callback, so a press in progress ends silently and
        // its later UP does nothing.
        recording = false;
        leftWave.setVisibility(View.GONE);
        rightWave.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);
        hintText.setText("按住说话");
        iconView.setImageResource(R.drawable.keyboard_icon_voice);
        progressBar.setProgress(0L);
    }

    public void updateProgress(long progress) {
        progressBar.setProgress(progress);
        // Progress is treated as milliseconds and shown as whole seconds by integer division, e.g.
        // 12500 becomes "12s".
        timeText.setText(String.format("%ss", progress / 1000));
    }

}
