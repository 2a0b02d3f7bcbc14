/*
 * Connects clickable AudioStateView items to one AudioPlayerManager and one AudioDownloader, so
 * only one voice plays at a time. A click with state 1 plays a local source directly or downloads
 * a remote one first, and a successful download feeds player.play(). State 2 starts playback and
 * state 3 pauses it. Player callbacks then update the current view and its DynamicVoiceEntity.
 * Preparation starts playback and counts the play, progress shows remaining seconds, and
 * completion or an error returns both to state 0.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.privetix.skeleton.modules.dynamic.entity.DynamicVoiceEntity;
import com.privetix.ui.view.audio.AudioStateView;

/**
 * 点击语音视图处理类
 */
public class AudioViewPresenter implements AudioItemController {

  private AudioStateView currentView;

  private DynamicVoiceEntity currentVoice;

  private String currentDid;

  private AudioClickListener clickListener = new AudioClickListener() {
    @Override public void onClick(View view, int state) {
      // Clicking another view, or a view now holding another entity (compared by reference), first
      // stops the old download and playback and puts the old item back to 0.
      if (currentView != null && (currentView != view || currentView.getVoiceEntity() != currentVoice)) {
        downloader.cancel();
        player.reset();
        currentVoice.setPlayState(0);
        currentView.setState(0);
      }
      currentView = (AudioStateView) view;
      currentVoice = currentView.getVoiceEntity();
      currentDid = currentView.getDid();
      switch (state) {
        case 1:
          currentVoice.setPlayState(1);
          // An empty scheme, as in a plain path, or the file scheme counts as local; any other
          // scheme goes through the downloader.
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

        default:
          break;
      }
    }
  };

  private AudioPlayerListener2 playerCallback = new AudioPlayerListener2() {
    @Override
    public void onPrepared() {
      // View updates are skipped once the view's entity is at 0, but the entity itself is still
      // updated.
      if (!isStopped()) {
        currentView.setState(2);
      }
      currentVoice.setPlayState(2);
      player.start();
      // Counted each time preparation finishes, so once per play of a source.
      countPlay();
    }

    @Override
    public void onError() {
      if (!isStopped()) {
        currentView.setState(0);
      }
      currentVoice.setPlayState(0);
      SkeletonDI.getInstance().getToastManager().toast("加载失败");
    }

    @Override
    public void onCompletion() {
      if (!isStopped()) {
        currentView.setState(0);
      }
      currentVoice.setPlayState(0);
    }

    @Override
    public void onPlayStateChanged(int newState) {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onProgress(long currentTime) {
      // Remaining whole seconds: a duration of 12500 ms at position 3000 ms gives 9.
      final int seconds = (int) ((player.getDuration() - currentTime) / 1000);

      if (!isStopped()) {
        currentView.setProgress(seconds);
      }
      currentVoice.setPlayCurrentTime(seconds);
    }

  };

  private AudioDownloader.DownloadListener downloadCallback = new AudioDownloader.DownloadListener() {

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure() {
      if (!isStopped()) {
        currentView.setState(0);
      }
      currentVoice.setPlayState(0);
      // No toast over a finishing Activity; the cast requires the view's context to be an
      // Activity.
      if (!((Activity) currentView.getContext()).isFinishing()) {
        SkeletonDI.getInstance().getToastManager().toast("加载失败");
      }
    }

    @Override
    public void onSuccess(String path) {
      player.play(path);
    }

  };

  private AudioPlayerManager player = new AudioPlayerManager();

  private final AudioDownloader downloader;

  private final PublishApi publishApi;

  public AudioViewPresenter() {
    // One report per second, matching the seconds countdown.
    player.setProgressInterval(1000);
    player.setPlayerCallback(playerCallback);
    downloader = new AudioDownloader();
    downloader.setListener(downloadCallback);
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

  private boolean isStopped() {
    // Reads the state of the entity the view holds now, not currentVoice.
    return this.currentView.getVoiceEntity().getPlayState() == 0;
  }

  private void countPlay() {
    // Plays of items without a did are neither counted locally nor reported.
    if(!TextUtils.isEmpty(currentDid)) {
      currentView.getVoiceEntity().setPlayNum(currentView.getVoiceEntity().getPlayNum() + 1);
      EventReporter.reportVoicePlayCount(currentDid);
      publishApi.addVoicePlayNum(currentDid, null);
    }
  }

  @Override
  public void resume() {
    if (this.player.isReady()) {
      this.currentView.setStateAndCallback(2);
    }
  }

  @Override
  public void pause() {
    if (this.player.isReady() && currentView != null) {
      this.currentView.setStateAndCallback(3);
    }
  }

  @Override
  public void stop() {
    this.downloader.cancel();
    this.player.reset();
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
}
