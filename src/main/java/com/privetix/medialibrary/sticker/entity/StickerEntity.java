/*
 * Base sticker data: an icon resource, flags for whether the sticker may be zoomed, rotated or
 * moved, and an optional padding array.
 */
package com.privetix.medialibrary.sticker.entity;

public class StickerEntity {
    private int iconRes;
    private boolean isCanZoom;
    private boolean isCanRotate;
    private boolean isCanMove;
    private int[] padding;

    /**
     * The flags stay false and padding stays null unless a constructor or setter sets them.
     */
    public StickerEntity(int iconRes) {
        this.iconRes = iconRes;
    }

    /**
     * Sets no flags, so zoom, rotate and move stay false.
     */
    public StickerEntity(int iconRes, int[] padding) {
        this.iconRes = iconRes;
        this.padding = padding;
    }

    public StickerEntity(int iconRes, boolean isCanZoom, boolean isCanRotate, boolean isCanMove) {
        this.iconRes = iconRes;
        this.isCanZoom = isCanZoom;
        this.isCanRotate = isCanRotate;
        this.isCanMove = isCanMove;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isCanZoom() {
        return isCanZoom;
    }

    public boolean isCanRotate() {
        return isCanRotate;
    }

    public boolean isCanMove() {
        return isCanMove;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setCanZoom(boolean canZoom) {
        isCanZoom = canZoom;
    }

    public void setCanRotate(boolean canRotate) {
        isCanRotate = canRotate;
    }

    public void setCanMove(boolean canMove) {
        isCanMove = canMove;
    }

    /**
     * Returns the stored array itself, so any change the caller makes to it also changes this
     * entity.
     */
    public int[] getPadding() {
        return padding;
    }

    public void setPadding(int[] padding) {
        this.padding = padding;
    }
}
