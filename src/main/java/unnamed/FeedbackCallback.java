package unnamed;

/**
 * The answer to a recommendation feedback (not interested, dislike, ad action): the server's
 * message, or its error code and message.
 */
public interface FeedbackCallback {
    void onSuccess(String msg);

    void onError(int code, String msg);
}
