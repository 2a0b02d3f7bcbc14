package unnamed;

/**
 * Outcome of a collect or uncollect request; a query of the collected state answers through
 * onResult, which callers that only collect need not handle.
 */
public interface CollectCallback {

    void onSuccess();

    void onFailure(int code, String msg);

    default void onResult(boolean isCollected) {
    }
}
