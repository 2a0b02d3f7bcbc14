/*
 * A callback contract with two outcomes: a String result or a cancellation.
 */
package unnamed;

public interface ResultCallback4 {
    public void onResult(String value);
    public void onCancel();
}
