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
}
