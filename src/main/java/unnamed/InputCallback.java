/*
 * Input hooks: reset, validate a result string, and report a count as progress.
 */
package unnamed;

public interface InputCallback {
    void reset();

    boolean validate(String result);

    void setProgress(int count);
}
