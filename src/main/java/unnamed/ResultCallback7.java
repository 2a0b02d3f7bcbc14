package unnamed;

/**
 * A ResultCallback2 for callers that only need some of its calls: onSuccess must be written, the
 * rest are empty unless overridden. onError hands on to onFailure, the name other callers use.
 */
public abstract class ResultCallback7<T> implements ResultCallback2<T> {

    @Override
    public abstract void onSuccess(T result);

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
