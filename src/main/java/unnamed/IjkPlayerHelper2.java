/*
 * Wraps an IjkMediaPlayer behind the BasePlayer2 methods. openInternal rebuilds and configures the
 * native player, then prepares it asynchronously; from there the inner PlayerListener drives an
 * integer state through updateState and changeState and reports each change to the inherited
 * listener. While the state is ready, a one-second Timer, hopped onto the main thread, polls
 * position and duration and caches them in savedPosition and savedDuration, which onPrepared later
 * uses to seek back. Buffering start and end info events are delayed one second through
 * bufferHandler, with a ten-second fallback to ready. The flags isPrepared and isErrorOccurred
 * gate most calls into the native player.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayerHelper2 extends BasePlayer2 {

  private static final String LOG_TAG = "temp_log";
  private IjkMediaPlayer player;
  private PlayerListener playerListener;
  /**
   * Whether playback should run once ready; onPrepared and onSeekComplete call start when it is
   * set, and start only sets it when the player is not prepared yet.
   */
  private boolean playWhenReady = false;
  private Timer timer;
  private boolean isPreparing = false;
  /**
   * Lets updateState notify the listener even when the state number repeats, e.g. ready with the
   * play flag turned from true to false.
   */
  private boolean stateDirty = false;
  // 1 suspended, 2 buffering, 3 ready, 4 ended
  private int currentState = 1;
  /**
   * Last buffering value from onBufferingUpdate, kept only while a network is connected;
   * initPlayer resets it to 0.
   */
  private int bufferedPercent = 0;
  private boolean isErrorOccurred = false;
  /**
   * Last known playback position, kept across errors and reopening unless openInternal gets
   * hasSource false; onPrepared seeks back to it, and state 4 reports it as final.
   */
  private long savedPosition = 0;
  private long savedDuration = 0;
  private boolean isPrepared = false;
  /**
   * When set, pausePlayback only reports a paused ready state and stops the timer without touching
   * the native player.
   */
  private boolean isSurfaceDestroyed = false;
  private boolean hasStarted = false;

  public IjkPlayerHelper2(Context context) {
    super(context);
  }

  /**
   * Hands the native player to the consumer for surface binding; does nothing before initPlayer or
   * after releasePlayer.
   */
  @Override public void deliverPlayer(PlayerConsumer consumer) {
    if (player != null) {
      consumer.bindSurface(player);
    }
  }

  @Override public void setSurface(Surface surface) {
    if (player != null) {
      player.setSurface(surface);
    }
  }

  /**
   * Calls straight through to the native player, so the caller must ensure player is non-null
   * (after initPlayer, before releasePlayer).
   */
  @Override public int getVideoHeight() {
    return player.getVideoHeight();
  }

  @Override public int getVideoWidth() {
    return player.getVideoWidth();
  }

  @Override public void setVolume(float leftVolume, float rightVolume) {
    player.setVolume(leftVolume, rightVolume);
  }

  /**
   * Always tears down and recreates the native player, discarding any earlier prepare or playback.
   * With hasSource false the resume point is cleared and a progress update is posted, which
   * reports zeros while the new player is unprepared. Options must be set before setDataSource;
   * after prepareAsync the flow continues in onPrepared. Any exception is routed into
   * PlayerListener.onError, giving the same error flag and state 1 as a native error.
   */
  @Override protected void openInternal(String url, boolean hasSource, final boolean play,
      PlaybackCallback callback) {
    Logger2.logCaller();

    releasePlayer();
    initPlayer();
    if (!hasSource) {
      savedPosition = 0;
      postProgressUpdate();
    }
    this.listener = callback;
    this.url = url;

    getSourceUrl();
    try {

      if (!TextUtils.isEmpty(userAgent)) {
        Logger2.logCallerMessage(this.url + "  ---->  " + userAgent);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "user_agent", userAgent);
      }

      if (!TextUtils.isEmpty(cachePath)) {
        Map<String, String> header = new HashMap<>();
        Logger2.logCallerMessage(this.url + "  ---->  " + cachePath);
        header.put("Host", cachePath);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "headers", buildHeaderString(header));
      }

      player.setDataSource(url);
      player.prepareAsync();
      // Stores the requested play flag and reports buffering (2) before preparation finishes.
      updateState(play, 2);
    } catch (Exception  e) {
      Logger2.logCallerMessage("exception");
      e.printStackTrace();
      playerListener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO);
    }

    Logger2.logCaller();
  }

  /**
   * Joins the headers as "key:  value" text for the player's "headers" option.
   *
   * @return the joined text, or null when there are no headers
   */
  public String buildHeaderString(Map<String, String> headers) {
    String headerString = null;
    if (headers != null && !headers.isEmpty()) {
      StringBuilder builder = new StringBuilder();
      for (Map.Entry<String, String> entry : headers.entrySet()) {
        builder.append(entry.getKey()).append(":  ");
        // A null or empty value still leaves the key and separator, e.g. a Host entry with an
        // empty value gives "Host:  ".
        if (!TextUtils.isEmpty(entry.getValue())) {
          builder.append(entry.getValue());
        }
      }
      headerString = builder.toString();
    }
    return headerString;
  }

  /**
   * Sets playWhenReady and marks the state dirty before changeState, so a call with an unchanged
   * state number but a new play flag still reaches the listener.
   */
  private void updateState(boolean playWhenReady, int currentState) {
    this.playWhenReady = playWhenReady;
    this.stateDirty = true;
    changeState(currentState);
  }

  /**
   * Stops the progress timer and drops pending delayed buffering messages before releasing, so
   * none of them run against a released player. player becomes null afterwards, which isReleased
   * reports and which makes the PlayerListener callbacks ignore late events.
   */
  @Override public void releasePlayer() {
    Logger2.logCaller();
    cancelProgressTimer();
    if (player != null) {
      try {
        bufferHandler.removeCallbacksAndMessages(null);
        player.release();
        player.setDisplay(null);

        player = null;
      } catch (Exception e) {
        e.printStackTrace();
      }
      System.gc();
    }
  }

  @Override public boolean getPlayWhenReady() {
    return playWhenReady;
  }

  @Override public int getState() {
    return currentState;
  }

  /**
   * Stores the target first so progress and onPrepared use it before the seek finishes; the timer
   * is cancelled here and restarts only through start, which onSeekComplete calls when
   * playWhenReady is set.
   */
  @Override public void seekTo(long position) {

    Logger2.logCallerMessage(LOG_TAG + position);
    try {
      if (player != null) {
        cancelProgressTimer();
        savedPosition = (int) position;
        player.seekTo((int) position);
        Logger2.logCallerMessage("seekTo:" + position);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns 0 when there is no player or the native call throws.
   */
  @Override public long getCurrentPosition3() {
    if (player != null) {
      try {
        return player.getCurrentPosition();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return 0;
  }

  /**
   * Asks the native player only once it is prepared and error-free; every other case gives false.
   */
  @Override public boolean isPlaying() {
    try {
      return player != null && isPrepared && !isErrorOccurred ? player.isPlaying() : false;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  @Override public boolean isPrepared() {
    return isPrepared;
  }

  @Override public boolean isReleased() {
    return player == null;
  }

  /**
   * -1 means no player or a failed native call.
   */
  @Override public long getDuration3() {
    try {
      return player != null ? player.getDuration() : -1;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return -1;
  }

  /**
   * Otherwise either resumes a prepared player or just records playWhenReady, so that onPrepared
   * or onSeekComplete starts later. A replay from the end is detected by savedPosition equalling
   * savedDuration, both set by onCompletion, and rewinds to 0 first.
   */
  @Override public void start() {
    Logger2.logCallerMessage("start");
    // After an error, start reopens url through open instead of resuming. An empty url makes
    // it do nothing.
    if (isErrorOccurred) {
      if (!TextUtils.isEmpty(url)) {
        open(url, true, listener);
        Logger2.logCallerMessage("rePreparePlayer");
      }
    } else if (player != null && isPrepared) {
      if (savedPosition > 0 && savedPosition == savedDuration) {
        Logger2.logCallerMessage(LOG_TAG + "seekTo 0");
        seekTo(0);
      }
      Logger2.logCallerMessage(LOG_TAG + "seekTo prepared start");
      player.start();
      updateState(true, 3);
      startProgressTimer();
    } else {
      playWhenReady = true;
      Logger2.logCallerMessage("playWhenReady");
    }
  }

  /**
   * Sends one progress callback on the main thread: ended reports the saved end position with
   * buffering 100, a prepared and error-free player reports live values, and anything else reports
   * zeros.
   */
  private void postProgressUpdate() {
    ThreadUtils.runOnMain(new Runnable() {
      @Override public void run() {
        if (listener != null) {
          if (currentState == 4) {
            listener.onProgressUpdate(savedPosition, savedDuration, 100);
          } else if (player != null && !isErrorOccurred && isPrepared) {
            listener.onProgressUpdate(player.getCurrentPosition(), getDuration3(), bufferedPercent);
          } else {
            listener.onProgressUpdate(0, 0, 0);
          }
        }
      }
    });
  }

  /**
   * After an error only state 1 is reported; otherwise the native stop runs only while actually
   * playing, and no state is reported.
   */
  @Override public void stopPlayback() {
    Logger2.logCaller();
    if (isErrorOccurred) {
      updateState(false, 1);
    } else if (player != null && isPrepared && isPlaying()) {
      player.stop();
    }
    cancelProgressTimer();
  }

  /**
   * Picks the reported state by how far the player got: gone surface or prepared gives 3, error
   * gives 1, unprepared gives buffering 2 with play off, so onPrepared will not start it. When
   * playing, the current position is saved first so a reopen can seek back.
   */
  @Override public void pausePlayback() {
    Logger2.logCaller();
    if (isSurfaceDestroyed) {
      Logger2.logCallerMessage("devuser pause isSurfaceDestroyed ");
      updateState(false, 3);
      cancelProgressTimer();
    } else if (isErrorOccurred) {
      Logger2.logCallerMessage("devuser pause isErrorOccur ");
      updateState(false, 1);
    } else if (player != null) {
      // State 4 is included so a pause after completion still pauses; the saved end position and
      // state 4 are kept then.
      if ((isPrepared && isPlaying()) || currentState == 4) {
        Logger2.logCallerMessage("devuser pause getIsPlaying ");
        cancelProgressTimer();
        player.pause();
        if (currentState != 4) {
          savedPosition = getCurrentPosition3();
          updateState(false, 3);
        }
      } else if (isPrepared) {
        Logger2.logCallerMessage("devuser pause isVideoPrepared ");
        updateState(false, 3);
      } else {
        Logger2.logCallerMessage("devuser pause else ");
        updateState(false, 2);
      }
    }
    // Repeated so every branch, including the error, unprepared and null-player ones, ends with
    // the timer stopped.
    cancelProgressTimer();
  }

  /**
   * Does nothing if a player exists, which is why openInternal calls releasePlayer first to get
   * fresh options and flags. start-on-prepared 0 keeps the native player from starting by itself,
   * leaving that to onPrepared and start.
   */
  @Override public void initPlayer() {
    Logger2.logCaller();
    if (player == null) {
      player = new IjkMediaPlayer();
      // Hardware decoding (1) is enabled from API 17 on; mediacodec-auto-rotate follows the same
      // switch.
      int mediaCodec = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ? 0 : 1;
      player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", mediaCodec);
      player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
      player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format",
          IjkMediaPlayer.SDL_FCC_RV32);
      player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5);
      player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
      player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
      player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
      player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 10000000L);
      player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);
      player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", mediaCodec);
      playerListener = new PlayerListener();
      player.setAudioStreamType(AudioManager.STREAM_MUSIC);
      attachListeners(player);

      // These flags are reset only when a new player is created.
      bufferedPercent = 0;
      hasStarted = false;
      isErrorOccurred = false;
      isPrepared = false;
    }
  }

  /**
   * A prepared player goes through the full releasePlayer; an unprepared one is only stopped and
   * released natively.
   */
  @Override public void releaseOrStop() {
    if (isPrepared) {
      releasePlayer();
    } else {
      try {
        if (player != null) {
          player.stop();
          player.release();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private void startProgressTimer() {
    scheduleProgressTimer(1000);
  }

  /**
   * Replaces any running timer, then ticks every second after startDelay ms. TimerTask runs on the
   * timer's own thread, so each tick is posted to the main thread before it touches the player and
   * listener. Ticks report only in state 3 while prepared and error-free, so buffering, ended and
   * paused states stay silent. A native exception reports the cached values and drops to state 1
   * with play off.
   */
  private void scheduleProgressTimer(int startDelay) {
    cancelProgressTimer();
    timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override public void run() {
        ThreadUtils.runOnMain(new Runnable() {
          @Override public void run() {
            try {
              if (player != null && currentState == 3 && isPrepared
                  && !isErrorOccurred) {
                long currentPosition = player.getCurrentPosition();
                long duration = getDuration3();
                Logger2.logCallerMessage(
                    "currentPosition = " + currentPosition + "  duration = " + duration
                        + "  bufferedPercent = " + bufferedPercent + " VideoCachedBytes = "
                        + player.getVideoCachedBytes() + " VideoCachedDuration = "
                        + player.getVideoCachedDuration() + " VideoCachedPackets = "
                        + player.getVideoCachedPackets() + " getAsyncStatisticBufBackwards = "
                        + player.getAsyncStatisticBufBackwards()
                        + " getAsyncStatisticBufCapacity = "
                        + player.getAsyncStatisticBufCapacity()
                        + " getAsyncStatisticBufForwards = "
                        + player.getAsyncStatisticBufForwards());
                listener.onProgressUpdate(currentPosition, duration, bufferedPercent);
                if (!isErrorOccurred) {
                  savedPosition = currentPosition;
                  savedDuration = duration;
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
              listener.onProgressUpdate(savedPosition, savedDuration, bufferedPercent);
              updateState(false, 1);
            }
          }
        });
      }
    }, startDelay, 1000);
  }

  private void cancelProgressTimer() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  /**
   * One PlayerListener instance receives all seven event kinds, so they share the helper's fields.
   */
  private void attachListeners(IMediaPlayer player) {
    player.setOnPreparedListener(playerListener);
    player.setOnBufferingUpdateListener(playerListener);
    player.setOnCompletionListener(playerListener);
    player.setOnInfoListener(playerListener);
    player.setOnErrorListener(playerListener);
    player.setOnSeekCompleteListener(playerListener);
    player.setOnVideoSizeChangedListener(playerListener);
  }

  /**
   * Reports only when player exists and either the number changed or stateDirty is set.
   */
  private void changeState(int state) {
    if (player != null && (currentState != state || stateDirty)) {
      currentState = state;
      stateDirty = false;
      if (listener != null) {
        // State 4 never reads as playing: with playWhenReady true and state 4 the callback gets
        // (false, 4).
        boolean playWhenReady = this.playWhenReady && currentState != 4;
        Logger2.logCallerMessage("是否正在播放-->"
            + isPlaying()
            + " , playWhenReady -->"
            + this.playWhenReady
            + " , callbackState = "
            + playWhenReady
            + " , currentState(1 挂起 ， 2 缓冲，"
            + " 3 已准备 ， 4 结束 ） = "
            + currentState);
        listener.onPlayerStateChanged(playWhenReady, currentState);
      }
    }
  }

  /**
   * False for a null context or no active network; otherwise the active network's connected flag.
   */
  public static boolean isNetworkAvailable(Context context) {
    if (context != null) {
      ConnectivityManager connectivity =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo info = connectivity.getActiveNetworkInfo();
      if (info != null) {
        return info.isConnected();
      }
    }

    return false;
  }

  /**
   * Native event handlers; each acts only while player is non-null, so events after releasePlayer
   * are dropped.
   */
  class PlayerListener
      implements IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener,
      IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener,
      IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnVideoSizeChangedListener {

    @Override public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
      Logger2.logCallerMessage("bufferedPercent = "
          + i
          + " getCurrentPosition() = "
          + getCurrentPosition3()
          + " getDuration() = "
          + getDuration3()
          + " playWhenReady = "
          + playWhenReady);
      // Buffer progress is stored only while a network is connected, so the last value survives an
      // offline period.
      if (player != null && isNetworkAvailable(context)) {
        bufferedPercent = i;
      }
    }

    /**
     * Pins saved position and duration to the full duration, which start later uses to detect a
     * replay from the end, then reports state 4 and a final progress update. pausePlayback's
     * state-4 branch then pauses natively without changing the state.
     */
    @Override public void onCompletion(IMediaPlayer iMediaPlayer) {
      Logger2.logCaller();
      if (player != null) {
        savedPosition = savedDuration = getDuration3();
        updateState(false, 4);
        postProgressUpdate();
        pausePlayback();
        if (listener != null) {
          listener.onCompletion();
        }
      }
    }

    /**
     * Sets the error flag that makes start reopen the url and makes most queries return defaults,
     * reports state 1 with play off, and returns true to mark the error handled.
     */
    @Override public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
      Logger2.logCaller();
      if (player != null) {
        isErrorOccurred = true;
        boolean play = false;
        updateState(play, 1);
        if (listener != null) {
          listener.onError(what, extra);
        }
        return true;
      }

      return false;
    }

    /**
     * Buffering start and end are not reported at once: each clears pending messages and posts a
     * one-second delayed state change, so an end within a second of a start cancels the start and
     * short stalls never show as buffering. Every info event is forwarded to the listener.
     */
    @Override public boolean onInfo(IMediaPlayer iMediaPlayer, int what, final int extra) {
      Logger2.logCallerValue(what);
      if (player != null) {
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
          Logger2.logCallerMessage("buffering start");
          bufferHandler.removeCallbacksAndMessages(null);
          bufferHandler.sendEmptyMessageDelayed(MSG_BUFFERING_START, 1000);
          // Falls back to the ready state if buffering has not ended after the timeout
          ThreadUtils.runOnMainDelayed(new Runnable() {
            @Override public void run() {
              // The fallback is not cancelled by buffering end; it acts only if the state is still
              // 2.
              if (player != null && isPrepared && currentState == 2) {
                updateState(playWhenReady, 3);
              }
            }
          }, BUFFERING_TIMEOUT_MS);
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
          Logger2.logCallerMessage("buffering end");
          bufferHandler.removeCallbacksAndMessages(null);
          bufferHandler.sendEmptyMessageDelayed(MSG_BUFFERING_END, 1000);
        }
        listener.onInfo(what, extra);
      }

      return false;
    }

    /**
     * Clears the error flag and marks prepared, then either restores the resume point or reports
     * ready. Example: savedPosition 60000 against a prepared position of 0 differs by more than
     * 1500, so it seeks; savedPosition 1000 does not. When muted is set and no seek is needed, no
     * state is reported and start is not called here.
     */
    @Override public void onPrepared(IMediaPlayer iMediaPlayer) {
      Logger2.logCaller();
      if (player != null) {
        isErrorOccurred = false;
        isPrepared = true;
        Logger2.logCallerMessage("onPrepared" + playWhenReady);
        // A resume point more than 1.5 s from the prepared position is restored by seeking, and
        // onSeekComplete then sets state 3. Playback is started first only when it was requested.
        if (savedPosition > 0
            && Math.abs(getCurrentPosition3() - savedPosition) > 1500) {
          Logger2.logCallerMessage("ijkMediaPlayer.seekTo");
          if (playWhenReady) {
            player.start();
          }
          seekTo(savedPosition);
        } else if (!muted) {
          Logger2.logCallerMessage("!isPreBuffering");
          updateState(playWhenReady, 3);
          postProgressUpdate();
          if (playWhenReady) {
            Logger2.logCaller();
            start();
          }
        }
        // Called on every prepare, after whichever branch ran.
        listener.onPrepared(playWhenReady);
      }
    }

    /**
     * After an ended state the seek leaves playback paused in state 4; otherwise it reports ready
     * and resumes through start if requested, whose prepared branch restarts the progress timer.
     */
    @Override public void onSeekComplete(IMediaPlayer iMediaPlayer) {
      Logger2.logCallerMessage(LOG_TAG + "onSeekComplete");
      if (player != null) {
        if (currentState == 4) {
          Logger2.logCallerMessage(LOG_TAG + "onSeekComplete ended");
          pausePlayback();
        } else {
          Logger2.logCallerMessage(LOG_TAG + "onSeekComplete ready");
          updateState(playWhenReady, 3);
          if (playWhenReady) {
            Logger2.logCallerMessage(LOG_TAG + "onSeekComplete start");
            start();
          }
        }
      }
    }

    @Override public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum,
        int sarDen) {
      Logger2.logCaller();
      if (player != null && listener != null) {
        // The last two arguments are the constants 0 and 1.f; sarNum and sarDen are not forwarded.
        listener.onVideoSizeChanged(width, height, 0, 1.f);
      }
    }
  }

  private static final int MSG_BUFFERING_START = 0x01;
  private static final int MSG_BUFFERING_END = 0x02;
  /**
   * Delay in ms after which a buffering start that has not ended is reported as ready.
   */
  private static final int BUFFERING_TIMEOUT_MS = 10000;
  /**
   * Built with the no-argument Handler constructor, so it uses the looper of the constructing
   * thread; it applies the delayed buffering states posted by onInfo.
   */
  private Handler bufferHandler = new Handler(){
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case MSG_BUFFERING_START:
          updateState(playWhenReady, 2);
          break;
        case MSG_BUFFERING_END:
          updateState(playWhenReady, 3);
          break;
        default:
          break;
      }
    }
  };

}
