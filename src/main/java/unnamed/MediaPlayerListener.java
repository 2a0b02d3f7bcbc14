package unnamed;

import android.media.MediaPlayer;

/**
 * All of a MediaPlayer's events in one listener (BaseMediaPlayer hands each on): prepared,
 * buffering, error and info (each answering whether it was handled), seek done, video size and
 * completion.
 */
public interface MediaPlayerListener {
    void onPrepared(MediaPlayer mp);

    void onBufferingUpdate(MediaPlayer mp, int percent);

    boolean onError(MediaPlayer mp, int what, int extra);

    boolean onInfo(MediaPlayer mp, int what, int extra);

    void onSeekComplete(MediaPlayer mp);

    void onVideoSizeChanged(MediaPlayer mp, int width, int height);

    void onCompletion(MediaPlayer mp);
}
