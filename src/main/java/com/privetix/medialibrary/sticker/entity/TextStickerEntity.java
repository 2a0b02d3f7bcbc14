/*
 * Text sticker data adding a text color and an optional minimum and maximum text size.
 */
package com.privetix.medialibrary.sticker.entity;

public class TextStickerEntity extends StickerEntity {
    private int textColor;
    private float minTextSize;
    private float maxTextSize;

    public TextStickerEntity(int iconRes, int[] padding, int textColor) {
        super(iconRes, padding);
        this.textColor = textColor;
    }

    /**
     * Only this constructor sets the size range; the other two leave both sizes at 0, a value
     * AutoAdjustSizeEditText's size setters ignore because they accept only positive sizes.
     */
    public TextStickerEntity(int iconRes, int[] padding, int textColor, float minTextSize, float maxTextSize) {
        super(iconRes, padding);
        this.minTextSize = minTextSize;
        this.maxTextSize = maxTextSize;
        this.textColor = textColor;
    }

    /**
     * Leaves padding null, since it calls the one-argument parent constructor.
     */
    public TextStickerEntity(int textColor, int iconRes) {
        super(iconRes);
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }
}
