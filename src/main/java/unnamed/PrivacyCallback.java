package unnamed;

/**
 * The answer to making a dynamic private.
 */
public interface PrivacyCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
