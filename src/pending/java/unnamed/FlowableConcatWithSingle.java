/*
 * Emits each item of the source and, once the source completes, subscribes to a single-value
 * source and emits its success value as the final item. Upstream items pass straight through the
 * inner subscriber. Its completion hands control to the second source, which calls back into the
 * same object as a SingleObserver. Errors from either source go straight downstream. Cancelling
 * also disposes the second source's subscription.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class FlowableConcatWithSingle<T> extends FlowableOperator<T, T> {
    /**
     * Second source, subscribed only after the upstream completes.
     */
    final SingleSource<? extends T> fallback;

    public FlowableConcatWithSingle(Observable<T> source, SingleSource<? extends T> fallback) {
        super(source);
        this.fallback = fallback;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(new ConcatWithSingleSubscriber(s, fallback));
    }

    /**
     * Serves as both the upstream subscriber and the observer of the second source, so one object
     * carries the whole sequence and its cancellation.
     */
    static final class ConcatWithSingleSubscriber<T> extends DeferredScalarSubscriber<T, T> implements SingleObserver<T> {
        private static final long serialVersionUID = -7346385463600070225L;

        /**
         * Not final, so that onComplete can drop it after the one subscription.
         */
        SingleSource<? extends T> other;

        /**
         * Filled once by onSubscribe from the second source; cancel disposes whatever it holds.
         */
        final AtomicReference<Disposable> otherDisposable;

        ConcatWithSingleSubscriber(Subscriber<? super T> actual, SingleSource<? extends T> other) {
            super(actual);
            this.other = other;
            this.otherDisposable = new AtomicReference<>();
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(this.otherDisposable, d);
        }

        @Override
        public void onNext(T t) {
            // Counts the items already emitted in the inherited produced field before passing each
            // one on.
            this.produced++;
            this.downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            this.downstream.onError(t);
        }

        @Override
        public void onSuccess(T t) {
            // Hands the success value to the inherited deferred-value completion, which emits it
            // after the passed-through items.
            this.complete(t);
        }

        @Override
        public void onComplete() {
            // Upstream has already terminated, so it is replaced with the cancelled marker before
            // the switch to the second source.
            this.upstream = SubscriptionHelper.CANCELLED;
            SingleSource<? extends T> o = this.other;
            this.other = null;
            // Subscribing with this same object routes that source's onSubscribe, onSuccess and
            // onError back into the methods above.
            o.subscribe(this);
        }

        @Override
        public void cancel() {
            super.cancel();
            // Also disposes the second source if it is already subscribed; if it is not yet, the
            // holder is empty at this point.
            DisposableHelper.dispose(this.otherDisposable);
        }
    }
}
