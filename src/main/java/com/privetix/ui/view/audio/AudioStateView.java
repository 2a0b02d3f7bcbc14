package com.privetix.ui.view.audio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.skeleton.modules.dynamic.entity.DynamicVoiceEntity;

import unnamed.AudioClickListener;

/**
 * The bubble of one voice clip: a play/pause icon and the seconds (the clip's length while idle, the
 * seconds left while playing), an optional red dot for a clip not heard yet and an optional delete
 * icon. States: 0 idle, 1 loading, 2 playing, 3 paused. A tap on the bubble moves to the next state
 * (idle to loading, playing to paused, paused to playing) and tells the state listener, which drives
 * the player and sets the states that follow.
 */
public class AudioStateView extends LinearLayout {

    /** Asked before a tap is handled; returning true swallows the tap. */
    public interface ClickInterceptor {
        boolean intercept();
    }

    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;

    private final ImageView bgView;
    private final LinearLayout bubble;
    private final ImageView stateIcon;
    private final TextView timeText;
    private final View redDot;
    private final ImageView deleteIcon;
    private final GradientDrawable bubbleBackground = new GradientDrawable();

    private DynamicVoiceEntity voiceEntity;
    private String did;
    private int state = STATE_IDLE;
    private AudioClickListener stateListener;
    private ClickInterceptor clickInterceptor;

    public AudioStateView(Context context) {
        this(context, null);
    }

    public AudioStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        bgView = new ImageView(context);
        bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams bgParams = new LinearLayout.LayoutParams(dp(40), dp(40));
        bgParams.rightMargin = dp(8);
        addView(bgView, bgParams);
        bgView.setVisibility(GONE);

        bubble = new LinearLayout(context);
        bubble.setOrientation(HORIZONTAL);
        bubble.setGravity(Gravity.CENTER_VERTICAL);
        bubble.setPadding(dp(10), dp(6), dp(14), dp(6));
        bubbleBackground.setCornerRadius(dp(16));
        bubble.setBackground(bubbleBackground);
        stateIcon = new ImageView(context);
        bubble.addView(stateIcon, new LinearLayout.LayoutParams(dp(20), dp(20)));
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timeParams.leftMargin = dp(6);
        bubble.addView(timeText, timeParams);
        addView(bubble, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        redDot = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        redDot.setBackground(dot);
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dp(6), dp(6));
        dotParams.leftMargin = dp(4);
        dotParams.gravity = Gravity.TOP;
        addView(redDot, dotParams);
        redDot.setVisibility(GONE);

        deleteIcon = new ImageView(context);
        deleteIcon.setImageResource(android.R.drawable.ic_menu_delete);
        LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(dp(24), dp(24));
        deleteParams.leftMargin = dp(8);
        addView(deleteIcon, deleteParams);
        deleteIcon.setVisibility(GONE);

        setGender(true);
        bubble.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBubbleClick();
            }
        });
        updateViews();
    }

    /** The clip's cover before the bubble; shown once a caller asks for it to load a cover into. */
    public ImageView getBgView() {
        bgView.setVisibility(VISIBLE);
        return bgView;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void onBubbleClick() {
        if (clickInterceptor != null && clickInterceptor.intercept()) {
            return;
        }
        switch (state) {
            case STATE_IDLE:
                setStateAndCallback(STATE_LOADING);
                break;
            case STATE_PLAYING:
                setStateAndCallback(STATE_PAUSED);
                break;
            case STATE_PAUSED:
                setStateAndCallback(STATE_PLAYING);
                break;
            default:
                // still loading: wait for the player
                break;
        }
    }

    public void setVoiceEntity(DynamicVoiceEntity voiceEntity) {
        this.voiceEntity = voiceEntity;
        if (voiceEntity != null) {
            state = voiceEntity.getPlayState();
        }
        updateViews();
    }

    public DynamicVoiceEntity getVoiceEntity() {
        return voiceEntity;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getDid() {
        return did;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        updateViews();
    }

    /** Sets the state and tells the state listener about it, as a tap does. */
    public void setStateAndCallback(int state) {
        setState(state);
        if (stateListener != null) {
            stateListener.onClick(this, state);
        }
    }

    public void setOnStateListener(AudioClickListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setClickInterceptor(ClickInterceptor clickInterceptor) {
        this.clickInterceptor = clickInterceptor;
    }

    /** Shows the seconds left while playing. */
    public void setProgress(int seconds) {
        timeText.setText(formatSeconds(seconds));
    }

    /** Blue bubble for a man's voice, pink for a woman's. */
    public void setGender(boolean male) {
        bubbleBackground.setColor(male ? 0xFF5AA9FF : 0xFFFF7EA8);
        bubble.invalidate();
    }

    public void setRedDotVisible(boolean visible) {
        redDot.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDeleteVisibility(int visibility) {
        deleteIcon.setVisibility(visibility);
    }

    public void setOnDeleteClickListener(OnClickListener listener) {
        deleteIcon.setOnClickListener(listener);
    }

    private void updateViews() {
        stateIcon.setImageResource(state == STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        stateIcon.setAlpha(state == STATE_LOADING ? 0.5f : 1f);
        if (voiceEntity == null) {
            timeText.setText("");
        } else if (state == STATE_PLAYING || state == STATE_PAUSED) {
            timeText.setText(formatSeconds(voiceEntity.getPlayCurrentTime()));
        } else {
            timeText.setText(formatSeconds(voiceEntity.getTotalTime()));
        }
    }

    private static String formatSeconds(int seconds) {
        return Math.max(seconds, 0) + "\"";
    }
}
