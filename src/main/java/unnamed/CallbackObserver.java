package unnamed;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Subscribes to a request's Observable and reports to a ResultCallback2 on the main thread: each
 * item to onSuccess, a failure to onError with its code (ApiException: the HTTP status or 0 when
 * the network failed; DataRuntimeException / ApiDataException: the API code; else -1). It is also
 * the Disposable (and Cancelable) that stops the request; disposing it tells the callback onCancel
 * and nothing else afterwards.
 */
public class CallbackObserver<T> implements Observer<T>, Disposable, Cancelable {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ResultCallback2<T> callback;

    private Disposable disposable;

    private volatile boolean disposed;

    public CallbackObserver(ResultCallback2<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        if (disposed) {
            d.dispose();
        }
    }

    @Override
    public void onNext(final T t) {
        post(() -> callback.onSuccess(t));
    }

    @Override
    public void onError(final Throwable e) {
        final int code = e instanceof ApiException
                ? ResponseParser.getNetworkErrorCode(e) : ResponseParser.getErrorCode(e);
        post(() -> callback.onError(code, e.getMessage()));
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        disposed = true;
        if (disposable != null) {
            disposable.dispose();
        }
        if (callback != null) {
            MAIN.post(callback::onCancel);
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public void cancel() {
        dispose();
    }

    @Override
    public boolean isCancelled() {
        return disposed;
    }

    private void post(Runnable action) {
        if (callback == null) {
            return;
        }
        Runnable guarded = () -> {
            if (!disposed) {
                action.run();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            guarded.run();
        } else {
            MAIN.post(guarded);
        }
    }
}
