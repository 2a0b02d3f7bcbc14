/*
 * Connects clickable audio item views to one shared player and one downloader, so only one item
 * plays at a time. A click takes over the clicked view, entity and did; when a different view or
 * entity is clicked, the previous one is reset first. State 1 prepares local sources directly and
 * downloads remote ones, 2 plays and 3 pauses. The download callback hands the cached file to the
 * player, and player callbacks always write state and remaining seconds to the entity, but to the
 * view only while the entity it holds is not at state 0.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.privetix.skeleton.modules.dynamic.entity.DynamicVoiceEntity;
import com.privetix.ui.view.audio.AudioStateView;

public class AudioVoiceController implements AudioItemController {

    private AudioStateView audioView;
    private DynamicVoiceEntity voiceEntity;
    private String currentDid;

    private AudioClickListener itemClickListener = new AudioClickListener() {
        @Override
        public void onClick(View view, int state) {
            // A different view, or the same view now holding another entity, means another item
            // was clicked, so its download is cancelled, the player reset and the old entity and
            // view marked 0 before switching.
            if (audioView != null && (audioView != view || audioView.getVoiceEntity() != voiceEntity)) {
                downloader.cancel();
                player.reset();
                voiceEntity.setPlayState(0);
                audioView.setState(0);
            }
            audioView = (AudioStateView) view;
            voiceEntity = audioView.getVoiceEntity();
            currentDid = audioView.getDid();
            switch (state) {
                case 1:
                    voiceEntity.setPlayState(1);
                    // Sources with no scheme or a file scheme are prepared from disk; others are
                    // downloaded first and prepared from the cache in onSuccess.
                    if (isLocalSource(voiceEntity.getSrc())) {
                        player.prepare(voiceEntity.getSrc());
                    } else {
                        downloader.download(voiceEntity.getSrc());
                    }
                    break;
                case 2:
                    voiceEntity.setPlayState(2);
                    player.play();
                    break;
                case 3:
                    voiceEntity.setPlayState(3);
                    player.pause();
                    break;
            }
        }
    };

    private AudioPlayerListener2 playerCallback = new AudioPlayerListener2() {
        @Override
        public void onPlayStateChanged(int state) {
            // 播放状态改变，不用理会
        }

        @Override
        public void onBufferingUpdate(int percent) {

        }

        @Override
        public void onPrepared() {
            // The view is updated only when the entity it currently holds is not at state 0; the
            // entity remembered from the click is updated regardless.
            if (!isStopped()) {
                audioView.setState(2);
            }
            voiceEntity.setPlayState(2);
            // Playback starts as soon as preparation ends.
            player.play();
        }

        @Override
        public void onError() {
            if (!isStopped()) {
                audioView.setState(0);
            }
            voiceEntity.setPlayState(0);
            SkeletonDI.getInstance().getToastTool().show("加载失败");
        }

        @Override
        public void onCompletion() {
            if (!isStopped()) {
                audioView.setState(0);
            }
            voiceEntity.setPlayState(0);
        }

        @Override
        public void onProgress(long progress) {
            // Converts to whole remaining seconds: a 65000 ms duration at position 12300 gives
            // (65000 - 12300) / 1000 = 52.
            int time = (int) ((player.getDuration() - progress) / 1000);
            if (!isStopped()) {
                audioView.setProgress(time);
            }

            voiceEntity.setPlayCurrentTime(time);
        }
    };

    private DownloadAudioManager.DownloadCallback downloadCallback = new DownloadAudioManager.DownloadCallback() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFailure() {
            if (!isStopped()) {
                audioView.setState(0);
            }
            voiceEntity.setPlayState(0);
            // The view's context must be an Activity; the toast is skipped once that Activity is
            // finishing.
            if (!((Activity) audioView.getContext()).isFinishing()) {
                SkeletonDI.getInstance().getToastTool().show("加载失败");
            }
        }

        @Override
        public void onSuccess(String cachePath) {
            // Prepares the cached local file instead of the remote URL.
            player.prepare(cachePath);
        }
    };

    private AudioPlayerManager2 player;
    private final DownloadAudioManager downloader;

    public AudioVoiceController() {
        player = new AudioPlayerManager2();
        // One progress tick per second, matching the whole-second countdown in onProgress.
        player.setProgressInterval(1000);
        player.setListener(playerCallback);
        downloader = new DownloadAudioManager();
        downloader.setCallback(downloadCallback);
    }

    @Override
    public AudioClickListener getClickListener() {
        return itemClickListener;
    }

    /**
     * 是否是本地音频源
     */
    private boolean isLocalSource(String src) {
        String scheme = Uri.parse(src).getScheme();
        return TextUtils.isEmpty(scheme) || "file".equals(scheme);
    }

    private boolean isStopped() {
        // Requires audioView to be set, and reads the state of the entity the view currently
        // holds.
        return audioView.getVoiceEntity().getPlayState() == 0;
    }

    /********************  生命周期   **********************/
    @Override
    public void pause() {
        if (player.isPrepared()) {
            audioView.setStateAndCallback(3);
        }
    }

    @Override
    public void resume() {
        if (player.isPrepared() && audioView != null) {
            audioView.setStateAndCallback(2);
        }
    }

    @Override
    public void stop() {
        downloader.cancel();
        // Unlike release, this keeps the player object, so the next click can prepare it again.
        player.reset();
        if (audioView != null && !isStopped()) {
            audioView.setState(0);
        }
    }

    @Override
    public void release() {
        downloader.cancel();
        // A later click still works, because prepare creates a new MediaPlayer after release.
        player.release();
        if (audioView != null && !isStopped()) {
            audioView.setState(0);
        }
    }
}
