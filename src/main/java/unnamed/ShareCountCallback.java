package unnamed;

/**
 * Receives how many times a dynamic was shared.
 */
public interface ShareCountCallback {
    void onShareCount(int count);
}
