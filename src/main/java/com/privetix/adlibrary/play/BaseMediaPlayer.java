/*
 * Wraps the platform MediaPlayer with its own state tracking, so callers can read a coarse
 * playback state that looks through seeks and buffering. currentState is what the player is doing
 * now. backUpState is the state that start, pause or a seek asked to return to. While currentState
 * is SEEK_TO, start and pause only record backUpState; restoreState later copies it back and
 * replays start or pause. The constructor binds internal callbacks that update these states and
 * then forward each event to one optional MediaPlayerListener.
 */
package com.privetix.adlibrary.play;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import unnamed.Logger2;
import unnamed.MediaPlayerListener;
import unnamed.SkeletonDI;
import unnamed.TopSpeedPaths;

/**
 * SEEK_TO（含缓冲中）状态不会影响播放状态
 * */
public class BaseMediaPlayer extends MediaPlayer {

    private static final String TAG = "BaseMediaPlayer";
    /**
     * Message code that makes handler re-run prepareVideo with the URL carried in msg.obj.
     */
    private static final int MSG_SEEK_RETRY = 5944;
    /**
     * What the player is doing now; isPlaying reads only this.
     */
    private State currentState = State.IDLE;
    /**
     * State to return to after a seek or buffering ends. start and pause always set it, even while
     * currentState is SEEK_TO.
     */
    private State backUpState = State.IDLE;
    /**
     * URL last given to prepareVideoAsync. playUrl is what prepareVideo last tried to load,
     * including loads started through handler.
     */
    private String videoUrl;
    private String playUrl;
    private String domain = new String("video.example");
    private MediaPlayerListener listener;

    /**
     * Caller-supplied label, empty by default.
     */
    private String tag = "";

    public State getCurrentState() {
        return currentState;
    }

    public State getBackUpState() {
        return backUpState;
    }

    /**
     * Int codes follow declaration order, 0 to 8.
     */
    public enum State {
        IDLE(0),
        PREPAREING(1),
        PREPAREED(2),
        PLAYING(3),
        SEEK_TO(4),
        PAUSE(5),
        STOP(6),
        ERROR(7),
        COMPLETE(8);

        /**
         * Turns a code back into its constant, falling back to IDLE for unknown codes; for
         * example, 9 gives IDLE.
         */
        static State mapIntToValue(int intValue) {
            for (State value : State.values()) {
                if (intValue == value.getIntValue())
                    return value;
            }
            return IDLE;
        }

        private int mIntValue;

        State(int value) {
            mIntValue = value;
        }

        int getIntValue() {
            return mIntValue;
        }
    }

    /**
     * Internal listeners are bound to this player once, here. setListener only replaces the
     * forwarding target, so state tracking stays wired when the caller's listener changes.
     */
    public BaseMediaPlayer() {
        super();
        bindListeners(this);
        this.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void start() throws IllegalStateException {
        // During a seek or buffering the native start is held back. Only backUpState records
        // PLAYING, and restoreState calls start again afterwards.
        if (currentState != State.SEEK_TO) {
            Logger2.logCallerMessage("start");
            super.start();
            currentState = State.PLAYING;
        }
        backUpState = State.PLAYING;
    }

    @Override
    public void pause() throws IllegalStateException {
        // Same deferral as start: while SEEK_TO, only backUpState becomes PAUSE.
        if (currentState != State.SEEK_TO) {
            super.pause();
            currentState = State.PAUSE;
        }
        backUpState = State.PAUSE;
        Logger2.logCallerMessage("mCurrentState = " + currentState + "\n" + "backUpState = " + backUpState);
    }

    @Override
    public void reset() {
        super.reset();
        currentState = State.IDLE;
        // Stream type is set again after each reset. backUpState is left untouched, so an earlier
        // play or pause request survives the reset.
        this.setAudioStreamType(AudioManager.STREAM_MUSIC);
        Logger2.logCallerMessage("mCurrentState = " + currentState + "\n" + "backUpState = " + backUpState);
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        super.seekTo(msec);
        // Only the first seek of a run saves the state. A second seekTo while already SEEK_TO
        // keeps the earlier backUpState, so PLAYING, seek, seek still restores PLAYING and not
        // SEEK_TO.
        if (currentState != State.SEEK_TO) {
            backUpState = State.mapIntToValue(currentState.getIntValue());
            currentState = State.SEEK_TO;
        }
        Logger2.logCallerMessage("mCurrentState = " + currentState + "\n" + "backUpState = " + backUpState);
    }

    @Override
    public void stop() throws IllegalStateException {
        super.stop();
        currentState = State.STOP;
        Logger2.logCallerMessage("mCurrentState = " + currentState + "\n" + "backUpState = " + backUpState);
    }

    @Override
    public boolean isPlaying() {
        // Answers from the tracked state, not the native player, so it is false whenever
        // currentState is SEEK_TO, even if PLAYING was requested.
        return currentState == State.PLAYING;
    }

    @Override
    public void release() {
        super.release();
    }

    public void prepareVideoAsync(String videoUrl) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
        Logger2.logCallerMessage("ooooo--preparedVideoAsync:  " + videoUrl);
        this.videoUrl = videoUrl;
        // prepareVideo resets again before setting the source.
        this.reset();
        prepareVideo(videoUrl);
    }

    /**
     * If setDataSource or prepareAsync throws, currentState is set to ERROR and the listener's
     * onError is called.
     */
    private void prepareVideo(String videoUrl) {
        try {
            Logger2.logCallerMessage("ooooo--prefaredVideo()----" + videoUrl);
            Map<String, String> setHeader = new HashMap<String, String>();
            // User-Agent header value is built by TopSpeedPaths.buildBasePath from the app
            // context.
            setHeader.put("User-Agent", TopSpeedPaths.buildBasePath(SkeletonDI.getInstance().getContext()));
            // The platform accepts a data source only in its idle state, hence the reset first.
            reset();
            playUrl = videoUrl;
            Uri uri = Uri.parse(videoUrl);
            setDataSource(SkeletonDI.getInstance().getContext(), uri, setHeader);
            // Calls the override below, which sets PREPAREING. PREPAREED arrives later through
            // preparedListener.
            prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
            currentState = State.ERROR;
            if (listener != null)
                listener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        // super is called first, so if it throws IllegalStateException the tracked state is left
        // unchanged.
        super.prepareAsync();
        currentState = State.PREPAREING;
        Logger2.logCallerMessage("mCurrentState = " + currentState + "\n" + "backUpState = " + backUpState);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the player, so
     * MSG_SEEK_RETRY reloads run on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEEK_RETRY:
                    // msg.obj must be a String URL; anything else throws ClassCastException.
                    BaseMediaPlayer.this.prepareVideo((String) msg.obj);
                    break;
            }
        }

        ;
    };

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            currentState = State.PREPAREED;
            if (listener != null)
                listener.onPrepared(mp);
            Logger2.logCallerMessage("mCurrentState = " + currentState + "\n" + "backUpState = " + backUpState);
        }
    };

    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (listener != null)
                listener.onBufferingUpdate(mp, percent);
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // An error after a play or pause request shows as PAUSE rather than ERROR; for
            // example, backUpState PLAYING gives currentState PAUSE.
            if (backUpState == State.PLAYING || backUpState == State.PAUSE) {
                currentState = State.PAUSE;
            } else {
                currentState = State.ERROR;
            }

            if (listener != null) {
                // The listener's answer goes back to the platform, where false makes it call
                // onCompletion next.
                return listener.onError(mp, what, extra);
            }

            Logger2.logCallerMessage("mCurrentState = " + currentState + "\n" + "backUpState = " + backUpState);
            // With no listener the error counts as handled, so no completion callback follows.
            return true;
        }
    };

    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Buffering is treated like a seek, but without saving backUpState. The last play or
            // pause request made before buffering is what BUFFERING_END restores.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                Logger2.logCallerMessage("buffering start");
                currentState = State.SEEK_TO;
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                Logger2.logCallerMessage("buffering end");
                restoreState();
            }

            Logger2.logCallerMessage("mCurrentState = " + currentState + "\n" + "backUpState = " + backUpState);

            // Returns false when no listener is set.
            return listener != null ? listener.onInfo(mp, what, extra) : false;
        }
    };

    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            // State is restored before the listener is told, so inside onSeekComplete the listener
            // already sees the requested PLAYING, PAUSE or COMPLETE.
            restoreState();
            if (listener != null) {
                listener.onSeekComplete(mp);
            }
            Logger2.logCallerMessage("mCurrentState = " + currentState + "\n" + "backUpState = " + backUpState);
        }
    };

    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (listener != null) {
                listener.onVideoSizeChanged(mp, width, height);
            }

        }
    };
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Both states become COMPLETE, so a later restoreState keeps the player finished
            // instead of restarting it.
            currentState = State.COMPLETE;
            backUpState = State.COMPLETE;
            if (listener != null)
                listener.onCompletion(mp);
            Logger2.logCallerMessage("mCurrentState = " + currentState + "\n" + "backUpState = " + backUpState);
        }
    };

    private void bindListeners(MediaPlayer mp) {
        mp.setOnPreparedListener(preparedListener);
        mp.setOnBufferingUpdateListener(bufferingListener);
        mp.setOnCompletionListener(completionListener);
        mp.setOnInfoListener(infoListener);
        mp.setOnErrorListener(errorListener);
        mp.setOnSeekCompleteListener(seekCompleteListener);
        mp.setOnVideoSizeChangedListener(videoSizeListener);
    }

    /**
     * Null is allowed; every callback checks for it before forwarding.
     */
    public void setListener(MediaPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * If backUpState is IDLE, currentState is left as it is (for example, still SEEK_TO). For
     * PLAYING and PAUSE, currentState is set first so the SEEK_TO check in start or pause does not
     * skip the native call.
     */
    private void restoreState() {
        if (backUpState != State.IDLE)
            currentState = State.mapIntToValue(backUpState.getIntValue());
        if (backUpState == State.PLAYING) {
            start();
        } else if (backUpState == State.PAUSE) {
            pause();
        } else if (backUpState == State.COMPLETE) {
            // pause sets both states to PAUSE, so both are set back to COMPLETE right after.
            pause();
            backUpState = State.COMPLETE;
            currentState = State.COMPLETE;
        }

        Logger2.logCallerMessage("mCurrentState = " + currentState + "\n" + "backUpState = " + backUpState);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
