/*
 * Wraps an IjkMediaPlayer behind the BasePlayer contract, keeping a numeric play state and
 * reporting it, along with progress, to a PlayerListener. prepareInternal first releases any old
 * player through start(), then builds a fresh one in reset(), applies the request options and data
 * source, and calls prepareAsync. From then on, the inner IjkPlayerListener drives state from the
 * player's prepared, buffering, info, seek, completion and error callbacks. stop() begins playback
 * and a one-second Timer that posts progress to the main thread; pause(), release() and destroy()
 * cancel that timer. The shared flags prepared, hasError, playWhenReady and surfaceDestroyed
 * decide what each call may do, and a SurfaceHolder callback attaches or detaches the display as
 * the surface comes and goes.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayerHelper extends BasePlayer {

    /**
     * Used in two places: multiplied by 1000 (giving 10,000,000) for the format "timeout" option,
     * and as the delay after which a buffering state that is still pending is forced to ready.
     */
    private static final int BUFFER_TIMEOUT_MS = 10000;

    /**
     * Null until reset() builds it; start() and destroy() release it and set it back to null, so
     * nearly every method null-checks it.
     */
    private IjkMediaPlayer mediaPlayer;
    /**
     * Created in reset() for each new player and registered by bindListeners for all seven
     * callback types.
     */
    private IjkPlayerListener listener5;
    /**
     * Tells stop() whether the surface must be attached again before playback begins.
     */
    private boolean displaySet = false;
    private boolean playWhenReady = false;//是否开启播放，准备完毕后开始自动播放
    /**
     * Set when onBufferingUpdate pauses the player during looping pre-buffering, so that pause
     * happens only once per player; reset() clears it.
     */
    private boolean pausedForBuffer = false;
    /**
     * Forces updateState to notify the listener even when the state number is unchanged, so a
     * change to playWhenReady alone still gets reported.
     */
    private boolean stateChanged = false;// 播放器的准备状态是否发生改变
    private int playState = 1;// 目前播放器的准备状态（1 挂起，2 缓冲，3 已准备，4 结束）
    /**
     * Created by startProgressTimer and cancelled and nulled by cancelProgressTimer; because
     * starting always cancels first, at most one timer runs at a time.
     */
    private Timer progressTimer;
    private SurfaceHolder surfaceHolder;
    /**
     * Only updated while Wi-Fi is connected, so on other networks it keeps its last value, which
     * is 0 after reset().
     */
    private int bufferedPercent = 0;// 当前缓存百分比
    private boolean hasError = false;// 播放器是否发生过错误
    private long savedPosition = 0;// 目前播放的时间戳，毫秒
    private long savedDuration = 0;// 目前播放的总时长，毫秒
    /**
     * Set only in onPrepared and cleared only when reset() builds a new player; stop(), release(),
     * reportProgress and the timer all check it.
     */
    private boolean prepared = false;//播放器准备完毕
    /**
     * Set by the surface callbacks; pause() uses it to skip touching the player once the surface
     * is gone.
     */
    private boolean surfaceDestroyed = false;//surface已经销毁
    private boolean cacheReady = false;//缓存已经准备好

    /**
     * The callback is registered immediately, so a surface created before any player exists still
     * has its holder stored for a later attach.
     */
    public IjkPlayerHelper(Context context, SurfaceView surfaceView) {
        super(context, surfaceView);
        initSurfaceCallback();
    }

    private void initSurfaceCallback() {

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Logger2.logCaller();
                surfaceDestroyed = false;
                // The holder is stored even when no player exists yet; attachDisplay does nothing
                // in that case, and stop() attaches it later.
                IjkPlayerHelper.this.surfaceHolder = holder;
                attachDisplay();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Logger2.logCaller();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Logger2.logCaller();
                // Flag and holder are cleared before detaching, so attachDisplay refuses the dead
                // surface until surfaceCreated runs again.
                surfaceDestroyed = true;
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                    displaySet = false;
                }
            }
        });

    }

    @Override
    protected void prepareInternal(String dataSourceUrl, boolean keepSavedPosition, boolean playWhenReady, PlayerListener listener) {
        Logger2.logCaller();

        // start() releases and nulls any existing player, which is what lets reset() below build a
        // fresh one; without this order, reset() would keep the old player and its flags.
        start();

        reset();

        // When the position is not kept, progress is reported as zero. reportProgress is posted to
        // the main thread, so it reads state as it is when it runs.
        if (!keepSavedPosition) {
            savedPosition = 0;
            reportProgress();
        }

        // The listener is stored before the state updates below so that they can notify it.
        this.listener = listener;
        this.dataSourceUrl = dataSourceUrl;
        getDataSourceUrl();

        try {
            // The user agent and Host header are applied as format options before setDataSource
            // and prepareAsync.
            if (!TextUtils.isEmpty(userAgent)) {
                Logger2.logCallerMessage(this.dataSourceUrl+"  ---->  "+userAgent);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "user_agent", userAgent);
            }
            if (!TextUtils.isEmpty(host)) {
                Map<String, String> headers = new HashMap<>();
                Logger2.logCallerMessage(this.dataSourceUrl+"  ---->  "+host);
                headers.put("Host", host);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "headers", buildHeaders(headers));
            }
            mediaPlayer.setDataSource(dataSourceUrl);
            mediaPlayer.prepareAsync();
            // Moves to state 2 (buffering) with the requested play flag; onPrepared later moves on
            // from here.
            updatePlayState(playWhenReady, 2);
        } catch (Exception e) {
            Logger2.logCallerMessage("exception");
            e.printStackTrace();
            hasError = true;
            updatePlayState(false, 1);
        }

        Logger2.logCaller();

    }

    /**
     * 将map集合转为字符串
     */
    public String buildHeaders(Map<String, String> headers) {
        String headerBuilder = null;
        if (headers != null && !headers.isEmpty()) {
            StringBuilder tmpbuilder = new StringBuilder();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                tmpbuilder.append(header.getKey());
                tmpbuilder.append(":  ");
                if (!TextUtils.isEmpty(header.getValue())) {
                    tmpbuilder.append(header.getValue());
                }
            }
            headerBuilder = tmpbuilder.toString();
        }
        return headerBuilder;
    }

    /**
     * Always sets stateChanged, so updateState fires even when the state number repeats.
     */
    private void updatePlayState(boolean playWhenReady, int playState) {
        this.playWhenReady = playWhenReady;
        stateChanged = true;
        updateState(playState);
    }

    @Override
    public void start() {
        Logger2.logCaller();
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
                mediaPlayer.setDisplay(null);
                displaySet = false;
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.gc();
        }
    }

    /**
     * Attaches only when the surface is alive, a player exists and a holder was stored; otherwise
     * displaySet stays as it was.
     */
    private void attachDisplay() {
        if (!surfaceDestroyed && mediaPlayer != null && surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
            displaySet = true;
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

    @Override
    public void seekTo(long positionMs) {

        Logger2.logCaller();

        try {

            if (mediaPlayer != null) {

                Logger2.logCallerMessage("ijkMediaPlayer is exist");

                // The timer is stopped so its ticks cannot overwrite savedPosition with the
                // pre-seek position; onSeekComplete calls stop() when playback is wanted, and that
                // restarts the timer.
                cancelProgressTimer();
                savedPosition = (int) positionMs;
                mediaPlayer.seekTo((int) positionMs);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public long getCurrentPosition2() {
        if (mediaPlayer == null) {
            return 0;
        }
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean isReady() {
        try {
            return mediaPlayer != null && prepared && hasError == false && mediaPlayer.isPlaying();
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
        return -1;
    }

    @Override
    public void stop() {
        Logger2.logCallerMessage("start");
        if (hasError) {

            if (!TextUtils.isEmpty(dataSourceUrl)) {
                prepareLocal(dataSourceUrl, true, listener);
            }

        } else if (mediaPlayer != null && prepared) {

            // After onCompletion both values equal the duration, for example 60000 and 60000, so
            // playing again restarts from 0.
            if (savedPosition > 0 && savedPosition == savedDuration) {
                seekTo(0);
            }
            if (displaySet == false) {
                attachDisplay();
            }

            Logger2.logCallerMessage("ijkMediaPlayer.start");
            mediaPlayer.start();
            updatePlayState(true, 3);

            scheduleProgressUpdates();

        } else {
            playWhenReady = true;
        }
    }

    /**
     * Runs on the main thread. The ended state reports the saved values with 100 percent buffered;
     * a prepared, error-free player reports its live position; anything else reports zeros.
     */
    private void reportProgress() {
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    if (playState == 4) {
                        listener.onProgress(savedPosition, savedDuration, 100);
                    } else {
                        if (mediaPlayer != null && !hasError && prepared) {
                            long currentPosition = mediaPlayer.getCurrentPosition();
                            long duration = getDuration2();
                            listener.onProgress(currentPosition, duration, bufferedPercent);
                        } else {
                            listener.onProgress(0, 0, 0);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void release() {
        Logger2.logCaller();
        if (hasError) {
            updatePlayState(false, 1);
        } else if (mediaPlayer != null && prepared && isReady()) {
            mediaPlayer.stop();
        }
        cancelProgressTimer();
    }

    @Override
    public void pause() {

        Logger2.logCaller();
        Logger2.logCallerMessage("isSurfaceDestroyed：" + surfaceDestroyed);
        Logger2.logCallerMessage("ijkMediaPlayer：" + mediaPlayer);

        // With the surface gone, only the state changes to paused-ready (3); the player is left
        // untouched.
        if (surfaceDestroyed) {

            updatePlayState(false, 3);
            cancelProgressTimer();

        } else {

            if (hasError) {
                updatePlayState(false, 1);
            } else if (mediaPlayer != null
                    && (prepared && isReady()
                    || playState == 4)) {
                cancelProgressTimer();
                mediaPlayer.pause();
                // The position is kept so a later prepare can resume from it; the ended state keeps
                // its saved values.
                if (playState != 4) {
                    savedPosition = getCurrentPosition2();
                    updatePlayState(false, 3);
                }
            }
            // Cancelled again so the timer also stops on the error path and when the player was
            // neither playing nor ended.
            cancelProgressTimer();

        }

    }

    @Override
    public void reset() {

        Logger2.logCaller();

        // Builds a player only when none exists, so the flags below are cleared only for a new
        // player; this is why prepareInternal calls start() first.
        if (mediaPlayer == null) {

            mediaPlayer = new IjkMediaPlayer();
            // API level 17 and above gives 1, lower levels give 0.
            int isMediaCodec = Build.VERSION.SDK_INT < 17 ? 0 : 1;
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", isMediaCodec);//开启硬解码,软解码为0,4.2版本以下没有硬解码
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);//通过这个设置准备好后不自动播放  1为自动播放
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
            // 10000 * 1000 = 10,000,000.
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", BUFFER_TIMEOUT_MS * 1000);
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);// 解决中途断网问题
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);

            // The listener must exist before bindListeners registers it with the new player.
            listener5 = new IjkPlayerListener();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            bindListeners(mediaPlayer);

            // Cleared so that no buffering, error or prepared state carries over from the previous
            // player.
            bufferedPercent = 0;
            cacheReady = false;
            pausedForBuffer = false;
            hasError = false;
            prepared = false;

        }

    }

    @Override
    public void destroy() {

        cancelProgressTimer();

        if (prepared) {
            start();
        } else {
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

    }

    private void scheduleProgressUpdates() {
        // The first tick comes after 1000 ms and then repeats every 1000 ms.
        startProgressTimer(1000);
    }

    private void startProgressTimer(int delay) {
        // Any running timer is cancelled first, so repeated calls never stack timers.
        cancelProgressTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer thread hands each tick to the main thread before it reads the player.
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // Ticks report only in state 3 on a prepared player without an error;
                            // during buffering, after the end or when idle, they do nothing.
                            if (mediaPlayer != null
                                    && playState == 3
                                    && prepared
                                    && hasError == false) {

                                long currentPosition = mediaPlayer.getCurrentPosition();
                                long duration = getDuration2();

                                Logger2.logCallerMessage("currentPosition = "+currentPosition
                                        + "  duration = "+duration
                                        + "  bufferedPercent = "+bufferedPercent
                                        + " VideoCachedBytes = "+mediaPlayer.getVideoCachedBytes()
                                        + " VideoCachedDuration = "+mediaPlayer.getVideoCachedDuration()
                                        + " VideoCachedPackets = "+mediaPlayer.getVideoCachedPackets()
                                        + " getAsyncStatisticBufBackwards = "+mediaPlayer.getAsyncStatisticBufBackwards()
                                        + " getAsyncStatisticBufCapacity = "+mediaPlayer.getAsyncStatisticBufCapacity()
                                        + " getAsyncStatisticBufForwards = "+mediaPlayer.getAsyncStatisticBufForwards());

                                listener.onProgress(currentPosition, duration, bufferedPercent);

                                if (!hasError) {
                                    // The saved values feed stop()'s ended check, the ended report
                                    // in reportProgress, and resuming in onPrepared.
                                    savedPosition = currentPosition;
                                    savedDuration = duration;
                                }

                            }

                        } catch (Exception e) {
                            // On any failure, the last saved values are reported and the state
                            // drops to 1.
                            e.printStackTrace();
                            listener.onProgress(savedPosition, savedDuration, bufferedPercent);
                            updatePlayState(false, 1);
                        }

                    }
                });
            }
        }, delay, 1000);
    }

    /**
     * Returns the inherited looping flag.
     */
    public boolean isPreBuffering() {
        return looping;
    }

    private void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * One object receives every player callback; each handler checks mediaPlayer first, because
     * callbacks can arrive after the player has been released.
     */
    class IjkPlayerListener implements IMediaPlayer.OnBufferingUpdateListener,
            IMediaPlayer.OnCompletionListener,
            IMediaPlayer.OnErrorListener,
            IMediaPlayer.OnInfoListener,
            IMediaPlayer.OnPreparedListener,
            IMediaPlayer.OnSeekCompleteListener,
            IMediaPlayer.OnVideoSizeChangedListener {

        private IjkPlayerListener() {
        }

        // --------------------------
        // IMediaPlayer.OnBufferingUpdateListener
        // --------------------------
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {

            // During looping pre-buffering with no play request, the player started in onPrepared
            // is paused once so that it only fills its cache.
            if (!playWhenReady && looping && !pausedForBuffer) {
                mediaPlayer.pause();
                Logger2.logCallerMessage("ijkMediaPlayer.pause");
                pausedForBuffer = true;
            }

            Logger2.logCallerMessage("bufferedPercent = " + percent
                    + " getCurrentPosition() = " + getCurrentPosition2()
                    + " getDuration() = " + getDuration2()
                    + " playWhenReady = " + playWhenReady);

            if (mediaPlayer == null) {
                return;
            }
            if (NetworkUtils2.isWifiConnected(context)) {
                bufferedPercent = percent;
            }

            // Fires once per player, when the cached duration divided by 1000 is at least 1 (999
            // gives 0 and fails, 1500 gives 1 and passes). After a one-second delay it reports
            // ready and starts playback if it was requested.
            if ((int) (mediaPlayer.getVideoCachedDuration() / 1000) > 0
                    && looping && !cacheReady) {
                cacheReady = true;
                Logger2.logCaller();
                ThreadUtils.runOnMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updatePlayState(playWhenReady, 3);
                        reportProgress();
                        if (playWhenReady) {
                            Logger2.logCaller();
                            stop();
                        }
                    }
                }, 1000);
            }

        }

        // --------------------------
        // IMediaPlayer.OnCompletionListener
        // --------------------------
        @Override
        public void onCompletion(IMediaPlayer mp) {
            Logger2.logCaller();
            if (mediaPlayer != null) {

                // Both values are set to the duration so that stop() recognises the end and
                // rewinds.
                savedPosition = savedDuration = getDuration2();

                updatePlayState(false, 4);

                reportProgress();

                // Because the state is now 4, pause() pauses the player but keeps the saved end
                // values.
                pause();

            }

        }

        // --------------------------
        // IMediaPlayer.OnErrorListener
        // --------------------------
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {

            Logger2.logCaller();

            if (mediaPlayer != null) {

                // hasError makes the next stop() re-prepare the source; returning true marks the
                // error as handled.
                hasError = true;
                updatePlayState(false, 1);

                if (listener != null) {
                    listener.onError(new IllegalStateException("what = " + what + " , extra = " + extra), what);
                }

                return true;

            }

            return false;

        }

        // --------------------------
        // IMediaPlayer.OnInfoListener
        // --------------------------
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {

            Logger2.logCallerValue(what);

            if (mediaPlayer != null) {
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    Logger2.logCallerMessage("buffering start");
                    // Buffering enters state 2, and a delayed check forces state 3 if buffering
                    // has not finished after BUFFER_TIMEOUT_MS.
                    updatePlayState(playWhenReady, 2);

                    // 缓冲超时后仍处于缓冲状态时，强制切换为已准备
                    ThreadUtils.runOnMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mediaPlayer != null) {
                                // Forced only when the player is still prepared and still
                                // buffering; a buffering-end event that arrived earlier leaves
                                // nothing to do.
                                if (prepared && playState == 2) {
                                    updatePlayState(playWhenReady, 3);
                                }
                            }
                        }
                    }, BUFFER_TIMEOUT_MS);

                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    Logger2.logCallerMessage("buffering end");
                    updatePlayState(playWhenReady, 3);
                }
            }

            // Returns false for every info event, including the two it handles.
            return false;

        }

        // --------------------------
        // IMediaPlayer.OnPreparedListener
        // --------------------------
        @Override
        public void onPrepared(IMediaPlayer mp) {

            Logger2.logCaller();

            if (mediaPlayer != null) {
                hasError = false;
                prepared = true;
                Logger2.logCallerFlag(playWhenReady);
                // In looping pre-buffering without a play request, the player is started so that
                // it fills its cache; onBufferingUpdate pauses it afterwards.
                if (!playWhenReady && looping) {
                    Logger2.logCallerMessage("ijkMediaPlayer.start");
                    mediaPlayer.start();
                }

                // A saved position more than 1500 ms from the current one is resumed by seeking;
                // playback is started first only when it was requested.
                if (savedPosition > 0 && Math.abs(getCurrentPosition2() - savedPosition) > 1500) {
                    Logger2.logCallerMessage("ijkMediaPlayer.seekTo");
                    if (playWhenReady) {
                        mediaPlayer.start();
                    }
                    seekTo(savedPosition);
                } else if (!looping) {
                    Logger2.logCallerMessage("!isPreBuffering");
                    updatePlayState(playWhenReady, 3);
                    reportProgress();
                    if (playWhenReady) {
                        Logger2.logCaller();
                        stop();
                    }
                    return;
                }

            }

        }

        // --------------------------
        // IMediaPlayer.OnSeekCompleteListener
        // --------------------------
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            Logger2.logCaller();
            if (mediaPlayer != null) {

                // A seek that finishes in the ended state pauses again; otherwise the state
                // becomes ready and playback resumes if it was requested.
                if (playState == 4) {
                    pause();
                } else {
                    updatePlayState(playWhenReady, 3);
                    if (playWhenReady) {
                        stop();
                    }
                }

            }
        }

        // --------------------------
        // IMediaPlayer.OnVideoSizeChangedListener
        // --------------------------
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            Logger2.logCaller();
            if (mediaPlayer != null && listener != null) {
                // Only width and height are forwarded; the sample aspect values are replaced by a
                // fixed 0 and 1.
                listener.onVideoSizeChanged(width, height, 0, 1);
            }
        }

    }

    /**
     * Registers the single listener5 for all seven callback types, so reset() must create it
     * before calling this.
     */
    private void bindListeners(IMediaPlayer player) {
        player.setOnPreparedListener(listener5);
        player.setOnBufferingUpdateListener(listener5);
        player.setOnCompletionListener(listener5);
        player.setOnInfoListener(listener5);
        player.setOnErrorListener(listener5);
        player.setOnSeekCompleteListener(listener5);
        player.setOnVideoSizeChangedListener(listener5);
    }

    private void updateState(int state) {
        // Notifies only when a player exists and the state number changed or stateChanged forced
        // it.
        if (mediaPlayer != null && (playState != state || stateChanged)) {

            playState = state;
            stateChanged = false;

            if (listener != null) {
                // True only when playback is requested and not ended; for example, playWhenReady
                // true with state 4 gives false.
                boolean callbackState = playWhenReady && playState != 4;
                Logger2.logCallerMessage("是否正在播放-->" + isReady()
                        + " , playWhenReady -->" + playWhenReady
                        + " , callbackState = " + callbackState
                        + " , currentState(1 挂起 ， 2 缓冲，"
                        + " 3 已准备 ， 4 结束 ） = " + playState);
                listener.onStateChanged(callbackState, playState);
            }
        }
    }

}
