package unnamed;

/**
 * Posted when the call screen is closed, so the call window goes too.
 */
public class CloseCallEvent {
}
