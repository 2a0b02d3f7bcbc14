/*
 * Carries the same option set as ImageSelectorConfigBuilder, with identical default values.
 * PictureSelectorHelper.startPictureActivityForResult creates one of these when it is handed a
 * null builder, so these field values decide what a caller gets with no configuration at all.
 * Setters store their argument unchecked and return this so calls can be chained on one instance.
 * Getters return the stored value without copying it. The helper reads the getters it needs in a
 * single pass while it builds the picker model.
 */
package com.luck.picture.lib.pictruehelper;

import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;
import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.ArrayList;
import java.util.List;

public class PictureConfigBuilderImp implements IPictureConfigBuilder {
    /**
     * Media type handed to openGallery; the null-builder path opens the gallery with
     * PictureMimeType.ofImage().
     */
    private int type = PictureMimeType.ofImage();
    private int themeStyle = R.style.picture_Sina_style;
    private boolean isShowCamera = true;
    private boolean enableCrop = false;
    /**
     * Selection mode 2 is what a caller gets whenever the helper falls back to this class.
     */
    private int selectMode = 2;
    private int spanCount = 4;
    /**
     * Compression is on by default, and compresMode 1 is passed alongside it to compressMode.
     */
    private boolean isCompress = true;
    /**
     * Must stay non-null because the helper calls isEmpty on it. An empty value means
     * setOutputCameraPath is skipped, while any other string becomes the camera output path.
     */
    private String outputPath = "";
    private int compresMode = 1;
    private int glideOverrideWidth = 160;
    private int glideOverrideHeight = 160;
    /**
     * -1 means no publish type. With this default the helper attaches no video tap listener, so
     * isValideVideo's duration and size checks never run.
     */
    private int publishType = -1;
    private int forResultCode = -100;
    /**
     * Defaults to a 1:1 ratio, forwarded through withAspectRatio even when enableCrop is false.
     */
    private int xCropRatio = 1;
    private int yCropRatio = 1;
    private boolean freestyleCrop = false;
    private boolean showCropGrid = true;
    private boolean showCropFrame = true;
    private boolean gifSelect = false;
    /**
     * Empty list owned by this instance until setSelectMedia swaps in the caller's reference; no
     * copy is made either way.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();
    /**
     * Forwarded to maxSelectNum; 9 unless changed.
     */
    private int maxSelectNum = 9;
    private boolean directUpload = false;
    /**
     * Read and written through the same interface methods as ImageSelectorConfigBuilder's
     * isVideoSelect field, and passed to the model's isVideoCoverSelect.
     */
    private boolean isVideoCoverSelect = false;
    private boolean compressByOld = false;
    private boolean isSycnCompress = true;
    /**
     * Both video limits start at 0, which the helper treats as unset and does not forward.
     */
    private int videoMaxSecond = 0;
    private int videoMinSecond = 0;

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
    public IPictureConfigBuilder setCompressMode(int compressMode) {
        this.compresMode = compressMode;
        return this;
    }

    /**
     * Width and height are set together; with the defaults the helper passes 160 and 160 to
     * glideOverride.
     */
    @Override
    public IPictureConfigBuilder setGlideOverride(int width, int height) {
        this.glideOverrideWidth = width;
        this.glideOverrideHeight = height;
        return this;
    }

    @Override
    public IPictureConfigBuilder setSelectPublishType(int type) {
        this.publishType = type;
        return this;
    }

    @Override
    public IPictureConfigBuilder setForResultCode(int code) {
        this.forResultCode = code;
        return this;
    }

    /**
     * Stored unchecked; a 2:1 request reaches withAspectRatio as 2 and 1.
     */
    @Override
    public IPictureConfigBuilder setCropRatio(int xCropRatio, int yCropRatio) {
        this.xCropRatio = xCropRatio;
        this.yCropRatio = yCropRatio;
        return this;
    }

    @Override
    public IPictureConfigBuilder setFreestyleCrop(boolean enable) {
        this.freestyleCrop = enable;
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

    /**
     * Stores the reference itself, so the builder and the caller share one list; null is stored as
     * null and passed on unchanged.
     */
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

    /**
     * Returns whatever setOutputPath last stored, including null, which the helper's isEmpty call
     * cannot handle.
     */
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
