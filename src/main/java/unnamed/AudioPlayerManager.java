/*
 * Wraps one MediaPlayer and turns its callbacks and a progress timer into Handler messages. All
 * state changes and AudioPlayerListener2 calls therefore happen on the thread whose looper created
 * the Handler. play() resets the player and prepares a new source asynchronously. start() and
 * pause() record the wanted state in playState, so a start asked for before preparation is carried
 * out when MSG_PREPARED arrives. Completion and errors reset the player, and release() frees it,
 * after which the next play() builds a new one.
 */
package unnamed;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayerManager implements AudioPlayer2 {

  /**
   * Message codes for the handler; timer ticks and every MediaPlayer callback are funnelled
   * through these.
   */
  private static final int MSG_START_PROGRESS = 0;
  private static final int MSG_STOP_PROGRESS = 1;
  private static final int MSG_UPDATE_PROGRESS = 2;
  private static final int MSG_PREPARED = 3;
  private static final int MSG_COMPLETION = 4;
  private static final int MSG_ERROR = 5;
  private static final int MSG_BUFFERING = 6;

  /**
   * playState values; 0 means idle and is set by stop() and reset().
   */
  public static final int STATE_PLAYING = 1;
  public static final int STATE_PAUSED = 2;

  private PlayerCallbacks mediaPlayerListener;
  private AudioPlayerListener2 playerCallback;
  private MediaPlayer mediaPlayer;

  private boolean isPrepared;

  private Timer progressTimer;
  /**
   * Milliseconds between progress reports; read only when the timer starts, so a change applies
   * from the next start.
   */
  private long progressInterval = 50;

  private int playState = 0;

  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case MSG_START_PROGRESS:
          startProgressTimer();
          break;
        case MSG_STOP_PROGRESS:
          stopProgressTimer();
          break;
        case MSG_UPDATE_PROGRESS:
          if (playerCallback != null) {
            playerCallback.onProgress((long) mediaPlayer.getCurrentPosition());
          }
          break;
        case MSG_PREPARED:
          // isPrepared is set before the callback, so a start() made inside onPrepared already
          // sees the player as ready.
          isPrepared = true;
          if (playerCallback != null) {
            playerCallback.onPrepared();
          }
          // Carries out a start() that was requested before preparation finished.
          if (playState == STATE_PLAYING) {
            start();
          }
          break;
        case MSG_COMPLETION:
          // Resetting before notifying returns the player to idle, so the callback may call play()
          // with a new source.
          reset();
          if (playerCallback != null) {
            playerCallback.onCompletion();
          }
          break;
        case MSG_ERROR:
          reset();
          if (playerCallback != null) {
            playerCallback.onError();
          }
          break;
        case MSG_BUFFERING:
          if (playerCallback != null) {
            playerCallback.onBufferingUpdate((Integer) msg.obj);
          }
          break;
      }
    }
  };

  private void initPlayer() {
    // Created lazily and reused until release(); one PlayerCallbacks instance serves as four of
    // the listeners.
    if (mediaPlayer == null) {
      mediaPlayerListener = new PlayerCallbacks();
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setOnPreparedListener(mediaPlayerListener);
      mediaPlayer.setOnErrorListener(mediaPlayerListener);
      mediaPlayer.setOnCompletionListener(mediaPlayerListener);
      mediaPlayer.setOnBufferingUpdateListener(mediaPlayerListener);
    }
  }

  @Override
  public void play(String src) {
    try {
      initPlayer();
      // reset() clears isPrepared and playState, so a start request made for the previous source
      // does not carry over.
      stopProgressTimer();
      reset();
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      mediaPlayer.setDataSource(src);
      mediaPlayer.prepareAsync();
    } catch (Exception e) {
      e.printStackTrace();
      // Failures here, such as an unreadable source, take the same path as MediaPlayer errors:
      // reset, then onError.
      handler.sendEmptyMessage(MSG_ERROR);
    }
  }

  @Override
  public void start() {
    // Recorded even when not ready, so MSG_PREPARED can start playback later.
    this.playState = STATE_PLAYING;
    if (isReady()) {
      mediaPlayer.start();
      handler.sendEmptyMessage(MSG_START_PROGRESS);
      if(playerCallback != null) {
        playerCallback.onPlayStateChanged(this.playState);
      }
    }
  }

  @Override
  public void pause() {
    // Recorded first as well, which also withdraws a pending start request.
    this.playState = STATE_PAUSED;
    if (isReady() && isPlaying()) {
      mediaPlayer.pause();
      handler.sendEmptyMessage(MSG_STOP_PROGRESS);
      if(playerCallback != null) {
        playerCallback.onPlayStateChanged(this.playState);
      }
    }

  }

  @Override
  public void stop() {
    this.playState = 0;
    isPrepared = false;
    stopProgressTimer();
    if (mediaPlayer != null) {
      mediaPlayer.stop();
    }
  }

  @Override
  public void reset() {
    this.playState = 0;
    isPrepared = false;
    stopProgressTimer();
    if (mediaPlayer != null) {
      mediaPlayer.reset();
    }
  }

  @Override
  public void release() {
    reset();
    // Drops queued messages so no stale tick or callback reaches a released player.
    handler.removeCallbacksAndMessages(null);
    if (mediaPlayer != null) {
      mediaPlayer.release();
      // Nulling lets initPlayer build a fresh MediaPlayer on the next play().
      mediaPlayer = null;
    }
  }

  private void startProgressTimer() {
    stopProgressTimer();
    progressTimer = new Timer();
    progressTimer.schedule(new TimerTask() {
      @Override public void run() {
        // Runs on the Timer's own thread and only posts a message, so the player is read on the
        // handler thread.
        handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
      }
    }, 0, progressInterval);
  }

  private void stopProgressTimer() {
    if (progressTimer != null) {
      progressTimer.cancel();
      progressTimer = null;
    }
    // Removes ticks already queued, so no progress report arrives after stopping.
    handler.removeMessages(MSG_UPDATE_PROGRESS);
  }

  @Override
  public boolean isPlaying() {
    return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
  }

  @Override
  public boolean isReady() {
    return mediaPlayer != null && isPrepared;
  }

  public void seekTo(long milliseconds) {
    if (isReady()) {
      mediaPlayer.seekTo((int) milliseconds);
    }
  }

  @Override
  public void setProgressInterval(long interval) {
    this.progressInterval = interval;
  }

  @Override
  public long getDuration() {
    return isReady() ? mediaPlayer.getDuration() : 0;
  }

  @Override
  public void setPlayerCallback(AudioPlayerListener2 callback) {
    this.playerCallback = callback;
  }

  class PlayerCallbacks
      implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
      MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {
    private PlayerCallbacks() {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
      handler.sendEmptyMessage(MSG_COMPLETION);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
      handler.sendEmptyMessage(MSG_ERROR);
      // Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
      return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {

      // initPlayer does not register this object as the info listener.
      return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
      handler.sendEmptyMessage(MSG_PREPARED);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
      Message msg = Message.obtain();
      msg.what = MSG_BUFFERING;
      // The percent is autoboxed to Integer and unboxed by the handler.
      msg.obj = percent;
      handler.sendMessage(msg);
    }
  }

}
