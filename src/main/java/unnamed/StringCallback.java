/*
 * Callback with a success path carrying a result string and a failure path carrying an error code.
 */
package unnamed;

public interface StringCallback {
    void onSuccess(String result);

    void onFailure(String errorCode);
}
