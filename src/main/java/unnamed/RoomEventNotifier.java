package unnamed;

/**
 * Receives the room engine's events as RoomAppManager forwards them: which engine, which event and
 * the event's data.
 */
public interface RoomEventNotifier {
    void onEvent(int engineType, int eventId, Object extData);
}
