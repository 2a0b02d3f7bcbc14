/*
 * Loading-state view with lifecycle listeners, attach and pause queries, and resume and pause
 * calls. Listeners receive show events and text messages.
 */
package unnamed;

public interface AdLifecycleController extends LoadingStateView {

    void addListener(AdLifecycleListener listener);

    void removeListener(AdLifecycleListener listener);

    boolean isAttached();

    boolean isPaused();

    void onResume();

    void onPause();

    /**
     * Listeners get onShow and onMessage; add and remove take the same listener object.
     */
    interface AdLifecycleListener {

        void onShow();

        void onMessage(String message);
    }
}
