package unnamed;

/**
 * Lifecycle callbacks for an object bound to a view of type V.
 */
public interface ViewAttachable<V extends BaseView> {
    void create();

    /**
     * @param view The view to attach to
     */
    void attach(V view);

    void resume();

    void destroy();
}
