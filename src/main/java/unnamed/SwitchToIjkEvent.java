package unnamed;

/**
 * Posted on the event bus when the built-in player can't play a video and the ijk player should
 * take over.
 */
public class SwitchToIjkEvent {
}
