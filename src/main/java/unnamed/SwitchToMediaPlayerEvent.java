package unnamed;

/**
 * Posted on the event bus when a video should be played with the system MediaPlayer instead.
 */
public class SwitchToMediaPlayerEvent {
}
