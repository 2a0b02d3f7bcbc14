/*
 * Opens the PictureSelector gallery from an option builder. startPictureActivityForResult copies
 * the builder's getters onto a PictureSelectionModel, adds optional settings only when they differ
 * from their unset values, and calls forResult last. When a publish type is set, it also installs
 * a video tap listener. That listener reports the tap, checks the clip with isValideVideo, and
 * then either opens VideoEditPreviewActivity or returns the clip to the calling Activity.
 */
package com.luck.picture.lib.pictruehelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.adapter.VideoViewHolder;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.privetix.medialibrary.video.view.activity.VideoEditPreviewActivity;

import unnamed.EventReporter;
import unnamed.SkeletonDI;

public class PictureSelectorHelper {
    public static final String INTENT_KEY_MEDIA_INFO = "mediaInfo";


    /**
     * Shows a notice and returns false for the first limit broken. Every clip needs a duration of
     * at least 5000. Type 1 also caps duration at 600000 and size at 536870912 bytes (512 * 1024 *
     * 1024). Type 0 caps size at 150 * 1024 * 1024 = 157286400 bytes. Other types face only the
     * minimum duration. A null context returns false with no notice.
     */
    private static boolean isValideVideo(Context context, LocalMedia media, int publishType) {
        if (context == null) {
            return false;
        }
        if (media.getDuration() < 5000) {
            SkeletonDI.getInstance().getNotice().show("视频时长需超过5秒");
            return false;
        }
        if (publishType == 1) {
            if (media.getDuration() > 600000) {
                SkeletonDI.getInstance().getNotice().show("视频时长不可超过10分钟");
                return false;
            }
            if (media.size > 536870912L) {
                SkeletonDI.getInstance().getNotice().show("视频不能超过500M");
                return false;
            }
        } else if ( publishType == 0) {
            if (media.size  > 150 * 1024 * 1024) {
                SkeletonDI.getInstance().getNotice().show("视频不能超过150M");
                return false;
            }
        }

        return true;
    }


    /**
     * 通过PictureSelector去添加上传的图片及视频
     */
    public static void startPictureActivityForResult(Context context, IPictureConfigBuilder builder, int requestCode) {
        if (builder == null)
            builder = new PictureConfigBuilderImp();
        // The context must be an Activity, because PictureSelector.create receives it cast to one;
        // any other Context throws ClassCastException here.
        PictureSelectionModel model = PictureSelector.create((Activity) context)
                .openGallery(builder.getType())
                .theme(builder.getThemeStyle())
                .isVideoCoverSelect(builder.isVideoCoverSelect())
                .isCamera(builder.isShowCamera())
                .isGif(builder.gifSelect())
                .enableCrop(builder.enableCrop())
                .selectionMode(builder.selectMode())
                .maxSelectNum(builder.getMaxSelectNum())
                .imageSpanCount(builder.imageSpanCount())
                .showCropGrid(builder.isShowCropGrid())
                .compress(builder.isCompress())
                .freeStyleCropEnabled(builder.freeStyleCrop())
                .compressMode(builder.getCompressMode())
                .compressByOld(builder.isCompressByOld())
                .showCropFrame(builder.isShowCropFrame())
                .glideOverride(builder.getGlideOverrideWidth(), builder.getGlideOverrideHeight())
                .withAspectRatio(builder.getXCropRatio(), builder.getYCropRatio())
                .selectionMedia(builder.getSelectMedia());
        if( !builder.getOutputPath().isEmpty())
            model.setOutputCameraPath(builder.getOutputPath());
        // With the -1 default no listener is attached, so taps on videos get no handling from this
        // helper.
        if (builder.selectPublishType() != -1) {
            model.selectPublishType(builder.selectPublishType());
            model.setOnVideoItemClickListener(new VideoViewHolder.OnVideoItemClickListener() {
                @Override
                public void OnClick(Context context, LocalMedia media, PictureSelectionConfig config) {
                    // The tap is reported before validation, so clips that fail isValideVideo are
                    // still reported.
                    EventReporter.reportPublishVideoSelected(media.getDuration(), media.size);
                    // The limits use config.publishType from the picker's config rather than the
                    // builder, and the listener's own context argument rather than the outer one.
                    if(isValideVideo(context,media,config.publishType) == false ) return ;

                    // Type 0 opens the edit preview with request code 201; any other type returns
                    // the clip at once. That return needs LocalMedia to be Parcelable for the
                    // cast.
                    if(config.publishType == 0) {
                        Intent intent = VideoEditPreviewActivity.createIntent((Activity)context, media, config.publishType);
                        ((Activity) context).startActivityForResult(intent, 201);
                    }else {
                        // Direct upload: the picked video goes back to the screen that opened the picker.
                        ((Activity) context).setResult(Activity.RESULT_OK, new Intent().putExtra(INTENT_KEY_MEDIA_INFO, (android.os.Parcelable) media));
                        ((Activity) context).finish();
                    }
                }
            });
        }

        //是否设置了视频录制上限时长
        if(builder.getVideoMaxSecond()!=0)
        {
            model.videoMaxSecond(builder.getVideoMaxSecond());
        }

        //是否设置了视频录制下限时长
        if(builder.getVideoMinSecond()!=0)
        {
            model.videoMinSecond(builder.getVideoMinSecond());
        }

        // Runs last so that every option above, including the conditional ones, is on the model
        // before the picker starts.
        model.forResult(requestCode);

    }

    /**
     * A supplied builder takes precedence and enableCrop is then ignored. Otherwise the single-pic
     * preset is built with compression off. The request code is always 188.
     */
    public static void startSinglePicSelectActivity(Context context, boolean enableCrop, IPictureConfigBuilder builder) {
        if (builder == null) {
            builder = PictureSelectorBuilderHelper.getSinglePicSelectBuilder(enableCrop, false);
        }
        int requestCode = 188;
        startPictureActivityForResult(context, builder, requestCode);
    }

    public static void startPublishVideoSelectActivity(Context context,int requestCode){
        // Setting publish type 1 moves the builder off the -1 unset value, so
        // startPictureActivityForResult attaches the video tap listener.
        IPictureConfigBuilder builder = new VideoSelectorConfigBuilder();
        builder.setSelectPublishType(1);
        PictureSelectorHelper.startPictureActivityForResult(context, builder, requestCode);
    }
}
