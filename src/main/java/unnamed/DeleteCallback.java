package unnamed;

/**
 * The answer to deleting a dynamic: the server's message, or its error code and message.
 */
public interface DeleteCallback {
    void onSuccess(String msg);

    void onFailure(int code, String msg);
}
