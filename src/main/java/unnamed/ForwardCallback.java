package unnamed;

/**
 * The answer to forwarding a dynamic: the server's code and message either way.
 */
public interface ForwardCallback {
    void onSuccess(int code, String msg);

    void onError(int code, String msg);
}
