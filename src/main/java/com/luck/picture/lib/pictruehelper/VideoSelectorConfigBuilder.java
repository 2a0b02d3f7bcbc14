/*
 * Collects media picker settings in mutable fields that start from the defaults set where they are
 * declared, such as a 160 by 160 Glide override size, up to 9 selected items and 4 grid columns.
 * Each setter stores its argument unchanged and returns this, so calls can be chained in any
 * order. Each getter returns the stored field. No value is checked, clamped or copied, so a reader
 * sees exactly what was last set. Every setter and getter overrides a method of
 * IPictureConfigBuilder.
 */
package com.luck.picture.lib.pictruehelper;

import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;
import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.ArrayList;
import java.util.List;

public class VideoSelectorConfigBuilder implements IPictureConfigBuilder {

    /**
     * Starts as the value of PictureMimeType.ofVideo(), and setType accepts any int in its place.
     */
    private int type = PictureMimeType.ofVideo();
    private int themeStyle = R.style.picture_Sina_style;
    private boolean isShowCamera = false;
    private boolean enableCrop = false;
    private int selectMode = 1;
    private int spanCount = 4;
    private boolean isCompress = true;
    /**
     * Starts as an empty string rather than null, and setOutputPath stores whatever it is given,
     * null included.
     */
    private String outputPath = "";
    private int compresMode = 1;
    private int glideOverrideWidth = 160;
    private int glideOverrideHeight = 160;
    /**
     * Both publishType and forResultCode start at negative values (-1 and -100) and keep them
     * until their setters run.
     */
    private int publishType = -1;
    private int forResultCode = -100;
    /**
     * Both crop ratio parts default to 1, a square ratio; setCropRatio stores them as given, so
     * (16, 9) is not reduced and a zero is not rejected.
     */
    private int xCropRatio = 1, yCropRatio = 1;
    private boolean freestyleCrop = false;
    private boolean showCropGrid = false;
    private boolean showCropFrame = false;
    private boolean gifSelect = false;
    /**
     * Starts as an empty list, not null, so getSelectMedia returns an empty list until
     * setSelectMedia replaces it.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();
    private int maxSelectNum = 9;
    private boolean directUpload = false;
    private boolean isVideoCoverSelect = false;
    private boolean compressByOld = false;
    /**
     * Neither has an initializer, so both read as 0 until their setters run, and the two are
     * stored independently with no check between them.
     */
    private int videoMaxSecond, videoMinSecond;
    /**
     * Defaults to true; unlike the other flags, its getter and setter are the last two methods of
     * the class.
     */
    private boolean isSycnCompress = true;

    @Override
    public IPictureConfigBuilder setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public IPictureConfigBuilder setThemeStyle(int themeStyle) {
        this.themeStyle = themeStyle;
        return this;
    }

    @Override
    public IPictureConfigBuilder setCameraShow(boolean isShowCamera) {
        this.isShowCamera = isShowCamera;
        return this;
    }

    @Override
    public IPictureConfigBuilder setEnableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    @Override
    public IPictureConfigBuilder setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        return this;
    }

    @Override
    public IPictureConfigBuilder setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    @Override
    public IPictureConfigBuilder setCompress(boolean isCompress) {
        this.isCompress = isCompress;
        return this;
    }

    @Override
    public IPictureConfigBuilder setOutputPath(String outputPath) {
        this.outputPath = outputPath;
        return this;
    }

    @Override
    public IPictureConfigBuilder setCompressMode(int compresMode) {
        this.compresMode = compresMode;
        return this;
    }

    @Override
    public IPictureConfigBuilder setGlideOverride(int glideOverrideWidth, int glideOverrideHeight) {
        this.glideOverrideWidth = glideOverrideWidth;
        this.glideOverrideHeight = glideOverrideHeight;
        return this;
    }

    @Override
    public IPictureConfigBuilder setSelectPublishType(int publishType) {
        this.publishType = publishType;
        return this;
    }

    @Override
    public IPictureConfigBuilder setForResultCode(int forResultCode) {
        this.forResultCode = forResultCode;
        return this;
    }

    @Override
    public IPictureConfigBuilder setCropRatio(int xCropRatio, int yCropRatio) {
        this.xCropRatio = xCropRatio;
        this.yCropRatio = yCropRatio;
        return this;
    }

    @Override
    public IPictureConfigBuilder setFreestyleCrop(boolean freestyleCrop) {
        this.freestyleCrop = freestyleCrop;
        return this;
    }

    @Override
    public IPictureConfigBuilder setShowCropGrid(boolean showCropGrid) {
        this.showCropGrid = showCropGrid;
        return this;
    }

    @Override
    public IPictureConfigBuilder setShowCropFrame(boolean showCropFrame) {
        this.showCropFrame = showCropFrame;
        return this;
    }

    @Override
    public IPictureConfigBuilder setGifSelect(boolean gifSelect) {
        this.gifSelect = gifSelect;
        return this;
    }

    @Override
    public IPictureConfigBuilder setSelectMedia(List<LocalMedia> selectMedia) {
        this.selectMedia = selectMedia;
        return this;
    }

    @Override
    public IPictureConfigBuilder setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    @Override
    public IPictureConfigBuilder setDirectUpload(boolean directUpload) {
        this.directUpload = directUpload;
        return this;
    }

    @Override
    public IPictureConfigBuilder setVideoCoverSelect(boolean isVideoCoverSelect) {
        this.isVideoCoverSelect = isVideoCoverSelect;
        return this;
    }

    @Override
    public IPictureConfigBuilder setOldCompress(boolean compressByOld) {
        this.compressByOld = compressByOld;
        return this;
    }

    @Override
    public IPictureConfigBuilder setVideoMaxSecond(int videoMaxSecond) {
        this.videoMaxSecond = videoMaxSecond;
        return this;
    }

    @Override
    public IPictureConfigBuilder setVideoMinSecond(int videoMinSecond) {
        this.videoMinSecond = videoMinSecond;
        return this;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getThemeStyle() {
        return themeStyle;
    }

    @Override
    public boolean isShowCamera() {
        return isShowCamera;
    }

    @Override
    public boolean enableCrop() {
        return enableCrop;
    }

    @Override
    public int selectMode() {
        return selectMode;
    }

    @Override
    public int imageSpanCount() {
        return spanCount;
    }

    @Override
    public boolean isCompress() {
        return isCompress;
    }

    @Override
    public String getOutputPath() {
        return outputPath;
    }

    @Override
    public int getCompressMode() {
        return compresMode;
    }

    @Override
    public int getGlideOverrideWidth() {
        return glideOverrideWidth;
    }

    @Override
    public int getGlideOverrideHeight() {
        return glideOverrideHeight;
    }

    @Override
    public int selectPublishType() {
        return publishType;
    }

    @Override
    public int forResultCode() {
        return forResultCode;
    }

    @Override
    public int getXCropRatio() {
        return xCropRatio;
    }

    @Override
    public int getYCropRatio() {
        return yCropRatio;
    }

    @Override
    public boolean freeStyleCrop() {
        return freestyleCrop;
    }

    @Override
    public boolean isShowCropGrid() {
        return showCropGrid;
    }

    @Override
    public boolean isShowCropFrame() {
        return showCropFrame;
    }

    @Override
    public boolean gifSelect() {
        return gifSelect;
    }

    @Override
    public List<LocalMedia> getSelectMedia() {
        return selectMedia;
    }

    @Override
    public int getMaxSelectNum() {
        return maxSelectNum;
    }

    @Override
    public boolean isDirectUpload() {
        return directUpload;
    }

    @Override
    public boolean isVideoCoverSelect() {
        return isVideoCoverSelect;
    }

    @Override
    public boolean isCompressByOld() {
        return compressByOld;
    }

    @Override
    public int getVideoMaxSecond() {
        return videoMaxSecond;
    }

    @Override
    public int getVideoMinSecond() {
        return videoMinSecond;
    }

    @Override
    public boolean isSycnCompress() {
        return isSycnCompress;
    }

    @Override
    public IPictureConfigBuilder setSycnCompress(boolean isSycnCompress) {
        this.isSycnCompress = isSycnCompress;
        return this;
    }

}
