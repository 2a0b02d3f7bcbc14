package com.privetix.ui.statusview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midezo.renvilin.js.R;

/**
 * The app's status view. It lies over a screen's content and shows one of: nothing (the content
 * shows through), loading, empty, error or network error; the empty and error states take a
 * retry or action listener. A warning title can be shown over the top for a few seconds.
 */
public class AllStatusLayout extends FrameLayout {

    /** Status code the callers pass for "nothing here yet" (no comments). */
    private static final int STATUS_EMPTY = -10;
    private static final long WARNING_MILLIS = 3000;

    private final ProgressBar loadingView;
    private final View statusPanel;
    private final ImageView statusIcon;
    private final TextView statusMessage;
    private final TextView statusAction;
    private final TextView warningTitle;
    private final Runnable hideWarningTask = new Runnable() {
        @Override
        public void run() {
            warningTitle.setVisibility(GONE);
            if (loadingView.getVisibility() != VISIBLE && statusPanel.getVisibility() != VISIBLE) {
                setVisibility(GONE);
            }
        }
    };

    public AllStatusLayout(Context context) {
        this(context, null);
    }

    public AllStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ui_all_status_layout, this, true);
        loadingView = findViewById(R.id.ui_status_loading);
        statusPanel = findViewById(R.id.ui_status_panel);
        statusIcon = findViewById(R.id.ui_status_icon);
        statusMessage = findViewById(R.id.ui_status_message);
        statusAction = findViewById(R.id.ui_status_action);
        warningTitle = findViewById(R.id.ui_status_warning);
        setClickable(true);
        setVisibility(GONE);
    }

    // ---- content: the status view steps aside ----

    public void showContent() {
        loadingView.setVisibility(GONE);
        statusPanel.setVisibility(GONE);
        setClickable(false);
        if (warningTitle.getVisibility() != VISIBLE) {
            setVisibility(GONE);
        }
    }

    public void hideStatus() {
        showContent();
    }

    public void hideAll() {
        showContent();
    }

    public void complete() {
        showContent();
    }

    public void hideLoading() {
        showContent();
    }

    public void setNormalStatus() {
        showContent();
    }

    public void showContentView() {
        showContent();
    }

    public void showContentStatus() {
        showContent();
    }

    public void setContentStatus() {
        showContent();
    }

    // ---- loading ----

    public void showLoading() {
        setVisibility(VISIBLE);
        setClickable(true);
        statusPanel.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    public void showLoadingView() {
        showLoading();
    }

    public void showLoadingStatus() {
        showLoading();
    }

    public void setLoadingStatus() {
        showLoading();
    }

    public void showLoadView() {
        showLoading();
    }

    // ---- empty ----

    public void showEmptyWithAction(int iconRes, String message, String action, OnClickListener listener) {
        showPanel(iconRes != 0 ? iconRes : R.drawable.icon_status_normal_empty,
                message != null && message.length() > 0 ? message : text(R.string.ui_status_empty),
                action, listener);
    }

    /** The empty state with a tip line under its message and an action. */
    public void showEmptyWithAction(int iconRes, String message, String tip, String action, OnClickListener listener) {
        boolean hasTip = tip != null && tip.length() > 0;
        showEmptyWithAction(iconRes, hasTip ? (message != null && message.length() > 0 ? message
                : text(R.string.ui_status_empty)) + "\n" + tip : message, action, listener);
    }

    public void showEmpty() {
        showEmptyWithAction(0, null, null, null);
    }

    public void showEmpty(String message) {
        showEmptyWithAction(0, message, null, null);
    }

    public void showEmpty(int iconRes, String message) {
        showEmptyWithAction(iconRes, message, null, null);
    }

    /** The empty state with a tip line under its message. */
    public void showEmpty(int iconRes, String message, String tip) {
        showEmptyWithAction(iconRes, message, tip, null, null);
    }

    /** The empty state; a tap on it runs the listener. */
    public void showEmpty(OnClickListener listener) {
        showEmptyWithAction(0, null, null, listener);
    }

    public void showEmptyWithTip(String tip) {
        showEmpty(tip);
    }

    public void showEmptyView() {
        showEmpty();
    }

    public void showCustomEmptyView(int iconRes, String message, String action, OnClickListener listener) {
        showEmptyWithAction(iconRes, message, action, listener);
    }

    public void showEmptyStatus() {
        showEmpty();
    }

    public void showEmptyStatus(int iconRes, String message) {
        showEmpty(iconRes, message);
    }

    public void setEmptyStatus() {
        showEmpty();
    }

    /** The empty state for a status code; a tap on it runs the listener. */
    public void setEmptyStatus(int code, OnClickListener listener) {
        showEmptyWithAction(0, null, null, listener);
    }

    // ---- errors ----

    /**
     * The error state for a code: a string resource id names the message itself, STATUS_EMPTY
     * shows the empty state, any other code a general failure (with the code when it is one
     * the server gave). A tap runs the retry listener.
     */
    public void showError(int code, OnClickListener retry) {
        if (code == STATUS_EMPTY) {
            showEmpty(retry);
            return;
        }
        showPanel(R.drawable.icon_status_other_error, errorMessage(code), null, retry);
    }

    public void showError(int iconRes, String title, String message, OnClickListener retry) {
        String text = message != null && message.length() > 0 ? message : title;
        showPanel(iconRes != 0 ? iconRes : R.drawable.icon_status_other_error,
                text != null && text.length() > 0 ? text : text(R.string.ui_status_error), null, retry);
    }

    public void setErrorStatus(int code, OnClickListener retry) {
        showError(code, retry);
    }

    public void setErrorCodeStatus(int code, OnClickListener retry) {
        showError(code, retry);
    }

    public void showErrorStatus(int code, OnClickListener retry) {
        showError(code, retry);
    }

    public void showErrorStatus() {
        showError(-1, null);
    }

    public void showErrorView(int code, OnClickListener retry) {
        showError(code, retry);
    }

    public void showLoadError(int code, OnClickListener retry) {
        showError(code, retry);
    }

    public void setLoadErrorStatus(int code, OnClickListener retry) {
        showError(code, retry);
    }

    public void setStatus(int code, OnClickListener retry) {
        showError(code, retry);
    }

    public void showStatus(int code, OnClickListener retry) {
        showError(code, retry);
    }

    // ---- network errors ----

    /** The network error state; a tap runs the retry listener. */
    public void setNetworkErrorEmptyStatus(OnClickListener retry) {
        showPanel(R.drawable.icon_status_no_network, text(R.string.ui_status_network_error), null, retry);
    }

    public void setNetworkErrorNoWarningStatus(OnClickListener retry) {
        warningTitle.setVisibility(GONE);
        setNetworkErrorEmptyStatus(retry);
    }

    public void showNetworkError() {
        setNetworkErrorEmptyStatus(null);
    }

    public void showNetError() {
        setNetworkErrorEmptyStatus(null);
    }

    /** The network error state; with showWarning the warning title says so too. */
    public void showNetError(OnClickListener retry, boolean showWarning) {
        setNetworkErrorEmptyStatus(retry);
        if (showWarning) {
            setWarningTitle(text(R.string.ui_status_network_error));
        }
    }

    public void showNetErrorView(int code, OnClickListener retry) {
        setNetworkErrorEmptyStatus(retry);
    }

    public void showNetworkErrorView(OnClickListener retry) {
        setNetworkErrorEmptyStatus(retry);
    }

    // ---- warning title and background ----

    /** Shows the text over the top of the view for a few seconds, above whatever state shows. */
    public void setWarningTitle(String title) {
        removeCallbacks(hideWarningTask);
        if (title == null || title.length() == 0) {
            warningTitle.setVisibility(GONE);
            return;
        }
        warningTitle.setText(title);
        warningTitle.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        postDelayed(hideWarningTask, WARNING_MILLIS);
    }

    /** Hides the warning title now, as its timer would. */
    public void hideWarning() {
        removeCallbacks(hideWarningTask);
        hideWarningTask.run();
    }

    /** Sets the background colour of the status view (0: transparent). */
    public void setBackground(int color) {
        setBackgroundColor(color);
    }

    public void setAllStatusBackground(int color) {
        setBackgroundColor(color);
    }

    /** Sets the drawable behind the retry (action) button of the empty and error states. */
    public void setRetryButtom(int drawableRes) {
        statusAction.setBackgroundResource(drawableRes);
    }

    private void showPanel(int iconRes, String message, String action, final OnClickListener listener) {
        setVisibility(VISIBLE);
        setClickable(true);
        loadingView.setVisibility(GONE);
        statusPanel.setVisibility(VISIBLE);
        statusIcon.setImageResource(iconRes);
        statusMessage.setText(message);
        boolean hasAction = action != null && action.length() > 0;
        statusAction.setText(hasAction ? action : text(R.string.ui_status_retry));
        statusAction.setVisibility(hasAction || listener != null ? VISIBLE : GONE);
        statusAction.setOnClickListener(listener);
        statusPanel.setOnClickListener(listener);
        statusPanel.setClickable(listener != null);
    }

    private String errorMessage(int code) {
        if (code != 0 && code != -1) {
            Resources res = getResources();
            try {
                if ("string".equals(res.getResourceTypeName(code))) {
                    return res.getString(code);
                }
            } catch (Resources.NotFoundException notAResource) {
                // a server status code, not a message id
            }
            return getContext().getString(R.string.ui_status_error_code, code);
        }
        return text(R.string.ui_status_error);
    }

    private String text(int resId) {
        return getContext().getString(resId);
    }
}
