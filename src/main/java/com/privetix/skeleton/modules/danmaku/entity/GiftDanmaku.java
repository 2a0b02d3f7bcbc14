package com.privetix.skeleton.modules.danmaku.entity;

import android.graphics.Bitmap;

/**
 * A gift barrage shown over a video: who sent how many of which gift (its picture), and whether
 * the viewer sent it.
 */
public class GiftDanmaku {

    private boolean isMySend;
    private String nickname;
    private int num;
    private Bitmap giftImg;

    public boolean isMySend() {
        return isMySend;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNum() {
        return num;
    }

    public Bitmap getGiftImg() {
        return giftImg;
    }
}
