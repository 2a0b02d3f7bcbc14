package com.privetix.skeleton.modules.weex.entity;

/**
 * A page's request to pick and upload pictures: how many (num), the picker function ("clip" to crop one), and the url the pictures are sent to.
 */
public class UploadImgInfo extends BaseProtocolInfo {

    private int num;
    private String function;
    private String sendUrl;

    public int getNum() {
        return num;
    }

    public String getFunction() {
        return function;
    }

    public String getSendUrl() {
        return sendUrl;
    }
}
