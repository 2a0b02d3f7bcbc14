package com.luck.picture.lib.pictruehelper;

import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;

import java.util.List;

/**
 * Options of one picture/video picking session, read by PictureSelectorHelper when it starts the
 * picker. Setters return the builder for chaining.
 */
public interface IPictureConfigBuilder {

    IPictureConfigBuilder setType(int type);

    IPictureConfigBuilder setThemeStyle(int themeStyle);

    IPictureConfigBuilder setCameraShow(boolean isShowCamera);

    IPictureConfigBuilder setEnableCrop(boolean enableCrop);

    IPictureConfigBuilder setSelectMode(int selectMode);

    IPictureConfigBuilder setSpanCount(int spanCount);

    IPictureConfigBuilder setCompress(boolean isCompress);

    IPictureConfigBuilder setOutputPath(String outputPath);

    IPictureConfigBuilder setCompressMode(int compressMode);

    IPictureConfigBuilder setGlideOverride(int width, int height);

    IPictureConfigBuilder setSelectPublishType(int type);

    IPictureConfigBuilder setForResultCode(int code);

    IPictureConfigBuilder setCropRatio(int xCropRatio, int yCropRatio);

    IPictureConfigBuilder setFreestyleCrop(boolean enable);

    IPictureConfigBuilder setShowCropGrid(boolean showCropGrid);

    IPictureConfigBuilder setShowCropFrame(boolean showCropFrame);

    IPictureConfigBuilder setGifSelect(boolean gifSelect);

    IPictureConfigBuilder setSelectMedia(List<LocalMedia> selectMedia);

    IPictureConfigBuilder setMaxSelectNum(int maxSelectNum);

    IPictureConfigBuilder setDirectUpload(boolean directUpload);

    IPictureConfigBuilder setVideoCoverSelect(boolean isVideoSelect);

    IPictureConfigBuilder setOldCompress(boolean compressByOld);

    IPictureConfigBuilder setVideoMaxSecond(int videoMaxSecond);

    IPictureConfigBuilder setVideoMinSecond(int videoMinSecond);

    int getType();

    int getThemeStyle();

    boolean isShowCamera();

    boolean enableCrop();

    int selectMode();

    int imageSpanCount();

    boolean isCompress();

    String getOutputPath();

    int getCompressMode();

    int getGlideOverrideWidth();

    int getGlideOverrideHeight();

    int selectPublishType();

    int forResultCode();

    int getXCropRatio();

    int getYCropRatio();

    boolean freeStyleCrop();

    boolean isShowCropGrid();

    boolean isShowCropFrame();

    boolean gifSelect();

    List<LocalMedia> getSelectMedia();

    int getMaxSelectNum();

    boolean isDirectUpload();

    boolean isVideoCoverSelect();

    boolean isCompressByOld();

    int getVideoMaxSecond();

    int getVideoMinSecond();

    boolean isSycnCompress();

    IPictureConfigBuilder setSycnCompress(boolean isSycnCompress);
}
