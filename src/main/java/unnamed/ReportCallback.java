package unnamed;

/**
 * The answer to reporting a dynamic.
 */
public interface ReportCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
