package unnamed

/**
 * Posted on the event bus when the user has switched to another saved account in the account list.
 */
class AccountChangedEvent
