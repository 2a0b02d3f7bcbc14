package unnamed;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Mvp presenter base class, bound to a view.
 *
 * @param <T> View Type
 * @see BaseView
 */
public abstract class BasePresenter2<T extends BaseView> implements PresenterLifecycle<T> {
    /**
     * View interface
     */
    protected T view;

    /** The same view under the name some presenters use. */
    protected T mView;

    /**
     * Disposable holder
     */
    private List<Disposable> disposables;

    /**
     * Registers before storing the view. With a null dispatcher, no lifecycle events are
     * dispatched to this presenter.
     */
    @Override
    public void attachView(LifecycleDispatcher dispatcher, T view) {
        if (dispatcher != null) {
            dispatcher.register(this);
        }
        this.view = view;
        this.mView = view;
    }

    /** The name some screens use for attachView. */
    public void attach(LifecycleDispatcher dispatcher, T view) {
        attachView(dispatcher, view);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * The list is created on the first call even when the argument is null. Null entries are never
     * stored.
     */
    protected void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new ArrayList<>();
        }
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    /**
     * For requests that hand back a Cancelable: it is cancelled together with the disposables.
     */
    protected void addCancelable(Cancelable cancelable) {
        if (cancelable != null) {
            addDisposable(io.reactivex.disposables.Disposables.fromAction(cancelable::cancel));
        }
    }

    /**
     * Disposes every held item but keeps it in the list, so a second call disposes the same items
     * again.
     */
    protected void disposeAll() {
        if (disposables != null) {
            for (Disposable disposable : disposables) {
                if (disposable != null) {
                    disposable.dispose();
                }
            }
        }
    }

    /**
     * Subclasses that override this must call super, or their disposables are never disposed.
     */
    @Override
    public void onDestroy() {
        disposeAll();
    }
}
