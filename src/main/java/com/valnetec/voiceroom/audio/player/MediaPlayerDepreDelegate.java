/*
 * Plays audio files on the voice-call stream through one MediaPlayer kept in static fields, and
 * reports each file's prepared, error and completion events by path to a single static listener.
 * startPlaying prepares the file asynchronously, and onPrepared then starts playback.
 * curPlayingFilePath marks a file whose completion has not yet been reported, and it is cleared
 * after each completion report.
 */
package com.valnetec.voiceroom.audio.player;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.valnetec.base.log.SLog;

public class MediaPlayerDepreDelegate implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, IMediaPlayerDelegate {

    private static final String TAG = MediaPlayerDepreDelegate.class.getSimpleName();

    private static MediaPlayerListener mMediaPlayerListener = null;

    private static String curPlayingFilePath;
    // 本类对象
    private static MediaPlayerDepreDelegate mInstance = null;
    // 媒体播放器
    private static MediaPlayer mMediaPlayer = null;

    private MediaPlayerDepreDelegate() {

    }

    public static MediaPlayerDepreDelegate getInstance() {
        if (mInstance == null) {
            synchronized (MediaPlayerDepreDelegate.class) {
                if (mInstance == null) {
                    mInstance = new MediaPlayerDepreDelegate();
                }
            }
        }
        return mInstance;
    }

    /**
     * Drops the player, the singleton and the listener. The next getInstance builds a fresh
     * object, and the next startPlaying builds a fresh MediaPlayer.
     */
    public void release() {
        if (null != mMediaPlayer) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mInstance = null;
        mMediaPlayerListener = null;
    }

    public void startPlaying(String path) {

        try {

            if (null != mMediaPlayer) {
                // A file not yet reported complete is reported before the player is reset for the
                // new one.
                if (curPlayingFilePath != null) {
                    onCompletion(mMediaPlayer);
                }
                // reset returns a reused player to the idle state, so setDataSource is accepted
                // again.
                mMediaPlayer.reset();
            } else {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setOnCompletionListener(this);
                mMediaPlayer.setOnErrorListener(this);
                mMediaPlayer.setOnPreparedListener(this);
            }

            curPlayingFilePath = path;

            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            mMediaPlayer.setDataSource(path);
            // Returns at once, and playback only begins in onPrepared.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // On a setup failure the listener gets onError followed by onCompletion, the same pair
            // an asynchronous error produces, and then the path is cleared.
            SLog.e(TAG, e.getMessage());
            if (null != mMediaPlayerListener) {
                mMediaPlayerListener.onError(path);
                mMediaPlayerListener.onCompletion(path);
            }
            curPlayingFilePath = null;
        }
    }

    public boolean isPlaying() {
        return (null != mMediaPlayer && mMediaPlayer.isPlaying());
    }

    /**
     * MediaPlayer.stop fires no completion callback, so completion is reported here by hand.
     * Nothing is reported when the player is not playing.
     */
    public void stopPlaying() {
        if (null != mMediaPlayer && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            onCompletion(mMediaPlayer);
        }
    }

    @Override
    public void setMediaPlayerListener(MediaPlayerListener listener) {
        MediaPlayerDepreDelegate.mMediaPlayerListener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (null != mMediaPlayerListener) {
            mMediaPlayerListener.onCompletion(curPlayingFilePath);
        }
        curPlayingFilePath = null;
    }

    /**
     * Returning false makes MediaPlayer also call onCompletion, so the listener sees onError and
     * then onCompletion for the same path.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mMediaPlayer.reset();
        if (null != mMediaPlayerListener) {
            mMediaPlayerListener.onError(curPlayingFilePath);
        }
        return false;
    }

    /**
     * The listener hears that the file is prepared before playback actually starts.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (null != mMediaPlayerListener) {
            mMediaPlayerListener.onPrepared(curPlayingFilePath);
        }
        mp.start();
    }
}
