/*
 * Plays one audio source at a time through a lazily created MediaPlayer and reports its events to
 * a single AudioPlayerListener2. MediaPlayer callbacks and ticks from a background Timer are all
 * turned into messages on one Handler, so those events reach the listener on the thread that
 * created this object. prepare() resets the player and starts asynchronous preparation, while
 * play() only records the request until preparation is reported; the prepared handler then starts
 * playback if the request still stands. Completion and errors reset the player before the listener
 * hears about them, and release() drops queued messages and the MediaPlayer itself.
 */
package unnamed;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayerManager2 implements AudioPlayer2 {

    // 正在播放
    public static final int PLAY_STATE_PLAYING = 1;
    // 暂停
    public static final int PLAY_STATE_PAUSED = 2;

    /**
     * Message codes for the handler; every MediaPlayer and timer event is routed through it
     * instead of calling the listener directly.
     */
    private static final int MSG_START_PROGRESS = 0;
    private static final int MSG_STOP_PROGRESS = 1;
    private static final int MSG_PROGRESS = 2;
    private static final int MSG_PREPARED = 3;
    private static final int MSG_COMPLETED = 4;
    private static final int MSG_ERROR = 5;
    private static final int MSG_BUFFERING = 6;

    private MediaPlayer player;
    private PlayerListener playerListener;
    private Timer progressTimer;

    private long progressIntervalMs = 50;
    /**
     * 0 means neither playing nor paused and is set by stop and reset; play and pause set it even
     * when the player is not prepared, so it records what the caller last asked for.
     */
    private int playState = 0;
    /**
     * True only between the MSG_PREPARED message and the next stop, reset or release; every call
     * that needs a prepared MediaPlayer checks it through isPrepared.
     */
    private boolean prepared;
    private AudioPlayerListener2 listener;
    /**
     * Built with no Looper argument, so it handles messages on the thread that constructs this
     * manager, and that thread must have a Looper.
     */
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
                case MSG_PROGRESS:
                    if (listener != null) {
                        // The position is read when the message is handled, not when the timer
                        // fired; stopProgressTimer removes queued ticks so ticks queued before a
                        // stop are not delivered.
                        listener.onProgress(player.getCurrentPosition());
                    }
                    break;
                case MSG_PREPARED:
                    // Marked prepared before notifying, so a listener that calls play() from
                    // onPrepared starts playback at once.
                    prepared = true;
                    if (listener != null) {
                        listener.onPrepared();
                    }
                    // Starts playback when play() was called while preparation was still running,
                    // since that call only set playState.
                    if (playState == PLAY_STATE_PLAYING) {
                        play();
                    }
                    break;
                case MSG_COMPLETED:
                    // Reset comes first, so isPrepared is already false and the timer stopped when
                    // the listener runs and possibly calls prepare again.
                    reset();
                    if (listener != null) {
                        listener.onCompletion();
                    }
                    break;
                case MSG_ERROR:
                    reset();
                    if (listener != null) {
                        listener.onError();
                    }
                    break;
                case MSG_BUFFERING:
                    if (listener != null) {
                        // The percent arrives boxed in msg.obj, put there by
                        // PlayerListener.onBufferingUpdate.
                        listener.onBufferingUpdate((int) msg.obj);
                    }
            }
        }
    };

    /**
     * After release() sets player to null, the next prepare builds a new MediaPlayer here and
     * registers a new PlayerListener on it.
     */
    private void initPlayer() {
        if (player == null) {
            playerListener = new PlayerListener();
            player = new MediaPlayer();
            player.setOnPreparedListener(playerListener);
            player.setOnErrorListener(playerListener);
            player.setOnCompletionListener(playerListener);
            player.setOnBufferingUpdateListener(playerListener);
        }
    }


    /********************  播放控制   **********************/
    @Override
    public void prepare(String src) {
        try {
            initPlayer();
            stopProgressTimer();
            // MediaPlayer accepts setDataSource only in its idle state, so the previous source is
            // reset first.
            reset();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(src);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Synchronous failures from setDataSource or prepareAsync are posted as MSG_ERROR, so
            // the listener hears about them the same way as asynchronous errors.
            handler.sendEmptyMessage(MSG_ERROR);
        }
    }

    @Override
    public void play() {
        playState = PLAY_STATE_PLAYING;
        if (isPrepared()) {
            player.start();
            handler.sendEmptyMessage(MSG_START_PROGRESS);
            if (listener != null) {
                listener.onPlayStateChanged(playState);
            }
        }
    }

    @Override
    public void pause() {
        // Recording PAUSED even when nothing is playing keeps the prepared handler from starting
        // playback later.
        playState = PLAY_STATE_PAUSED;
        if (isPrepared() && isPlaying()) {
            player.pause();
            handler.sendEmptyMessage(MSG_STOP_PROGRESS);
            if (listener != null) {
                listener.onPlayStateChanged(playState);
            }
        }
    }

    @Override
    public void stop() {
        // After MediaPlayer.stop the player has to be prepared again, so prepared is cleared and
        // play() does nothing until the next prepare.
        playState = 0;
        prepared = false;
        stopProgressTimer();
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void reset() {
        playState = 0;
        prepared = false;
        stopProgressTimer();
        if (player != null) {
            // Keeps the MediaPlayer instance for reuse and returns it to the idle state.
            player.reset();
        }
    }

    @Override
    public void release() {
        reset();
        // Removing every queued message keeps a pending prepared, progress or buffering event from
        // touching the player that is nulled below.
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /********************  解码状态回调   **********************/
    class PlayerListener implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
            MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {

        private PlayerListener() {
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.e("TAG", "onCompletion");
            handler.sendEmptyMessage(MSG_COMPLETED);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.e("TAG", "onError = " + what + "--" + extra);
            handler.sendEmptyMessage(MSG_ERROR);
            // Returning true marks the error as handled, so MediaPlayer does not also call
            // onCompletion.
            return true;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            Log.e("TAG", "onInfo = " + what + "--" + extra);
            return false;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            Log.e("TAG", "onPrepared");
            handler.sendEmptyMessage(MSG_PREPARED);
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            Log.e("TAG", "onBufferingUpdate = " + percent);
            Message message = Message.obtain();
            message.what = MSG_BUFFERING;
            message.obj = percent;
            handler.sendMessage(message);
        }
    }

    /********************  进度部分   **********************/
    private void startProgressTimer() {
        // Any running timer is cancelled first, so repeated starts never leave two timers posting
        // ticks.
        stopProgressTimer();
        progressTimer = new Timer();
        // The Timer runs on its own background thread and only posts MSG_PROGRESS; the first tick
        // is immediate, then one follows every progressIntervalMs, so the 50 ms default gives 20
        // ticks per second.
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_PROGRESS);
            }
        }, 0, progressIntervalMs);
    }

    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        // Removes ticks the cancelled timer had already queued.
        handler.removeMessages(MSG_PROGRESS);
    }

    /********************  属性设置   **********************/
    @Override
    public boolean isPlaying() {
        return player != null ? player.isPlaying() : false;
    }

    @Override
    public boolean isPrepared() {
        return player != null && prepared;
    }

    public void seekTo(long position) {
        if (isPrepared()) {
            // The long is narrowed to int, so a position above Integer.MAX_VALUE milliseconds
            // wraps.
            player.seekTo((int) position);
        }
    }

    @Override
    public void setProgressInterval(long progressIntervalMs) {
        // Read only when the timer starts, so a new interval applies from the next play.
        this.progressIntervalMs = progressIntervalMs;
    }

    @Override
    public long getDuration() {
        // Milliseconds as reported by MediaPlayer, or 0 while not prepared.
        return isPrepared() ? player.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return isPrepared() ? player.getCurrentPosition() : 0;
    }

    @Override
    public void setListener(AudioPlayerListener2 listener) {
        this.listener = listener;
    }
}
