package unnamed;

/**
 * Posted on the event bus when a dynamic was made private (or public again).
 */
public class PrivacyEvent {
    private final String did;
    private final boolean isPrivate;

    public PrivacyEvent(String did, boolean isPrivate) {
        this.did = did;
        this.isPrivate = isPrivate;
    }

    public String getDid() {
        return did;
    }

    public boolean isPrivate() {
        return isPrivate;
    }
}
