package com.privetix.skeleton.modules.medialibrary.entity;

/**
 * Outcome of a Qiniu upload: code 0 on success, else the HTTP status, with its message.
 */
public class QnUploadResponse {

    private int code;
    private String msg;

    public QnUploadResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSucceed() {
        return code == 0;
    }
}
