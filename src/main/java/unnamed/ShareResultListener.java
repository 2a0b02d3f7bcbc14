package unnamed;

/**
 * Outcome of publishing or sharing media (UpLoadService, the publishers): onSuccess gets the
 * saved record's id and a message, onFailure a code (-1 for local failures) and a message.
 */
public interface ShareResultListener {

    void onSuccess(String id, String msg);

    void onFailure(int code, String msg);
}
