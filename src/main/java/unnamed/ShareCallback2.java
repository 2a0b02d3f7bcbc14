/*
 * Receives visibility changes and state updates: window type, page position and type, and slide
 * offset.
 */
package unnamed;

public interface ShareCallback2 {
    void onVisibilityChanged(boolean visible);

    void onStateChanged(String windowType, int sharePagePos, int sharePageType, float slideOffset);
}
