/*
 * Single-method callback that delivers one int result to its implementer.
 */
package unnamed;

public interface IntCallback {
    void onResult(int result);
}
