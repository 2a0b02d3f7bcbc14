/*
 * Plays one file at a time through a single shared MediaPlayer on the voice-call stream and
 * forwards its events to one listener, tagged with the current file's path. All state is static:
 * curPlayingFilePath holds the file not yet reported complete and is cleared once completion is
 * reported. A start prepares asynchronously; onPrepared then starts playback and onCompletion ends
 * it. release drops the player, the instance and the listener, so the next getInstance call builds
 * a fresh delegate.
 */
package com.valnetec.audio.player;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.valnetec.base.log.SLog;

public class MediaPlayerDepreDelegate
        implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        IMediaPlayerDelegate {
    private static final String TAG = MediaPlayerDepreDelegate.class.getSimpleName();

    private static MediaPlayerDepreDelegate mInstance = null;
    private static MediaPlayer mMediaPlayer = null;
    private static String curPlayingFilePath;
    private static MediaPlayerListener mMediaPlayerListener = null;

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

    @Override
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Clearing the instance makes getInstance build a new one after release.
        mInstance = null;
        mMediaPlayerListener = null;
    }

    @Override
    public void startPlaying(String path) {
        try {
            if (mMediaPlayer != null) {
                // Reusing the player reports a file not yet reported complete before reset, so the
                // listener learns the previous playback ended.
                if (curPlayingFilePath != null) {
                    this.onCompletion(mMediaPlayer);
                }
                mMediaPlayer.reset();
            } else {
                // Created once and reused; the delegate registers itself for completion, error and
                // prepared callbacks.
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setOnCompletionListener(this);
                mMediaPlayer.setOnErrorListener(this);
                mMediaPlayer.setOnPreparedListener(this);
            }
            curPlayingFilePath = path;
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            SLog.e(TAG, e.getMessage());
            // A failed start reports an error and then completion, so the listener also sees the
            // request end.
            if (mMediaPlayerListener != null) {
                mMediaPlayerListener.onError(path);
                mMediaPlayerListener.onCompletion(path);
            }
            // Cleared so a later start does not report this failed file as complete.
            curPlayingFilePath = null;
        }
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    @Override
    public void stopPlaying() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            // stop raises no completion callback, so onCompletion is called directly to report the
            // file and clear the path.
            this.onCompletion(mMediaPlayer);
        }
    }

    @Override
    public void setMediaPlayerListener(MediaPlayerListener mediaPlayerListener) {
        mMediaPlayerListener = mediaPlayerListener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mMediaPlayerListener != null) {
            mMediaPlayerListener.onCompletion(curPlayingFilePath);
        }
        curPlayingFilePath = null;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mMediaPlayer.reset();
        if (mMediaPlayerListener != null) {
            mMediaPlayerListener.onError(curPlayingFilePath);
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mMediaPlayerListener != null) {
            mMediaPlayerListener.onPrepared(curPlayingFilePath);
        }
        // The listener hears of preparation before playback begins.
        mp.start();
    }
}
