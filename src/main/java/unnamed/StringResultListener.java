/*
 * Callback reporting either a string result or a failure message.
 */
package unnamed;

public interface StringResultListener {

    void onSuccess(String result);

    void onFailure(String message);

}
