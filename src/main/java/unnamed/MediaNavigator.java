/*
 * Implements MediaModule2 as the media library's entry point. It hands out players, upload helpers
 * and a photo picker, and it builds or starts intents for the voice, audio, video, picture, cover
 * and publish screens. Screen starters use startActivityForResult with a fixed request code when
 * given an Activity. Any other context goes through launchIntent, which adds a new-task flag and
 * gets no result back. The media service comes from the lazily built MediaComponent; the other
 * helpers are created here directly.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.privetix.medialibrary.R;
import com.privetix.medialibrary.picture.view.activity.HomePicturePreviewActivity;
import com.privetix.medialibrary.publish.view.activity.PublishServiceSelectActivity;
import com.privetix.medialibrary.publish.view.activity.PublishTopicSelectActivity;
import com.privetix.medialibrary.video.view.activity.CoverEditActivity;
import com.privetix.medialibrary.video.view.activity.HunterVideoShowActivity;
import com.privetix.medialibrary.video.view.activity.VideoEditPreviewActivity;
import com.privetix.medialibrary.voice.view.activity.AudioActivity;
import com.privetix.medialibrary.voice.view.activity.AudioPublishActivity;
import com.privetix.medialibrary.voice.view.activity.HunterAudioSettingActivity;
import com.privetix.medialibrary.voice.view.activity.VoiceActivity;
import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;
import com.privetix.skeleton.modules.medialibrary.entity.PictureSelectConfig;
import com.luck.picture.lib.PictureSelector;

import java.util.List;

/**
 * 媒体库页面导航实现类
 **/
public class MediaNavigator implements MediaModule2 {

    /**
     * The start, resume and pause hooks do nothing.
     */
    @Override
    public void showLoading() {
        
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError() {

    }

    @Override
    public PublishUploadApi getPublishUploadApi() {
        // Unlike the getters below, this returns the UploadServiceClient singleton, so all callers
        // share one instance.
        return UploadServiceClient.getInstance();
    }

    @Override
    public AudioPlayer2 getAudioPlayer2() {
        // Each call builds a new player, so two calls give two independent objects.
        return new AudioPlayerManager();
    }

    @Override
    public AudioItemController getAudioItemController() {
        return new AudioViewPresenter();
    }

    @Override
    public AudioPlayer getDynamicVoicePlayer() {
        return new DynamicVoicePresenter();
    }

    @Override
    public AudioPlayer getAudioPlayerAlt() {
        // Same type as getDynamicVoicePlayer, but a separate new instance on each call.
        return new DynamicVoicePresenter();
    }

    @Override
    public VoicePlayerService getVoicePlayerService() {
        return new VoicePlayerServiceImpl();
    }

    /**
     * The extras are keyed voiceUrl, voiceDuration and voiceIsAudit. An Activity gets the result
     * under request code 11; other contexts start the screen with no result.
     */
    @Override
    public void startVoiceActivity(Context context, String voiceUrl, int voiceDuration, int voiceIsAudit) {
        Intent intent = new Intent(context, VoiceActivity.class);
        intent.putExtra("voiceUrl", voiceUrl);
        intent.putExtra("voiceDuration", voiceDuration);
        intent.putExtra("voiceIsAudit", voiceIsAudit);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 11);
        } else {
            launchIntent(context, intent);
        }
    }

    /**
     * type is the only extra; an Activity gets the result under request code 10.
     */
    @Override
    public void startAudioActivity(Context context, int type) {
        Intent intent = new Intent(context, AudioActivity.class);
        intent.putExtra("type", type);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 10);
        } else {
            launchIntent(context, intent);
        }
    }

    /**
     * Uses request code 10 like startAudioActivity, so onActivityResult cannot tell the two apart
     * by code alone.
     */
    @Override
    public void startAudioSettingActivity(Context context) {
        Intent intent = new Intent(context, HunterAudioSettingActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 10);
        } else {
            launchIntent(context, intent);
        }
    }

    @Override
    public MediaService getMediaService() {
        // The first call here builds the whole media component.
        return MediaComponentProvider.get().getMediaService();
    }

    private void launchIntent(Context context, Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
        // context, and every caller here reaches this only with such a context. setFlags replaces
        // any flags already on the intent.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public Intent createPictureSelectIntent(PictureSelectConfig config) {
        // A ratio value of -1 becomes 0 on that axis, so X 16 and Y -1 give withAspectRatio(16,
        // 0).
        int aspectX = config.getWithAspectRatioX() != -1 ? config.getWithAspectRatioX() : 0;
        int aspectY = config.getWithAspectRatioY() != -1 ? config.getWithAspectRatioY() : 0;
        // The selector opens on config.getActivity(). Apart from the fixed theme, 4 thumbnails per
        // row and 160 by 160 load size, every setting comes from the config.
        return PictureSelector.create(config.getActivity())
                .openGallery(config.getSelectType())
                .theme(R.style.picture_Sina_style)// 主题样式设置
                .withAspectRatio(aspectX, aspectY)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .imageSpanCount(4) // 设置每行显示个数
                .isCamera(config.isHasCamera()) // 是否显示拍摄图片
                .selectionMode(config.getSelectionMode()) // 单选 or 多选
                .compress(config.isCompress()) // 是否压缩
                .compressMode(config.getCompressMode()) // 系统自带 or 鲁班压缩
                .glideOverride(160, 160) // glide 加载宽高
                .selectionMedia(config.getSelectList()) // 是否传入已选图片
                .maxSelectNum(config.getMaxSelectNum()) // 最大图片选择数量
                .forResult();
    }

    @Override
    public PhotoPicker createPhotoPicker() {
        return new CameraPhotoPicker();
    }

    @Override
    public Intent createAudioPublishIntent(Context context, String filePath) {
        return AudioPublishActivity.newIntent(context, filePath);
    }

    @Override
    public Intent createHunterVideoIntent(Activity activity,
                                          int width,int height,String vid, String uid) {
        return HunterVideoShowActivity.createIntent(activity, width,height,vid, uid);
    }

    @Override
    public Intent createHunterVideoUrlIntent(Context context, String videoUrl, int blogType) {
        return HunterVideoShowActivity.createUrlIntent(context, videoUrl, blogType);

    }

    @Override
    public void showDownloadTip( Context context) {
        // Shows a fixed toast and opens nothing; context is unused.
        SkeletonDI.getInstance().getToaster().showToast("发布动态，请下载示例APP");
    }

    @Override
    public Intent createVideoPreviewIntent(Activity context, LocalMedia data, int type) {
        return VideoEditPreviewActivity.createIntent(context, data, type);
    }

    @Override
    public Intent createPicturePreviewIntent(Context context, List<String> picList, int position) {
        return HomePicturePreviewActivity.createIntent(context, picList, position);
    }

    @Override
    public Intent createDynamicPreviewIntent(Context context,BaseDynamicEntity dynamicEntity, int position) {
        return HomePicturePreviewActivity.createIntent(context, dynamicEntity, position);
    }

    @Override
    public Intent createTopicSelectIntent(Context context) {
        return PublishTopicSelectActivity.FACTORY.createIntent(context);
    }

    @Override
    public Intent createServiceSelectIntent(Context context) {
        return PublishServiceSelectActivity.Companion.createIntent(context);
    }

    @Override
    public void showPublishTipWithMedia(Activity activity, LocalMedia data) {
        // Like showDownloadTip, this only shows the same fixed toast; activity and data are
        // ignored.
        SkeletonDI.getInstance().getToaster().showToast("发布动态，请下载示例APP");
    }

    @Override
    public void startCoverEdit(Context context, LocalMedia localMedia) {
        Intent coverIntent = new Intent(context, CoverEditActivity.class);
        // The cast selects the Parcelable overload of putExtra and throws ClassCastException at
        // runtime if the object is not Parcelable. CoverEditActivity must read the same key.
        coverIntent.putExtra(MediaIntentKeys.KEY_MEDIA_INFO, (android.os.Parcelable) localMedia);
        // An Activity gets the edited result under request code 207.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(coverIntent, 207);
        } else {
            launchIntent(context, coverIntent);
        }
    }
}
