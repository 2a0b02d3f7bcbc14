package unnamed;

/**
 * A ResultCallback2 for callers that only need some of its calls: each is empty unless overridden.
 * onSuccess hands on to onResult and onError to onFailure, the names other callers use.
 */
public abstract class ResultCallback7<T> implements ResultCallback2<T> {

    @Override
    public void onSuccess(T result) {
        onResult(result);
    }

    public void onResult(T result) {
    }

    @Override
    public void onError(int code, String message) {
        onFailure(code, message);
    }

    public void onFailure(int code, String message) {
    }

    @Override
    public void onUpdate(T result) {
    }

    @Override
    public void onCancel() {
    }
}
