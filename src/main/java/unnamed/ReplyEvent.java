package unnamed;

/**
 * Posted (with no payload) when a new reply arrives (VipMessageHandler, message type 2010); the
 * mine page refreshes the hunter info on it.
 */
public class ReplyEvent {
}
