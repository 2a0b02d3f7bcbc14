/*
 * Shared state for ExpansionView implementations: the container that state views are added to, the
 * layout configuration, and the two click listeners that subclasses wire to their buttons.
 */
package unnamed;

import android.view.ViewGroup;

public abstract class BaseStateView implements ExpansionView {

    protected ViewGroup container;
    /**
     * Layout configuration whose layout ids DefaultStateView inflates; getFactory and setFactory
     * read and replace this same field.
     */
    protected ExpansionViewConfig stateViewFactory;

    /**
     * Both listeners are read when a view is bound on each show call, so set them before the
     * matching show for the click to be wired.
     */
    protected LoadingListener loadingListener;
    protected RetryListener retryListener;

    public BaseStateView(ViewGroup container, ExpansionViewConfig factory) {
        this.container = container;
        this.stateViewFactory = factory;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public ExpansionViewConfig getFactory() {
        return stateViewFactory;
    }

    public void setFactory(ExpansionViewConfig factory) {
        this.stateViewFactory = factory;
    }

    public LoadingListener getLoadingListener() {
        return loadingListener;
    }

    @Override
    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public RetryListener getRetryListener() {
        return retryListener;
    }

    @Override
    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }
}
