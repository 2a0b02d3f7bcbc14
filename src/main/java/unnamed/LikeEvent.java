package unnamed;

/** Posted when the user liked (likeStatus 1) or unliked (0) the post did. */
public class LikeEvent {

    private final String did;
    private final int likeStatus;

    public LikeEvent(String did, int likeStatus) {
        this.did = did;
        this.likeStatus = likeStatus;
    }

    public String getDid() {
        return did;
    }

    public int getLikeStatus() {
        return likeStatus;
    }
}
