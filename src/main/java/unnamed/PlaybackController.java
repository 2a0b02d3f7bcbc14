package unnamed;

/**
 * Playback contract: play, pause, seek with a long position, volume as an int, and a playing
 * query.
 */
public interface PlaybackController {

    void setVolume(int volume);

    void seekTo(long position);

    boolean isPlaying();

    void play();

    void pause();
}
