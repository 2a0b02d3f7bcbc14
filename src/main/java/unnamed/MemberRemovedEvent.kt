package unnamed

/**
 * Posted when a member (bid) has left the voice room.
 */
class MemberRemovedEvent(val bid: String)
