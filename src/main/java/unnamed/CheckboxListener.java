/*
 * Receives the new checked state each time a checkbox toggles.
 */
package unnamed;

public interface CheckboxListener {
    void onCheckedChanged(boolean checked);
}
