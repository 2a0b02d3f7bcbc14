/*
 * Carries the options for one share request: the activity, the content, the result callback, a
 * type code, a window type, and flags for showing progress and closing after sharing. Values are
 * set by the constructor or the Builder and can be replaced later through the setters. The class
 * only stores them.
 */
package unnamed;

import android.app.Activity;

import com.privetix.skeleton.modules.usercenter.aipaishare.IShareContent;

public class ShareParams {
    private Activity activity;
    private boolean closeOnShare;
    private IShareContent content;  // 分享内容
    private ShareCallback callback;
    private boolean showProgress;
    private String windowType;  // 窗口类型
    private int type;

    public Activity getActivity() {
        return activity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public IShareContent getContent() {
        return content;
    }

    public void setContent(IShareContent content) {
        this.content = content;
    }

    public String getWindowType() {
        return windowType;
    }

    public void setWindowType(String windowType) {
        this.windowType = windowType;
    }

    public ShareCallback getCallback() {
        return callback;
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public boolean isCloseOnShare() {
        return closeOnShare;
    }

    public void setCloseOnShare(boolean closeOnShare) {
        this.closeOnShare = closeOnShare;
    }

    /**
     * The last argument is stored as closeOnShare, and the argument order must match the call in
     * Builder.build.
     */
    public ShareParams(Activity activity, boolean showProgress, IShareContent content, ShareCallback callback, int type, String windowType, boolean close) {
        this.activity = activity;
        this.showProgress = showProgress;
        this.content = content;
        this.callback = callback;
        this.type = type;
        this.windowType = windowType;
        this.closeOnShare = close;
    }

    /**
     * Fluent builder whose defaults are no progress, type 0, window type "normalWindowType" and no
     * close on share. Activity, content and callback stay null unless set.
     */
    public static class Builder {
        private Activity activity;
        private boolean showProgress = false;
        private IShareContent content;  // 分享内容
        private ShareCallback callback;
        private int type = 0;
        private String windowType = "normalWindowType";
        private boolean closeOnShare = false;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setContent(IShareContent content) {
            this.content = content;
            return this;
        }

        public Builder setWindowType(String windowType) {
            this.windowType = windowType;
            return this;
        }

        /**
         * Returns void unlike the other setters, so it cannot sit in a chain and must be called as
         * its own statement before build.
         */
        public void setCloseOnShare(boolean closeOnShare) {
            this.closeOnShare = closeOnShare;
        }

        public Builder setShowProgress(boolean showProgress) {
            this.showProgress = showProgress;
            return this;
        }

        public Builder setCallback(ShareCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * Each call creates a new ShareParams from the current values, so one builder can produce
         * several instances.
         */
        public ShareParams build() {
            return new ShareParams(activity, showProgress, content, callback, type, windowType, closeOnShare);
        }
    }
}
