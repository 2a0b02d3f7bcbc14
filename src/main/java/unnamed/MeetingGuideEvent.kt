package unnamed

/**
 * Posted on the event bus by the square tab (RenviLinSquareFragment) when its list data arrives
 * while the meeting guide has not been shown yet (cache key IS_GUIDE_MEETING_SHOW).
 */
class MeetingGuideEvent
