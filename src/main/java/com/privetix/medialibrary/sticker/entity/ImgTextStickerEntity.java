/*
 * Text sticker data with an image, given either as a resource id or as a file path.
 */
package com.privetix.medialibrary.sticker.entity;

public class ImgTextStickerEntity extends TextStickerEntity {
    private int imgRes;
    private String imgPath;

    public ImgTextStickerEntity(int iconRes, int[] padding, int textColor, int imgRes) {
        super(iconRes, padding, textColor);
        this.imgRes = imgRes;
    }

    /**
     * Only this constructor sets imgPath; it leaves imgRes at 0, and the other two constructors
     * leave imgPath null.
     */
    public ImgTextStickerEntity(int textColor, int iconRes, String imgPath) {
        super(textColor, iconRes);
        this.imgPath = imgPath;
    }

    public ImgTextStickerEntity(int textColor, int iconRes, int imgRes) {
        super(textColor, iconRes);
        this.imgRes = imgRes;
    }

    public String getImgPath() {
        return imgPath;
    }

    public int getImgRes() {
        return imgRes;
    }
}
