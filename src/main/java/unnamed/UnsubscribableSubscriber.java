/*
 * Observer that keeps only the last emitted value and hands it to onSuccess on completion. A
 * dispose before completion marks it cancelled and calls onCancel. Subclasses override the two
 * hooks, and the three flags record how the stream ended.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.ResourceObserver;
import android.util.Log;

/**
 * An implementation of {@link ResourceObserver} that also has the ability to dispose itself.
 */

public class UnsubscribableSubscriber<T> extends ResourceObserver<T> {
    private static final String logTag = UnsubscribableSubscriber.class.getSimpleName();

    protected boolean completed, cancelled, failed;

    protected T value;

    public UnsubscribableSubscriber() {
        // Registered as a resource, so disposing this observer also runs unsubscribe.
        add(new Disposable() {
            @Override
            public void dispose() {
                unsubscribe();
            }

            @Override
            public boolean isDisposed() {
                return cancelled;
            }
        });
    }

    private void unsubscribe() {
        // A completed stream is not cancelled by a later dispose. A failed one still is, so failed
        // and cancelled can both be true.
        if (!isCompleted()) {
            Log.i(logTag, "onUnsubscribe");
            cancelled = true;
            onCancel();
        }
    }

    protected void onCancel() {/** Override to plug in functionality */}

    protected void onSuccess(T value) {/** Override to plug in functionality */}

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        failed = true;
    }

    @Override
    public void onComplete() {
        Log.i(logTag, "onCompleted");
        completed = true;
        // onSuccess receives whatever onNext stored last, or null if onNext never ran.
        onSuccess(value);
    }

    @Override
    public void onNext(T value) {
        Log.i(logTag, "onNext:" + value);
        this.value = value;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isFailed() {
        return failed;
    }
}
