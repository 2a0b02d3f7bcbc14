/*
 * Contract for passing lifecycle calls on to registered PresenterLifecycle objects; register and
 * unregister control which ones receive each dispatch.
 */
package unnamed;

/**
 * 生命周期Dispatcher
 */
public interface LifecycleDispatcher {
    void dispatchStart();

    void register(PresenterLifecycle presenter);

    void dispatchStop();

    void unregister(PresenterLifecycle presenter);

    void dispatchResume();

    void dispatchPause();

    void dispatchDestroy();
}
