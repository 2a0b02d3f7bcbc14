/*
 * Builds a FrameLayout that stacks a WebView, an optional error view and an optional progress view
 * for hosting a web page. Builder collects the parts, and build() copies them into a new layout
 * and calls layoutViews once. layoutViews adds the children in the order web view, error view,
 * progress view, so later ones draw on top, and starts both overlays hidden. The error view can be
 * given directly or inflated from a layout id, and a retry id picks which child reloads the
 * WebView when clicked.
 */
package com.privetix.webclient.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import unnamed.H5WebHost;

public class WebLayout extends FrameLayout implements H5WebHost {

    private Context context;
    private WebView webView;
    private BaseWebProgressView progressView;
    private View errorView;
    private int errorLayoutId;
    private int retryViewId;

    /**
     * Private, so instances come only from Builder.build.
     */
    private WebLayout(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Each child is added once here; calling this again would add the same views twice.
     */
    private void layoutViews() {
        if (webView != null) {
            addView(webView);
        }

        // A supplied error view wins; the layout id is inflated only when no view was given.
        if (errorView == null && errorLayoutId != 0) {
            errorView = View.inflate(context, errorLayoutId, null);
        }

        if (errorView != null) {
            errorView.setVisibility(GONE);
            // Retry listeners are bound before the view is attached.
            bindRetryClick();
            addView(errorView);
        }

        if (progressView != null) {
            progressView.setVisibility(GONE);
            addView(progressView);
        }
    }

    /**
     * A matching retry child reloads on click. An id of -1 matches no child, because findViewById
     * returns null for View.NO_ID, so the whole error page becomes clickable. An id of 0, which
     * setErrorView sets, binds nothing unless some child has id 0.
     */
    private void bindRetryClick() {
        View retryView = errorView.findViewById(retryViewId);
        if (retryView != null) {
            retryView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.reload();
                }
            });
        } else if (retryViewId == -1) {
            // 没有重试按钮时，点击整个错误页重新加载
            errorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.reload();
                }
            });
        }
    }

    /**
     * Shows the error view rather than the progress view; does nothing without an error view.
     */
    @Override
    public void showLoading() {
        if (errorView != null) {
            errorView.setVisibility(VISIBLE);
        }

    }

    @Override
    public void hideLoading() {
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
    }

    @Override
    public BaseWebProgressView getProgressView() {
        return progressView;
    }

    @Override
    public View getErrorView() {
        return errorView;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    public static class Builder {

        private WebView webView;
        private BaseWebProgressView progressView;
        private View errorView;
        private int errorLayoutId;
        private int retryViewId;

        public Builder() {
        }

        public Builder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public Builder setProgressView(BaseWebProgressView progressView) {
            this.progressView = progressView;
            return this;
        }

        public Builder setErrorView(View errorView) {
            // Zeroes the retry id, so call order matters: calling setErrorLayout after this
            // restores a retry id, while calling this after setErrorLayout discards it.
            this.retryViewId = 0;
            this.errorView = errorView;
            return this;
        }

        /**
         * The layout id is used only when no error view was set.
         */
        public Builder setErrorLayout(int errorLayoutId, int retryViewId) {
            this.errorLayoutId = errorLayoutId;
            this.retryViewId = retryViewId;
            return this;
        }

        public WebLayout build(Context context) {
            WebLayout webLayout = new WebLayout(context);
            webLayout.webView = this.webView;
            webLayout.progressView = this.progressView;
            webLayout.errorView = this.errorView;
            webLayout.errorLayoutId = this.errorLayoutId;
            webLayout.retryViewId = this.retryViewId;
            // Runs after every field is copied, since layoutViews reads them all.
            webLayout.layoutViews();
            return webLayout;
        }
    }
}
