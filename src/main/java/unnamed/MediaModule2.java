package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;
import com.privetix.skeleton.modules.medialibrary.entity.PictureSelectConfig;

import java.util.List;

/**
 * What the media library offers the rest of the app (MediaNavigator): its players and uploaders,
 * and the intents and starts of its screens.
 */
public interface MediaModule2 extends LoadingStateView {

    PublishUploadApi getPublishUploadApi();

    AudioPlayer2 getAudioPlayer2();

    AudioItemController getAudioItemController();

    AudioPlayer getDynamicVoicePlayer();

    AudioPlayer getAudioPlayerAlt();

    VoicePlayerService getVoicePlayerService();

    void startVoiceActivity(Context context, String voiceUrl, int voiceDuration, int voiceIsAudit);

    void startAudioActivity(Context context, int type);

    void startAudioSettingActivity(Context context);

    MediaService getMediaService();

    Intent createPictureSelectIntent(PictureSelectConfig config);

    PhotoPicker createPhotoPicker();

    Intent createAudioPublishIntent(Context context, String filePath);

    Intent createHunterVideoIntent(Activity activity, int width, int height, String vid, String uid);

    Intent createHunterVideoUrlIntent(Context context, String videoUrl, int blogType);

    void showDownloadTip(Context context);

    Intent createVideoPreviewIntent(Activity context, LocalMedia data, int type);

    Intent createPicturePreviewIntent(Context context, List<String> picList, int position);

    Intent createDynamicPreviewIntent(Context context, BaseDynamicEntity dynamicEntity, int position);

    Intent createTopicSelectIntent(Context context);

    Intent createServiceSelectIntent(Context context);

    void showPublishTipWithMedia(Activity activity, LocalMedia data);

    void startCoverEdit(Context context, LocalMedia localMedia);

    /** Video publishing: the video publish screen, which opens the video picker itself. */
    default void startVideoPublish(Context context) {
        com.privetix.medialibrary.video.view.activity.VideoPublishActivity.launch(context);
    }

    /** Plays a chosen video of a post not yet published (its local path) in the video screen. */
    default void playVideo(Activity activity, LocalMedia media) {
        if (media != null) {
            activity.startActivity(createHunterVideoUrlIntent(activity, media.getPath(), 0));
        }
    }

    /** The player of a dynamic's video, by the dynamic's id. */
    default Intent createVideoPlayIntent(Context context, String did) {
        return com.privetix.videodetail.view.activity.DynamicPlayerActivity.createIntentWithDid(context, did);
    }

    /** createVideoPlayIntent by the name the open-value router uses. */
    default Intent buildRoomIntent(Context context, String did) {
        return createVideoPlayIntent(context, did);
    }

    /** createVideoPlayIntent by the name the web page handler uses. */
    default Intent getVideoIntent(Context context, String did) {
        return createVideoPlayIntent(context, did);
    }

    /** The dialogs after a video share (the red packet one): the app's dialog manager. */
    default com.privetix.skeleton.modules.dialoglibrary.entity.IDialogManager getVideoShareHelper() {
        return SkeletonDI.getInstance().getDialogManagerHolder().getDialogManager();
    }

    /** The media library's sharing of images as posts: the app's one UploadManager does it. */
    default UploadManager shareModule() {
        return SkeletonDI.getInstance().getUploadManager();
    }
}
