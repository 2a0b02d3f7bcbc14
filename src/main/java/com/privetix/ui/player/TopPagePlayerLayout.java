package com.privetix.ui.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import unnamed.PlayerControlCallback;

/**
 * The controls over a video: a tap area over the whole video (the action click view) that shows or
 * hides the bar, and a bottom bar with play/pause, played time, seek bar, total time and the full
 * screen switch. Taps go to the PlayerControlCallback; the screen feeds back the player state and
 * progress.
 */
public class TopPagePlayerLayout extends FrameLayout {

    public static final String TAG_FULL_SWITCH_CLICK = "tag_full_switch_click";

    private final View actionClickView;
    private final LinearLayout controlBar;
    private final ImageView playPauseButton;
    private final TextView playedTimeText;
    private final SeekBar seekBar;
    private final TextView totalTimeText;
    private final ImageView fullScreenButton;

    private PlayerControlCallback controlCallback;
    private boolean fullScreen;
    private boolean changeScreenMargin = true;
    private boolean tracking;

    public TopPagePlayerLayout(Context context) {
        this(context, null);
    }

    public TopPagePlayerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopPagePlayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        actionClickView = new View(context);
        addView(actionClickView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        controlBar = new LinearLayout(context);
        controlBar.setOrientation(LinearLayout.HORIZONTAL);
        controlBar.setGravity(Gravity.CENTER_VERTICAL);
        controlBar.setBackgroundColor(0x66000000);
        int padding = dp(8);
        controlBar.setPadding(padding, padding, padding, padding);
        playPauseButton = new ImageView(context);
        controlBar.addView(playPauseButton, new LinearLayout.LayoutParams(dp(28), dp(28)));
        playedTimeText = timeText(context);
        controlBar.addView(playedTimeText);
        seekBar = new SeekBar(context);
        controlBar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        totalTimeText = timeText(context);
        controlBar.addView(totalTimeText);
        fullScreenButton = new ImageView(context);
        fullScreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        controlBar.addView(fullScreenButton, new LinearLayout.LayoutParams(dp(28), dp(28)));
        addView(controlBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        actionClickView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setControlBarVisibility(controlBar.getVisibility() != VISIBLE);
            }
        });
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlCallback != null) {
                    controlCallback.onPlayPauseClick();
                }
            }
        });
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlCallback != null) {
                    controlCallback.onControlClick(TAG_FULL_SWITCH_CLICK, v);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    playedTimeText.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                tracking = false;
                if (controlCallback != null) {
                    controlCallback.onSeek(bar.getProgress());
                }
            }
        });
        showPlaying(false);
        setControlBarVisibility(false);
    }

    private TextView timeText(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setPadding(dp(6), 0, dp(6), 0);
        text.setText(formatTime(0));
        return text;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private static String formatTime(long millis) {
        long seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void showPlaying(boolean playing) {
        playPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public void setControlCallBack(PlayerControlCallback controlCallback) {
        this.controlCallback = controlCallback;
    }

    /** With false the bar keeps its place when the screen switches to full screen. */
    public void setChangeScreenMargin(boolean changeScreenMargin) {
        this.changeScreenMargin = changeScreenMargin;
    }

    public void setActionClickViewVisible(boolean visible) {
        actionClickView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setControlBarVisibility(boolean visible) {
        controlBar.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setIsFullScreen(boolean fullScreen) {
        if (this.fullScreen == fullScreen) {
            return;
        }
        this.fullScreen = fullScreen;
        if (changeScreenMargin) {
            int margin = fullScreen ? dp(24) : 0;
            controlBar.setPadding(dp(8) + margin, dp(8), dp(8) + margin, dp(8));
        }
        if (controlCallback != null) {
            controlCallback.onFullScreenChanged(fullScreen);
        }
    }

    /** States as the player gives them: 1 suspended, 2 buffering, 3 ready, 4 ended. */
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        showPlaying(playWhenReady && playbackState != 4);
        if (playbackState == 4) {
            setControlBarVisibility(true);
        }
    }

    public void onProgressChanged(long playedTime, long totalDuration, int bufferPercent) {
        if (totalDuration > 0) {
            seekBar.setMax((int) totalDuration);
            seekBar.setSecondaryProgress((int) (totalDuration * bufferPercent / 100));
            if (!tracking) {
                seekBar.setProgress((int) playedTime);
            }
        }
        if (!tracking) {
            playedTimeText.setText(formatTime(playedTime));
        }
        totalTimeText.setText(formatTime(totalDuration));
    }
}
