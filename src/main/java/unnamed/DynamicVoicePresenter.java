/*
 * Click-driven voice playback on AudioPlayerManager2 and DownloadAudioManager, with an optional
 * AudioPlayListener. The listener hears each clicked state, the duration, progress in
 * milliseconds, stops and errors. Besides states 1 to 3, state 4 calls player.stop() and state 5
 * player.reset(). Failures set state 6 and report code -1 for playback and -2 for download. As
 * with the other presenter, currentView, currentVoice and currentDid are replaced on each click.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.privetix.skeleton.modules.dynamic.entity.DynamicVoiceEntity;

/**
 * 点击语音视图处理类
 */
public class DynamicVoicePresenter implements AudioPlayer {

  private AudioStateViewable currentView;

  private DynamicVoiceEntity currentVoice;

  private String currentDid;

  private AudioClickListener clickListener = new AudioClickListener() {
    @Override public void onClick(View view, int state) {
      // Entities are compared with equals here, so a view rebound to an equal entity counts as the
      // same item.
      if (currentView != null && (currentView != view || !currentView.getVoiceEntity().equals(currentVoice))) {
        downloader.cancel();
        player.reset();
        currentVoice.setPlayState(0);
        currentView.setState(0);
      }
      // The listener hears the requested state before the current view is switched.
      if (playListener != null) {
        playListener.onPlayStateChanged(state);
      }
      currentView = (AudioStateViewable) view;
      currentDid = currentView.getDid();
      currentVoice = currentView.getVoiceEntity();
      switch (state) {
        case 1:
          currentVoice.setPlayState(1);
          if (isLocalSource(currentVoice.getSrc())) {
            player.play(currentVoice.getSrc());
          } else {
            downloader.download(currentVoice.getSrc());
          }
          break;

        case 2:
          currentVoice.setPlayState(2);
          player.start();
          break;

        case 3:
          currentVoice.setPlayState(3);
          player.pause();
          break;

        case 4:
          currentVoice.setPlayState(4);
          player.stop();
          break;

        case 5:
          currentVoice.setPlayState(5);
          player.reset();
          break;

        default:
          break;
      }
    }
  };

  private AudioPlayerListener2 playerCallback = new AudioPlayerListener2() {
    @Override
    public void onPrepared() {
      if (!isStopped()) {
        currentView.setState(2);
      }
      // The play is counted before the entity moves to state 2.
      countPlay();
      currentVoice.setPlayState(2);
      player.start();
      if (playListener != null) {
        // The duration is reported only after start() has been called.
        playListener.onDuration(player.getDuration());
      }
    }

    @Override
    public void onError() {
      if (!isStopped()) {
        currentView.setState(6);
      }
      // 6 marks a failure, distinct from the normal idle state 0 that isStopped checks for.
      currentVoice.setPlayState(6);
      if (playListener != null) {
        playListener.onPlayError(-1, "加载失败");
      }
    }

    @Override
    public void onCompletion() {
      if (!isStopped()) {
        currentView.setState(0);
      }
      currentVoice.setPlayState(0);
      if (playListener != null) {
        playListener.onPlayStop();
      }
    }

    @Override
    public void onPlayStateChanged(int newState) {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onProgress(long currentTime) {
      // The view gets remaining whole seconds, so 8000 ms left gives 8, while the listener gets
      // the raw position.
      final int seconds = (int) ((player.getDuration() - currentTime) / 1000);

      if (!isStopped()) {
        currentView.setProgress(seconds);
      }
      currentVoice.setPlayCurrentTime(seconds);
      if (playListener != null) {
        playListener.onPlayProgress(currentTime);
      }
    }
  };

  private DownloadAudioManager.DownloadCallback downloadCallback = new DownloadAudioManager.DownloadCallback() {

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure() {
      if (!isStopped()) {
        currentView.setState(6);
      }
      currentVoice.setPlayState(6);
      if (playListener != null) {
        playListener.onPlayError(-2, "下载失败");
      }
    }

    @Override
    public void onSuccess(String path) {
      player.play(path);
    }

  };

  private AudioPlayerManager2 player = new AudioPlayerManager2();

  private final DownloadAudioManager downloader;

  private PublishApi publishApi;

  public DynamicVoicePresenter() {
    player.setProgressInterval(1000);
    player.setPlayerCallback(playerCallback);
    downloader = new DownloadAudioManager();
    downloader.setCallback(downloadCallback);
    publishApi = new PublishApi();
  }

  @Override
  public AudioClickListener getClickListener() {
    return this.clickListener;
  }

  private boolean isLocalSource(String src) {
    Uri uri = Uri.parse(src);
    String scheme = uri.getScheme();
    return TextUtils.isEmpty(scheme) || "file".equals(scheme);
  }

  /**
   * Reads the state of the entity the view holds now, not currentVoice.
   */
  private boolean isStopped() {
    return this.currentView.getVoiceEntity().getPlayState() == 0;
  }

  @Override
  public void resume() {
    if (this.player.isReady()) {
      this.currentView.setStateAndCallback(3);
    }
  }

  @Override
  public void pause() {
    // Acts only when a source is prepared and a view is current.
    if (this.player.isReady() && currentView != null) {
      this.currentView.setStateAndCallback(2);
    }
  }

  @Override
  public void stop() {
    downloader.cancel();
    player.reset();
    if (currentView != null && !isStopped()) {
      currentView.setState(0);
    }
  }

  @Override
  public void release() {
    downloader.cancel();
    player.release();
    if (currentView != null && !isStopped()) {
      currentView.setState(0);
    }
  }

  private void countPlay() {
    if(!TextUtils.isEmpty(currentDid)) {
      // Only the local count and the API call; no event is reported here.
      currentView.getVoiceEntity().setPlayNum(currentView.getVoiceEntity().getPlayNum() + 1);
      publishApi.addVoicePlayNum(currentDid, null);
    }
  }

  /**
   * Optional; every use is null-checked.
   */
  private AudioPlayListener playListener;

  @Override
  public void setPlayListener(AudioPlayListener playListener){
    this.playListener = playListener;
  }
}
