/*
 * Callback contract with two hooks, one for an open event and one for a close event.
 */
package unnamed;

public interface PlayerListener2 {
    void onOpen();
    void onClose();
}
