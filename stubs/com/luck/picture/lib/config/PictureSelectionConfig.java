// Small working replacement of the PictureSelector library (com.luck.picture.lib) for this app,
// written from its callers (PictureSelectorHelper, VideoViewHolder, MediaNavigator): the options of one
// picking session, set through PictureSelectionModel and read by PictureSelectorActivity.
package com.luck.picture.lib.config;

import com.luck.picture.lib.adapter.VideoViewHolder;
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelectionConfig {

    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int SYSTEM_COMPRESS_MODE = 1;
    public static final int LUBAN_COMPRESS_MODE = 2;

    private static PictureSelectionConfig instance = new PictureSelectionConfig();

    public int mimeType = PictureMimeType.ofImage();
    public int themeStyleId;
    public boolean isCamera = true;
    public boolean enableGif;
    public boolean enableCrop;
    public boolean showCropGrid = true;
    public boolean showCropFrame = true;
    public boolean freeStyleCropEnabled;
    public int aspectRatioX;
    public int aspectRatioY;
    public int selectionMode = MULTIPLE;
    public int maxSelectNum = 9;
    public int imageSpanCount = 4;
    public boolean isCompress;
    public int compressMode = SYSTEM_COMPRESS_MODE;
    /** Compress with Luban whatever compressMode says. */
    public boolean compressByOld;
    /** Picking a cover for a video: only images are listed. */
    public boolean isVideoCoverSelect;
    public int overrideWidth;
    public int overrideHeight;
    public float sizeMultiplier = 0.5f;
    public List<LocalMedia> selectionMedias = new ArrayList<>();
    public String outputCameraPath = "";
    /** The publishing flow a picked video goes to; -1 when videos are picked like pictures. */
    public int publishType = -1;
    public VideoViewHolder.OnVideoItemClickListener onVideoItemClickListener;
    /** Longest video listed or recorded, in seconds; 0 for no limit. */
    public int videoMaxSecond;
    /** Shortest video listed, in seconds; 0 for no limit. */
    public int videoMinSecond;

    private PictureSelectionConfig() {
    }

    public static PictureSelectionConfig getInstance() {
        return instance;
    }

    /** Starts a new session with every option at its default. */
    public static PictureSelectionConfig getCleanInstance() {
        instance = new PictureSelectionConfig();
        return instance;
    }
}
