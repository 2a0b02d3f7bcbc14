package unnamed;

/**
 * Plays the voice clip of a profile page: the page hands getStateListener to its voice icon and
 * pauses or stops the player as it leaves.
 */
public interface VoicePlayerService {
    AudioClickListener getStateListener();

    void pause();

    void stop();
}
