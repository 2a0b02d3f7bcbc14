package com.privetix.skeleton.modules.medialibrary.entity;

/**
 * One file upload to Qiniu storage: the local file, the storage key and upload token, the public
 * url the file will have, and the listener told of progress and outcome.
 */
public class QnUploadTask {

    /**
     * Told of the task's progress (0..1) and of its outcome; code is the HTTP status on error.
     */
    public interface UploadListener {
        void onSucceed(QnUploadTask uploadTask, String key);

        void onProgress(QnUploadTask uploadTask, double percent);

        void onError(QnUploadTask uploadTask, int code);
    }

    public boolean isFailed;
    private String filePath;
    private String key;
    private String token;
    private String url;
    private UploadListener listener;
    private volatile boolean cancel;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public UploadListener getListener() {
        return listener;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * Polled by the uploader as its cancel signal.
     */
    public boolean isCancel() {
        return cancel;
    }

    /** Asks the uploader to stop this upload. */
    public void cancel() {
        cancel = true;
    }
}
