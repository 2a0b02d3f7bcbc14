package com.privetix.skeleton.modules.danmaku;

/**
 * One danmaku (bullet comment) of a video: its text, style and the play time it belongs to. A time
 * of zero or less means "now". Made with the Builder; recycle() lets go of the text and data.
 */
public class Danmaku {

    public CharSequence text;
    public long time;
    public int type;
    public int textSize;
    public int textColor;
    public int strokeColor;
    public int shadowColor;
    public float shadowRadius;
    public float strokeWidth;
    public int underlineColor;
    public int alpha = 255;
    public boolean visible = true;
    public int repeatCount;
    private Object data;

    public Object getData() {
        return data;
    }

    public void recycle() {
        text = null;
        data = null;
    }

    public static class Builder {
        private final Danmaku danmaku = new Danmaku();

        public Builder setText(CharSequence text) {
            danmaku.text = text;
            return this;
        }

        public Builder setTextSize(int textSize) {
            danmaku.textSize = textSize;
            return this;
        }

        public Builder setTextColor(int textColor) {
            danmaku.textColor = textColor;
            return this;
        }

        public Builder setShadowColor(int shadowColor) {
            danmaku.shadowColor = shadowColor;
            return this;
        }

        public Builder setTime(long time) {
            danmaku.time = time;
            return this;
        }

        public Builder setStrokeWidth(float strokeWidth) {
            danmaku.strokeWidth = strokeWidth;
            return this;
        }

        public Danmaku build() {
            return danmaku;
        }
    }
}
