package unnamed;

/**
 * MVP: the view side that a PresenterLifecycle is attached to. The screens' own view interfaces
 * extend it with what their presenters call.
 */
public interface BaseView {
}
