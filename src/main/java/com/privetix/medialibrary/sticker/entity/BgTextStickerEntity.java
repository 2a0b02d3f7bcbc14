/*
 * Text sticker data with a background color; each constructor passes its other arguments to the
 * matching TextStickerEntity constructor and then stores the color.
 */
package com.privetix.medialibrary.sticker.entity;

public class BgTextStickerEntity extends TextStickerEntity {
    private int bgColor;

    public BgTextStickerEntity(int iconRes, int[] padding, int textColor, int bgColor) {
        super(iconRes, padding, textColor);
        this.bgColor = bgColor;
    }

    public BgTextStickerEntity(int iconRes, int[] padding, int textColor, int bgColor, float minTextSize, float maxTextSize) {
        super(iconRes, padding, textColor, minTextSize, maxTextSize);
        this.bgColor = bgColor;
    }

    /**
     * Takes the text color before the icon resource, the reverse of the other two constructors.
     */
    public BgTextStickerEntity(int textColor, int iconRes, int bgColor) {
        super(textColor, iconRes);
        this.bgColor = bgColor;
    }

    public int getBgColor() {
        return bgColor;
    }
}
