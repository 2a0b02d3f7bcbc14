package com.privetix.ui.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The layer over a video player that shows loading/buffering, or a message with a retry button when
 * the data could not be loaded, the network is gone, playback failed or timed out. A tap on retry
 * tells the OnRetryListener which of these it was (RETRY_* codes).
 */
public class VideoStateView extends FrameLayout {

    public interface OnRetryListener {
        void onRetry(int retryStatus);
    }

    /** The data of the page could not be loaded. */
    public static final int RETRY_DATA = 0;
    public static final int RETRY_NO_NETWORK = 1;
    public static final int RETRY_PLAY_ERROR = 2;
    public static final int RETRY_TIMEOUT = 3;

    private final ProgressBar loadingView;
    private final LinearLayout messageLayout;
    private final TextView messageText;
    private final TextView retryButton;
    private OnRetryListener onRetryListener;
    private int retryStatus = RETRY_DATA;

    public VideoStateView(Context context) {
        this(context, null);
    }

    public VideoStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        messageLayout = new LinearLayout(context);
        messageLayout.setOrientation(LinearLayout.VERTICAL);
        messageLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        messageText = new TextView(context);
        messageText.setTextColor(Color.WHITE);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageText.setGravity(Gravity.CENTER);
        messageLayout.addView(messageText);
        retryButton = new TextView(context);
        retryButton.setTextColor(Color.WHITE);
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        retryButton.setPadding(padding * 2, padding, padding * 2, padding);
        retryButton.setText("重试");
        messageLayout.addView(retryButton);
        addView(messageLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRetryListener != null) {
                    onRetryListener.onRetry(retryStatus);
                }
            }
        });
        reset();
    }

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        this.onRetryListener = onRetryListener;
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        messageLayout.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    /** Shown while a playing video waits for data; looks like loading. */
    public void showBuffering() {
        showLoading();
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
        if (messageLayout.getVisibility() != VISIBLE) {
            setVisibility(GONE);
        }
    }

    /** The page's data could not be loaded. */
    public void showErrorView() {
        showMessage("加载失败，请稍后重试", RETRY_DATA, true);
    }

    public void showEmptyView() {
        showMessage("内容不存在或已被删除", RETRY_DATA, false);
    }

    public void showNoNetwork() {
        showMessage("网络未连接，请检查网络设置", RETRY_NO_NETWORK, true);
    }

    /** Playback failed. */
    public void showError() {
        showMessage("视频播放失败", RETRY_PLAY_ERROR, true);
    }

    public void showTimeout() {
        showMessage("视频加载超时", RETRY_TIMEOUT, true);
    }

    private void showMessage(String message, int status, boolean canRetry) {
        retryStatus = status;
        setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        messageText.setText(message);
        retryButton.setVisibility(canRetry ? VISIBLE : GONE);
        messageLayout.setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /** Back to the first state: hidden, nothing shown. */
    public void reset() {
        retryStatus = RETRY_DATA;
        loadingView.setVisibility(GONE);
        messageLayout.setVisibility(GONE);
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
