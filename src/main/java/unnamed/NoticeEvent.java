package unnamed;

/**
 * Posted on the event bus when the server says the user's settings changed, so the mine page
 * loads the hunter info again.
 */
public class NoticeEvent {
}
