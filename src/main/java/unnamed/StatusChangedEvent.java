package unnamed;

/**
 * The IM connection's state changed; 2 is connected.
 */
public class StatusChangedEvent {
    private final int status;

    public StatusChangedEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
