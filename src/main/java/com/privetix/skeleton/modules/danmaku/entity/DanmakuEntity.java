package com.privetix.skeleton.modules.danmaku.entity;

/**
 * One barrage (danmaku) message on a video: the video (cid), the sender (bid), the text, its
 * colour as hex without '#', its font size, and the play time in ms at which it shows.
 */
public class DanmakuEntity {

    private String cid;
    private String bid;
    private String message;
    private String color;
    private FontSize fontSize;
    private long playTime;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public FontSize getFontSize() {
        return fontSize;
    }

    public void setFontSize(FontSize fontSize) {
        this.fontSize = fontSize;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    /**
     * A barrage font size: the size name chosen by the sender ("small", "middle", ...) and, as the
     * server answers it, half, the text size used on screen.
     */
    public static class FontSize {

        private String size;
        private float half;

        public FontSize(String size) {
            this.size = size;
        }

        public String getSize() {
            return size;
        }

        public float getHalf() {
            return half;
        }
    }
}
