/*
 * Builds preset picker configurations, each starting from a new ImageSelectorConfigBuilder and
 * overriding a few options with the constants declared here. Every option a preset does not touch
 * keeps ImageSelectorConfigBuilder's default; for example, maxSelectNum stays 9, spanCount stays 4
 * and the Glide override stays 160 by 160.
 */
package com.luck.picture.lib.pictruehelper;

public class PictureSelectorBuilderHelper {

    public static final int DEFAULT_SINGLE_PIC_SELECT_MODE = 1;

    public static final int DEFAULT_VIDEO_COVER_SELECT_MODE = 1;
    public static final int DEFAULT_VIDEO_COVER__XCROPRATIO = 16;
    public static final int DEFAULT_VIDEO_COVER_YCROPRATIO = 9;
    public static final boolean DEFAULT_VIDEO_COVER_IS_CAMERA = true;
    public static final boolean DEFAULT_VIDEO_COVER_SHOW_CROP_GRID = false;

    // 明星预售的选择图片默认配置
    public static final int DEFAULT_STAR_PRESALE_SELECT_MODE = 1;
    public static final int DEFAULT_STAR_PRESALE__XCROPRATIO = 2;
    public static final int DEFAULT_STAR_PRESALE_YCROPRATIO = 1;
    public static final boolean DEFAULT_STAR_PRESALE_ENABLE_CROP = true;
    public static final boolean DEFAULT_STAR_PRESALE_IS_CAMERA = false;

    /**
     * 获取视频封面选择的builder
     */
    public static IPictureConfigBuilder getVideoCoverSelectBuilder()
    {
        IPictureConfigBuilder builder = new ImageSelectorConfigBuilder();
        // Each setter returns the same instance, so the chain edits builder in place. This preset
        // never calls setEnableCrop, so enableCrop keeps its default false alongside the 16:9
        // ratio.
        builder.setVideoCoverSelect(true)
                .setCameraShow(DEFAULT_VIDEO_COVER_IS_CAMERA)
                .setSelectMode(DEFAULT_VIDEO_COVER_SELECT_MODE)
                .setCropRatio(DEFAULT_VIDEO_COVER__XCROPRATIO, DEFAULT_VIDEO_COVER_YCROPRATIO)
                .setShowCropGrid(DEFAULT_VIDEO_COVER_SHOW_CROP_GRID);
        return builder;
    }


    /**
     * 获取单张图片选择的配置，
     * @param enableCrop  是否可以裁剪
     * @param isCompress   是否需要压缩
     */
    public static IPictureConfigBuilder getSinglePicSelectBuilder(boolean enableCrop, boolean isCompress)
    {
        IPictureConfigBuilder builder = new ImageSelectorConfigBuilder();
        // Only mode, crop and compression are set; the camera stays shown and the crop ratio stays
        // 1:1.
        builder.setSelectMode(DEFAULT_SINGLE_PIC_SELECT_MODE)
                    .setEnableCrop(enableCrop)
                .setCompress(isCompress);
        return builder;
    }


    /**
     * 获取明星预售照片的配置
     */
    public static IPictureConfigBuilder getStarPresalePicSelectBuilder()
    {
        IPictureConfigBuilder builder = new ImageSelectorConfigBuilder();
        // Compression is switched off with a literal false rather than a constant; the 2:1 ratio
        // is paired with cropping enabled and the camera hidden.
        builder.setCameraShow(DEFAULT_STAR_PRESALE_IS_CAMERA)
                .setSelectMode(DEFAULT_STAR_PRESALE_SELECT_MODE)
                .setEnableCrop(DEFAULT_STAR_PRESALE_ENABLE_CROP)
                .setCropRatio(DEFAULT_STAR_PRESALE__XCROPRATIO, DEFAULT_STAR_PRESALE_YCROPRATIO)
                .setCompress(false);
        return builder;
    }

}
