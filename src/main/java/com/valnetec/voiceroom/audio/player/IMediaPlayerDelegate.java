package com.valnetec.voiceroom.audio.player;

/**
 * Plays one audio file at a time and reports its progress by file path.
 */
public interface IMediaPlayerDelegate {

    /** Told about the file being played. */
    interface MediaPlayerListener {
        void onPrepared(String path);

        void onCompletion(String path);

        void onError(String path);
    }

    void startPlaying(String path);

    boolean isPlaying();

    void stopPlaying();

    void release();

    void setMediaPlayerListener(MediaPlayerListener listener);
}
