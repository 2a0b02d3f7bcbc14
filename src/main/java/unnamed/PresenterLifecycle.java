/*
 * Lifecycle callbacks that a presenter receives from a LifecycleDispatcher, plus attachView, which
 * gives it that dispatcher and its view.
 */
package unnamed;

/**
 * MVP模式---Presenter层接口、生命周期
 * <p>
 */
public interface PresenterLifecycle<T extends BaseView> {
    void onStart();

    void attachView(LifecycleDispatcher observers, T view);

    void onStop();

    void onResume();

    void onPause();

    void onDestroy();
}
