package com.privetix.weex.entity;

import com.privetix.skeleton.modules.medialibrary.entity.ImageUploadToken;

import java.util.List;

/**
 * The server's answer to an upload-token request: code 0 with one token per image in data.
 */
public class TokenResponse {
    private int code;
    private String msg;
    private List<ImageUploadToken> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ImageUploadToken> getData() {
        return data;
    }

    public void setData(List<ImageUploadToken> data) {
        this.data = data;
    }
}
