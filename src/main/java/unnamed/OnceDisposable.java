/*
 * Disposable base class that runs the subclass's onDispose hook at most once.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import java.util.concurrent.atomic.AtomicBoolean;

@Deprecated
public abstract class OnceDisposable implements Disposable {
    private final AtomicBoolean disposed = new AtomicBoolean();

    @Override
    public void dispose() {
        // compareAndSet lets only the first of several racing dispose calls through, and
        // isDisposed turns true before onDispose finishes.
        if (disposed.compareAndSet(false, true)) {
            onDispose();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed.get();
    }

    protected abstract void onDispose();
}
