package unnamed;

/** Posted when a post (did) was deleted (deleted true) or restored. */
public class BlogStatusEvent {

    private final String did;
    private final boolean deleted;

    public BlogStatusEvent(String did, boolean deleted) {
        this.did = did;
        this.deleted = deleted;
    }

    public String getDid() {
        return did;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
