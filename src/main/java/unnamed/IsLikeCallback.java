package unnamed;

/**
 * Told whether the user has liked a comment; called only when the server says so.
 */
public interface IsLikeCallback {
    void onResult(boolean liked);
}
