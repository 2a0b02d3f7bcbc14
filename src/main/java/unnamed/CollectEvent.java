package unnamed;

/** Posted when the user collected (collected true) or uncollected the post did. */
public class CollectEvent {

    private final String did;
    private final boolean collected;

    public CollectEvent(String did, boolean collected) {
        this.did = did;
        this.collected = collected;
    }

    public String getDid() {
        return did;
    }

    public boolean isCollected() {
        return collected;
    }
}
