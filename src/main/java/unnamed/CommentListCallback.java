package unnamed;

/**
 * A ResultCallback2 for requests whose caller reads every answer in onUpdate: a success is handed
 * on to onUpdate unless onSuccess is overridden; errors and cancels are ignored unless overridden.
 */
public interface CommentListCallback<T> extends ResultCallback2<T> {

    @Override
    default void onSuccess(T result) {
        onUpdate(result);
    }

    @Override
    default void onUpdate(T result) {
    }

    @Override
    default void onError(int code, String message) {
    }

    @Override
    default void onCancel() {
    }
}
