package com.privetix.skeleton.modules.medialibrary.entity;

import android.app.Activity;

import com.luck.picture.lib.config.PictureMimeType;

import java.util.ArrayList;
import java.util.List;

/**
 * Options for opening the picture picker from an activity. Defaults follow the app's image
 * picker: images only, camera shown, multiple choice (selectionMode 2), compressed, no gifs,
 * crop ratio unset (-1).
 */
public class PictureSelectConfig {

    private Activity activity;
    private int selectType = PictureMimeType.ofImage();
    private boolean hasCamera = true;
    private int selectionMode = 2;
    private int maxSelectNum = 9;
    private boolean compress = true;
    private int compressMode = 1;
    private boolean gif = false;
    private int withAspectRatioX = -1;
    private int withAspectRatioY = -1;
    private List<LocalMedia> selectList = new ArrayList<>();

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public int getSelectType() {
        return selectType;
    }

    public boolean isHasCamera() {
        return hasCamera;
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
    }

    public int getMaxSelectNum() {
        return maxSelectNum;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public boolean isCompress() {
        return compress;
    }

    public int getCompressMode() {
        return compressMode;
    }

    public void setGif(boolean gif) {
        this.gif = gif;
    }

    public int getWithAspectRatioX() {
        return withAspectRatioX;
    }

    public int getWithAspectRatioY() {
        return withAspectRatioY;
    }

    public List<LocalMedia> getSelectList() {
        return selectList;
    }
}
