package unnamed;

/**
 * A host screen that receives numbered events from the page it shows (for example the H5 page
 * asking for a custom action bar, full screen, closing, or picking pictures), with the event's
 * data, which may be null.
 */
public interface EventHandler {

    void handleEvent(int eventType, Object eventData);
}
