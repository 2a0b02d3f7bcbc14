/*
 * Wraps android.media.MediaPlayer behind the BasePlayer2 interface. Player callbacks drive a small
 * state machine (1 idle, 2 buffering, 3 ready, 4 ended) that is reported through
 * listener.onStateChanged, with progress reports once a second. openInternal creates or resets the
 * player and prepares the url asynchronously on the main thread; onPrepared restores any saved
 * position, and start begins playback and the progress timer. The inner PlayerListener receives
 * every MediaPlayer callback and updates shared fields such as hasError, prepared, savedPosition
 * and bufferedPercent, which start, pause, stop and the progress reports read. The third error, or
 * release, drops the player, after which isReleased returns true.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MediaPlayerEngine extends BasePlayer2 {
    private MediaPlayer mediaPlayer;
    private PlayerListener mediaListener;
    /**
     * Whether playback should run once ready. setPlayState stores it, and updateState folds it
     * into the state callback.
     */
    private boolean playWhenReady = false;

    //为true时，即使状态未变也回调一次onStateChanged
    private boolean stateChanged = false;

    // 1 IDLE, 2 BUFFERING, 3 READY, 4 ENDED
    private int playerState = 1;

    //实时上报当前buffer的进度
    private int bufferedPercent = 0;

    /**
     * scheduleProgressTimer cancels any existing timer before creating this one, so only one timer
     * is held at a time.
     */
    private Timer progressTimer;

    //遇到播放错误 hasError=true
    private boolean hasError = false;

    //    播放器发现已经播放完毕或者切断当前播放源时，记录最后播放的进度，以便可以恢复
    private long savedPosition = 0;
    /**
     * Paired with savedPosition. When both are positive and equal, start treats playback as
     * finished and rewinds.
     */
    private long savedDuration = 0;


    /**
     * Counts onError calls since the MediaPlayer object was created. Only initPlayer resets it,
     * and only when it builds a new player, not when it resets the existing one.
     */
    private int errorCount = 0;
    /**
     * Kept so seekTo can attach it to the player again.
     */
    private Surface surface;

    private SurfaceHolder surfaceHolder;
    /**
     * Set in onPrepared. isPlaying, the progress reports and start's rewind check all require it.
     */
    private boolean prepared = false;
    /**
     * When true, pause only cancels the progress timer and leaves the player alone.
     */
    private boolean detached = false;

    public MediaPlayerEngine(Context context) {
        super(context);
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        // This calls mediaPlayer directly, so initPlayer must have run and release must not have.
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void setEventListener(PlayerConsumer listener) {
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public boolean isReleased() {
        return mediaPlayer == null;
    }

    @Override
    public void setVolume(float left, float right) {
        mediaPlayer.setVolume(left, right);
    }

    /**
     * @param url            播放地址
     * @param keepPosition   为false时重置上次播放的进度
     * @param play           准备之后自动启动
     * @param playerListener 播放回调
     */
    @Override
    protected void openInternal(String url, boolean keepPosition, boolean play, PlaybackCallback playerListener) {
        Logger2.logCaller();
        // On the first call this creates the player. On later calls it only resets the existing
        // one, so hasError, errorCount and prepared carry over.
        initPlayer();

        // When keepPosition is false the saved position is cleared, and one progress report is
        // posted so the listener sees the change.
        if (!keepPosition) {
            savedPosition = 0;
            postProgress();
        }
        this.listener = playerListener;
        this.url = url;
        getUrl();
        final Uri uri = Uri.parse(url);
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(userAgent)) {
            headers.put("User-Agent", userAgent);
        }
        if (!TextUtils.isEmpty(cachePath)) {
            headers.put("Host" ,cachePath);
        }
        Logger2.logCaller();

        // The data source is set and preparation starts on the main thread. If release has cleared
        // context before this runnable runs, nothing is prepared.
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                try {
                    mediaPlayer.setDataSource(context, uri);
                    mediaPlayer.prepareAsync();
                    // The state becomes buffering (2) with the requested play flag; onPrepared
                    // later moves it to ready.
                    setPlayState(play, 2);
                } catch (Exception e) {
                    Logger2.logCallerMessage("exception");
                    e.printStackTrace();
                    // A failure to set the source or prepare is handled like a playback error:
                    // hasError makes the next start reopen the url, and the state returns to idle.
                    hasError = true;
                    if (listener != null) {
                        listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                    }
                    setPlayState(false, 1);
                }
                Logger2.logCaller();
            }
        });
    }

    /**
     * Forcing stateChanged makes updateState call onStateChanged even when the state number is the
     * same, so a change in playWhenReady alone still reaches the listener.
     */
    private void setPlayState(boolean playWhenReady, int state) {
        this.playWhenReady = playWhenReady;
        stateChanged = true;
        updateState(state);
    }

    /**
     * 释放播放器资源
     */
    @Override
    public void release() {
        // release drops the player and clears context. A runnable that openInternal has already
        // queued then sees the null context and returns.
        Logger2.logCaller();
        cancelProgressTimer();
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.gc();
        }
        context = null;
    }

    @Override
    public boolean isPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlayerState() {
        return playerState;
    }

    @Override
    public void seekTo(long position) {
        Logger2.logCaller();
        try {
            if (mediaPlayer != null) {
                cancelProgressTimer();
                // The progress timer is cancelled and not restarted here, and the surface is set
                // again before the seek. MediaPlayer.seekTo takes int milliseconds, so the
                // position is narrowed to int, and savedPosition stores the same narrowed value.
                mediaPlayer.setSurface(surface);
                savedPosition = (int) position;
                mediaPlayer.seekTo((int) position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getCurrentPosition() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        try {
            // MediaPlayer.isPlaying is only called once the player is prepared and has no error;
            // in every other case this returns false.
            if (mediaPlayer != null && prepared && !hasError) {
                return mediaPlayer.isPlaying();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public long getDuration() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.getDuration();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 means there is no player or the duration could not be read.
        return -1;
    }

    /**
     * 启动播放
     */
    @Override
    public void start() {
        Logger2.logCaller();
        // After an error, start reopens the last url through openStream and returns without
        // calling mediaPlayer.start().
        if (hasError) {
            if (!TextUtils.isEmpty(url)) {
                openStream(url, true, listener);
            }
            return;
        } else if (mediaPlayer != null && prepared && savedPosition > 0
                   && savedPosition == savedDuration) {
            seekTo(0);
        }
        mediaPlayer.start();
        // The state becomes ready (3) with playWhenReady true, and progress reports start after a
        // one-second delay.
        setPlayState(true, 3);
        startProgressTimer();
    }

    /**
     * Posts a single report on the main thread. In the ended state it reports the saved position
     * and duration with 100 percent buffered; a player that is unprepared or has an error reports
     * zeros.
     */
    private void postProgress() {
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    if (playerState == 4) {
                        listener.onProgress(savedPosition, savedDuration, 100);
                        return;
                    }
                    if (mediaPlayer != null && !hasError && prepared) {
                        listener.onProgress(mediaPlayer.getCurrentPosition(),
                                getDuration(), bufferedPercent);
                    } else {
                        listener.onProgress(0, 0, 0);
                    }
                }
            }
        });
    }

    /**
     * 停止播放
     */
    @Override
    public void stop() {
        Logger2.logCaller();
        // After an error only the state goes back to idle. A successful stop leaves playerState as
        // it was.
        if (hasError) {
            setPlayState(false, 1);
        } else if (mediaPlayer != null && prepared && isPlaying()) {
            mediaPlayer.stop();
        }
        cancelProgressTimer();
    }

    @Override
    public void pause() {
        Logger2.logCaller();
        if (detached) {
            cancelProgressTimer();
            return;
        }
        if (hasError) {
            setPlayState(false, 1);
        } else if (mediaPlayer != null && (prepared && isPlaying() || playerState == 4)) {
            mediaPlayer.pause();
            setPlayState(false, 3);
        }
        cancelProgressTimer();
    }

    @Override
    public void initPlayer() {
        Logger2.logCaller();
        if (mediaPlayer == null) {
            Logger2.logCaller();
            mediaPlayer = new MediaPlayer();

            mediaListener = new PlayerListener();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            bindListeners(mediaPlayer);

            bufferedPercent = 0;
            hasError = false;
            errorCount = 0;
            prepared = false;

        } else {
            // reset puts the existing MediaPlayer back into its idle state so a new data source
            // can be set.
            mediaPlayer.reset();
        }

    }

    /**
     * 如果已经准备好了，就立即释放；否则延迟5秒再停止并释放
     */
    @Override
    public void releaseDelayed() {
        // The delayed path only stops and releases mediaPlayer. It does not cancel the progress
        // timer or clear context as release does.
        if (prepared) {
            release();
        } else {
            ThreadUtils.executeDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mediaPlayer != null) {
                            try {
                                mediaPlayer.stop();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 5000);
        }
    }

    private void startProgressTimer() {
        scheduleProgressTimer(1000);
    }

    /**
     * duration is only the first delay; after it, ticks come every 1000 ms. Each tick moves to the
     * main thread and reports only while the state is ready (3), the player is prepared and there
     * is no error.
     */
    private void scheduleProgressTimer(int duration) {
        cancelProgressTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mediaPlayer != null && playerState == 3
                                    && prepared && !hasError) {
                                int currentPosition = mediaPlayer.getCurrentPosition();
                                long duration = getDuration();
                                Logger2.logCallerMessage("currentPosition = " + currentPosition +
                                                                 "  duration = " + duration + "  bufferedPercent = " + bufferedPercent);
                                listener.onProgress(currentPosition, duration, bufferedPercent);
                                if (!hasError) {
                                    // The saved values feed the catch below, the position restore
                                    // in onPrepared and the rewind check in start.
                                    savedPosition = currentPosition;
                                    savedDuration = duration;
                                }
                            }
                        } catch (Exception e) {
                            // If reading the player throws, the last saved values are reported and
                            // the state drops to idle.
                            e.printStackTrace();
                            listener.onProgress(savedPosition, savedDuration, bufferedPercent);
                            setPlayState(false, 1);
                        }
                    }
                });
            }
        }, duration, 1000);
    }

    private void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    private void bindListeners(MediaPlayer mediaPlayer) {
        mediaPlayer.setOnPreparedListener(mediaListener);
        mediaPlayer.setOnBufferingUpdateListener(mediaListener);
        mediaPlayer.setOnCompletionListener(mediaListener);
        mediaPlayer.setOnInfoListener(mediaListener);
        mediaPlayer.setOnErrorListener(mediaListener);
        mediaPlayer.setOnSeekCompleteListener(mediaListener);
        mediaPlayer.setOnVideoSizeChangedListener(mediaListener);
    }

    class PlayerListener implements MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer
            .OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
            MediaPlayer.OnVideoSizeChangedListener {

        private PlayerListener() {
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int bufferingProgress) {
            Logger2.logCallerMessage("bufferedPercent = " + bufferingProgress);
            // Each callback first checks the engine's current player, so callbacks that arrive
            // after release are ignored.
            if (MediaPlayerEngine.this.mediaPlayer != null) {
                // Buffer progress is stored only while a network connection is active; otherwise
                // the last value is kept.
                if (MediaPlayerEngine.isNetworkAvailable(context)) {
                    bufferedPercent = bufferingProgress;
                }
            }
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            Logger2.logCaller();
            if (MediaPlayerEngine.this.mediaPlayer != null) {
                // Storing the duration in both fields is what lets start detect a finished clip
                // and rewind.
                savedPosition = savedDuration = getDuration();
                pause();
                // pause has just set state 3. This replaces it with ended (4), and postProgress
                // then reports 100 percent buffered.
                setPlayState(false, 4);
                postProgress();
            }
        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            Logger2.logCallerMessage("what=" + what + " extra=" + extra);
            if (MediaPlayerEngine.this.mediaPlayer != null) {
                // hasError makes the next start reopen the url instead of resuming.
                hasError = true;
                if (listener != null) {
                    listener.onError(what, extra);
                }
                errorCount++;
                // Errors 1 and 2 only notify the listener. The third error since the player was
                // created also sets the state to idle and releases the engine. Returning true
                // marks the error as handled, so MediaPlayer does not also call onCompletion.
                if (errorCount >= 3) {
                    setPlayState(false, 1);
                    MediaPlayerEngine.this.release();
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            Logger2.logCaller();
            if (MediaPlayerEngine.this.mediaPlayer != null) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    Logger2.logCallerMessage("buffering start");
                    // Buffering start and end switch between states 2 and 3 and keep the current
                    // playWhenReady.
                    setPlayState(playWhenReady, 2);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    Logger2.logCallerMessage("buffering end");
                    setPlayState(playWhenReady, 3);
                }
            }
            return false;
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            Logger2.logCaller();
            if (MediaPlayerEngine.this.mediaPlayer != null) {
                hasError = false;
                prepared = true;

                // A saved position more than 2000 ms away from where the new player starts is
                // restored by seeking. For example, saved 45000 with the player at 0 seeks to
                // 45000. Otherwise the player reports ready straight away.
                if (savedPosition > 0 && Math.abs(getCurrentPosition() - savedPosition) > 2000) {
                    Logger2.logCaller();
                    seekTo(savedPosition);
                } else {
                    Logger2.logCaller();
                    setPlayState(playWhenReady, 3);
                    postProgress();
                }
                listener.onPrepared(true);
            }
        }

        @Override
        public void onSeekComplete(MediaPlayer mediaPlayer) {
            Logger2.logCaller();
            // A seek that finishes while the state is ended (4) leaves the player paused.
            if (MediaPlayerEngine.this.mediaPlayer != null && playerState == 4) {
                pause();
            }
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
            Logger2.logCaller();
            if (MediaPlayerEngine.this.mediaPlayer != null) {
            }
        }
    }

    private void updateState(int state) {
        if (mediaPlayer == null) {
            return;
        }
        // The callback fires on a real state change or when setPlayState forced one, and the
        // forcing flag is cleared once it has been used.
        if (this.playerState != state || stateChanged) {
            boolean callbackState = false;

            this.playerState = state;

            stateChanged = false;
            if (listener != null) {
                // In the ended state the playing flag sent to the listener is always false. For
                // example, setPlayState(true, 4) reports false with state 4.
                callbackState = (isPlayWhenReady() || isPlaying()) && playerState != 4;

                Logger2.logCallerMessage("是否正在播放-->" + isPlaying()
                                                 + " , playWhenReady -->" + playWhenReady +
                                                 " , callbackState = " + callbackState +
                                                 " , currentState(1 挂起 ， 2 缓冲，" +
                                                 " 3 已准备 ， 4 结束 ） = "
                                                 + playerState);
                listener.onStateChanged(callbackState, playerState);
            }
        }
    }

    /**
     * Returns false for a null context or when there is no active network; any Context can be
     * passed.
     */
    public static boolean isNetworkAvailable(Context activity) {
        if (activity != null) {
            ConnectivityManager connectivity = (ConnectivityManager) activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.isConnected();
            }
        }
        return false;
    }
}
