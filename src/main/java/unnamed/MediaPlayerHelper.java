/*
 * Drives an android MediaPlayer behind the BasePlayer interface and reports to a PlayerListener
 * through a small state code: 1 idle, 2 buffering, 3 ready, 4 ended. prepareInternal releases any
 * old player through start(), builds a new one through reset(), and begins loading 500 ms later.
 * MediaListener callbacks then move the state, and onPrepared seeks to a saved position and starts
 * playback when playWhenReady is set. Playback is started by stop() and paused by pause(), and a
 * Timer pushes progress once a second on the main thread. All state changes pass through
 * setStateAndNotify and updateState, and the surface callback attaches or detaches the display as
 * the SurfaceView comes and goes.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.renbelia.android.core.job.func.FuncTrace;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MediaPlayerHelper extends BasePlayer {

    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;

    /**
     * Whether playback should run once ready; returned by isPlaying and used by onPrepared and
     * buffering end to decide whether to call stop() and begin playing.
     */
    private boolean playWhenReady = false;
    /**
     * Set by setStateAndNotify so that updateState notifies even when the new state equals the
     * current one; cleared after each notification.
     */
    private boolean stateChanged = false;
    private int playState = 1; // 1 idle, 2 buffering, 3 ready, 4 ended
    private int bufferedPercent = 0;
    private boolean hasError = false;
    /**
     * Last position and duration recorded by the progress timer or by completion; equal positive
     * values mean the video ended, and stop() then replays from 0.
     */
    private long savedPosition = 0L;
    private long savedDuration = 0L;
    /**
     * Counts onError calls since the player was created; the third one idles the state and
     * releases the player.
     */
    private int errorCount = 0;
    private boolean prepared = false;              //是否已经加载完视频，加载完成不保证读取成功
    /**
     * While true, applySurface will not attach the display and pause() only stops the progress
     * timer.
     */
    private boolean surfaceDestroyed = false;

    private Timer progressTimer;
    private MediaListener mediaListener;

    public MediaPlayerHelper(Context context, SurfaceView surfaceView) {
        super(context, surfaceView);
        addSurfaceCallback();
    }

    private void addSurfaceCallback() {
        // The surface can go away while the player lives. The display is detached on destroy, and
        // on create it is reattached whenever a player exists.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Logger2.logCaller();
                surfaceHolder = holder;
                surfaceDestroyed = false;
                if (mediaPlayer != null) {
                    applySurface();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Logger2.logCaller();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Logger2.logCaller();
                surfaceHolder = null;
                surfaceDestroyed = true;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
    }


    @Override
    protected void prepareInternal(final String url, final boolean shouldShowLoadingView, final boolean autoPlay, final PlayerListener listener) {
        // start() releases the current player and reset() then creates a fresh one, so every
        // prepare loads into a new MediaPlayer with error and prepare flags cleared.
        Logger2.logCaller();
        start();
        reset();
        // Without a loading view, the resume point is dropped and one progress report is sent at
        // once; with no prepared player it reports zeros.
        if (!shouldShowLoadingView) {
            savedPosition = 0;
            startProgressUpdates();
        }
        this.listener = listener;
        this.dataSourceUrl = url;
        getDataSourceUrl();
        final Uri uri = Uri.parse(url);
        // Headers are sent only if a user agent or host is set; with neither, the plain string
        // overload of setDataSource is used.
        final Map headers = new HashMap();
        if (!TextUtils.isEmpty(userAgent)) {
            headers.put("User-Agent", userAgent);
        }
        if (!TextUtils.isEmpty(host)) {
            headers.put("Host", host);
        }
        Logger2.logCaller();
        // The source is set and prepareAsync started 500 ms later on the main thread. State 2 is
        // announced only if that succeeds; an exception is logged, reported as an error and idles.
        ThreadUtils.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                long currentTimeMillis = System.currentTimeMillis();
                try {
                    if (!headers.isEmpty()) {
                        mediaPlayer.setDataSource(context, uri, headers);
                    } else {
                        mediaPlayer.setDataSource(url);
                    }
                    mediaPlayer.prepareAsync();
                    setStateAndNotify(autoPlay, 2);
                } catch (Exception e) {
                    Logger2.logCallerMessage("exception");
                    e.printStackTrace();
                    hasError = true;
                    if (listener != null) {
                        listener.onError(new PlayerException(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO, "mediaPlayer exception"), MediaPlayer.MEDIA_ERROR_UNKNOWN);
                    }
                    setStateAndNotify(false, 1);
                }
                Logger2.logCaller();
                FuncTrace.dispatch(currentTimeMillis, "method-execution",
                        "void com.privetix.playerpage.view.component.cleanView.player.playhelper.MediaPlayerHelper$2.run()",
                        null, this, this, "MediaPlayerHelper$2.java:130",
                        "execution(void com.privetix.playerpage.view.component.cleanView.player.playhelper.MediaPlayerHelper$2.run())",
                        "run", null);
            }
        }, 500);
        // The holder's format is set to TRANSPARENT and then OPAQUE right away, so it ends opaque.
        if (surfaceHolder != null) {
            surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
            surfaceHolder.setFormat(PixelFormat.OPAQUE);
        }
    }

    /**
     * Every state change goes through here; forcing stateChanged means a repeated state, such as 3
     * after a seek, is still reported.
     */
    private void setStateAndNotify(boolean playWhenReady, int newState) {
        this.playWhenReady = playWhenReady;
        stateChanged = true;
        updateState(newState);
    }

    /**
     * Releases and drops the player; all later calls null-check mediaPlayer, so they do nothing
     * until reset() builds a new one.
     */
    @Override
    public void start() {
        Logger2.logCaller();
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.gc();
        }
    }

    @Override
    public boolean isPlaying() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playState;
    }

    /**
     * The timer is cancelled and not restarted here; stop() or onPrepared brings progress
     * reporting back. The target is stored so a later prepare can resume from it.
     */
    @Override
    public void seekTo(long pos) {
        Logger2.logCaller();
        try {
            if (mediaPlayer != null) {
                cancelProgressTimer();
                mediaPlayer.setDisplay(surfaceHolder);
                savedPosition = (int) pos;
                applySurface();
                mediaPlayer.seekTo((int) pos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applySurface() {
        if (!surfaceDestroyed && mediaPlayer != null && surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
    }

    @Override
    public long getCurrentPosition2() {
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
    public boolean isReady() {
        try {
            if (mediaPlayer != null) {
                if (prepared && !hasError) {
                    return mediaPlayer.isPlaying();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public long getDuration2() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.getDuration();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 signals that no player exists or the engine threw.
        return -1L;
    }

    @Override
    public void stop() {
        Logger2.logCaller();
        if (hasError) {
            if (!TextUtils.isEmpty(dataSourceUrl)) { //error retry
                prepareLocal(dataSourceUrl, true, listener);
            }
            return;
        } else if (mediaPlayer != null && prepared && savedPosition > 0 && savedPosition == savedDuration) {  //复跑再看重播
            seekTo(0);
        }
        // Playback starts in state 3 with playWhenReady true, and the once-a-second progress timer
        // starts after its first 1000 ms delay.
        mediaPlayer.start();
        setStateAndNotify(true, 3);
        startProgressTimer();
    }

    /**
     * A one-shot report: ended gives the saved position and duration with 100 buffered, a prepared
     * player without error gives live values, anything else gives zeros.
     */
    private void startProgressUpdates() {
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                long currentTimeMillis = System.currentTimeMillis();
                if (listener != null) {
                    if (playState == 4) {
                        listener.onProgress(savedPosition, savedDuration, 100);
                    } else if (mediaPlayer != null && !hasError && prepared) {
                        listener.onProgress(mediaPlayer.getCurrentPosition(), getDuration2(), bufferedPercent);
                    } else {
                        listener.onProgress(0, 0, 0);
                    }
                }
                FuncTrace.dispatch(currentTimeMillis, "method-execution",
                        "void com.privetix.playerpage.view.component.cleanView.player.playhelper.MediaPlayerHelper$3.run()",
                        null, this, this, "MediaPlayerHelper$3.java:262",
                        "execution(void com.privetix.playerpage.view.component.cleanView.player.playhelper.MediaPlayerHelper$3.run())",
                        "run", null);
            }
        });
    }

    /**
     * With an error only the state goes to idle; otherwise the engine is stopped only while it is
     * actually playing. Progress reporting ends either way.
     */
    @Override
    public void release() {
        Logger2.logCaller();
        if (hasError) {
            setStateAndNotify(false, 1);
        } else if (mediaPlayer != null && prepared && isReady()) {
            mediaPlayer.stop();
        }
        cancelProgressTimer();
    }

    @Override
    public void pause() {
        Logger2.logCaller();
        if (surfaceDestroyed) {
            cancelProgressTimer();
            return;
        }
        // The engine is paused when it is playing or has ended (state 4), and the state goes back
        // to 3 with playWhenReady false.
        if (hasError) {
            setStateAndNotify(false, 1);
        } else if (mediaPlayer != null && ((prepared && isReady()) || playState == 4)) {
            mediaPlayer.pause();
            setStateAndNotify(false, 3);
        }
        cancelProgressTimer();
    }

    /**
     * Creates the player only if none exists, so calling it twice keeps the first instance and its
     * counters.
     */
    @Override
    public void reset() {
        Logger2.logCaller();
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaListener = new MediaListener();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            attachListeners(mediaPlayer);
            bufferedPercent = 0;
            hasError = false;
            errorCount = 0;
            prepared = false;
        }
    }

    /**
     * A prepared player is released at once; otherwise stop and release run 5000 ms later through
     * ThreadUtils.executeDelayed, each step guarded against exceptions.
     */
    @Override
    public void destroy() {
        cancelProgressTimer();
        if (prepared) {
            start();
        } else {
            ThreadUtils.executeDelayed(new Runnable() {
                @Override
                public void run() {
                    long currentTimeMillis = System.currentTimeMillis();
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
                    FuncTrace.dispatch(currentTimeMillis, "method-execution",
                            "void com.privetix.playerpage.view.component.cleanView.player.playhelper.MediaPlayerHelper$4.run()",
                            null, this, this, "MediaPlayerHelper$4.java:332",
                            "execution(void com.privetix.playerpage.view.component.cleanView.player.playhelper.MediaPlayerHelper$4.run())",
                            "run", null);
                }
            }, 5000);
        }
    }

    private void startProgressTimer() {
        scheduleProgressTimer(1000);
    }

    /**
     * Any earlier timer is cancelled first, so at most one timer is ever active. Each tick runs on
     * the Timer's own thread and posts the real work to the main thread.
     */
    private void scheduleProgressTimer(int delay) {
        cancelProgressTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                long currentTimeMillis = System.currentTimeMillis();
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        long currentTimeMillis = System.currentTimeMillis();
                        try {
                            if (mediaPlayer != null) {
                                // Only ready, prepared, error-free playback is reported, so
                                // buffering or ended states send nothing from the timer.
                                if (playState == 3 && prepared && !hasError) {
                                    int currentPosition = mediaPlayer.getCurrentPosition();
                                    long duration = getDuration2();
                                    Logger2.logCallerMessage("currentPosition = " + currentPosition + "  duration = " + duration + "  bufferedPercent = " + bufferedPercent);
                                    listener.onProgress(currentPosition, duration, bufferedPercent);
                                    // The saved values feed replay detection in stop() and the
                                    // resume seek in onPrepared.
                                    if (!hasError) {
                                        savedPosition = currentPosition;
                                        savedDuration = duration;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // An engine exception falls back to the last saved values and returns
                            // the state to idle.
                            e.printStackTrace();
                            listener.onProgress(savedPosition, savedDuration, bufferedPercent);
                            setStateAndNotify(false, 1);
                        }
                        FuncTrace.dispatch(currentTimeMillis, "method-execution",
                                "void com.privetix.playerpage.view.component.cleanView.player.playhelper.MediaPlayerHelper$5$1.run()",
                                null, this, this, "MediaPlayerHelper$5$1.java:379",
                                "execution(void com.privetix.playerpage.view.component.cleanView.player.playhelper.MediaPlayerHelper$5$1.run())",
                                "run", null);
                    }
                });
                FuncTrace.dispatch(currentTimeMillis, "method-execution",
                        "void com.privetix.playerpage.view.component.cleanView.player.playhelper.MediaPlayerHelper$5.run()",
                        null, this, this, "MediaPlayerHelper$5.java:381",
                        "execution(void com.privetix.playerpage.view.component.cleanView.player.playhelper.MediaPlayerHelper$5.run())",
                        "run", null);
            }
        }, delay, 1000);
    }

    private void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * One MediaListener handles every callback, so each one checks that the helper still holds a
     * player before acting.
     */
    private void attachListeners(MediaPlayer instance) {
        instance.setOnPreparedListener(mediaListener);
        instance.setOnBufferingUpdateListener(mediaListener);
        instance.setOnCompletionListener(mediaListener);
        instance.setOnInfoListener(mediaListener);
        instance.setOnErrorListener(mediaListener);
        instance.setOnSeekCompleteListener(mediaListener);
        instance.setOnVideoSizeChangedListener(mediaListener);
    }

    private void updateState(int newState) {
        // Nothing is reported with no player, or for a repeated state not forced through
        // setStateAndNotify.
        if (mediaPlayer == null || (playState == newState && !stateChanged)) {
            return;
        }
        playState = newState;
        stateChanged = false;
        if (listener != null) {
            // The listener sees "playing" if playback is wanted or actually running, but never in
            // state 4; for example, playWhenReady true with state 4 gives false.
            final boolean callbackState = (playWhenReady || isReady()) && playState != 4;
            Logger2.logCallerMessage("是否正在播放-->" + isReady() + " , playWhenReady -->" + playWhenReady + " , callbackState = " + callbackState + " , currentState(1 挂起 ， 2 缓冲， 3 已准备 ， 4 结束 ） = " + playState);
            listener.onStateChanged(callbackState, playState);
        }
    }

    class MediaListener implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

        private MediaListener() {
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int bufferedPercent) {
            Logger2.logCallerMessage("bufferedPercent = " + bufferedPercent);
            // The buffered value is kept only while the player exists and
            // NetworkUtils2.isConnected returns true; otherwise the previous value stays.
            if (MediaPlayerHelper.this.mediaPlayer != null && NetworkUtils2.isConnected(context)) {
                MediaPlayerHelper.this.bufferedPercent = bufferedPercent;
            }
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            Logger2.logCaller();
            if (MediaPlayerHelper.this.mediaPlayer != null) {
                // Setting position equal to duration marks the end, so a later stop() seeks to 0
                // and replays. pause() runs before state 4 is set because it also accepts the
                // ended state.
                savedDuration = getDuration2();
                savedPosition = savedDuration;
                pause();
                setStateAndNotify(false, 4);
                startProgressUpdates();
            }
        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            Logger2.logCaller();
            if (MediaPlayerHelper.this.mediaPlayer != null) {
                // Returning true tells MediaPlayer the error was handled, so it does not go on to
                // call the completion listener; false is returned only when the helper has no
                // player.
                hasError = true;
                if (listener != null) {
                    listener.onError(new PlayerException(what, extra, "mediaPlayer exception"), what);
                }
                errorCount++;
                // The first two errors only set hasError, which makes stop() re-prepare; the third
                // idles the state and releases the player through start().
                if (errorCount >= 3) {
                    setStateAndNotify(false, 1);
                    MediaPlayerHelper.this.start();
                }
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int status) {
            Logger2.logCaller();
            if (MediaPlayerHelper.this.mediaPlayer != null) {
                // Buffering start moves to state 2 and buffering end to state 3, both keeping the
                // current playWhenReady; playback is restarted after buffering only if it was
                // wanted.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    Logger2.logCallerMessage("buffering start");
                    setStateAndNotify(playWhenReady, 2);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    Logger2.logCallerMessage("buffering end");
                    setStateAndNotify(playWhenReady, 3);
                    if (playWhenReady) {
                        stop();
                    }
                }
            }
            // Returning false leaves these info events unconsumed.
            return false;
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            Logger2.logCaller();
            if (MediaPlayerHelper.this.mediaPlayer != null) {
                hasError = false;
                prepared = true;
                // A resume point more than 2000 ms from the current position is sought first, e.g.
                // saved 65000 with current 0 seeks, saved 1500 does not. On that path state 3 is
                // announced after the seek is started.
                if (savedPosition > 0 && Math.abs(getCurrentPosition2() - savedPosition) > 2000) {
                    seekTo(savedPosition);
                }
                setStateAndNotify(playWhenReady, 3);
                startProgressUpdates();
                if (playWhenReady) {
                    stop();
                }
            }
        }

        @Override
        public void onSeekComplete(MediaPlayer mediaPlayer) {
            Logger2.logCaller();
            // A seek that finishes after the end was reached pauses again, so playback stays
            // stopped in state 4.
            if (MediaPlayerHelper.this.mediaPlayer != null && MediaPlayerHelper.this.playState == 4) {
                pause();
            }
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            Logger2.logCaller();
            if (MediaPlayerHelper.this.mediaPlayer != null && listener != null) {
                // Only width and height come from the engine; the other two arguments are always 0
                // and 1.0f.
                listener.onVideoSizeChanged(width, height, 0, 1.0f);
            }
        }
    }
}
