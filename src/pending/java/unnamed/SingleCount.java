/*
 * Counts the items a source emits and delivers the total as a single success value. The observer
 * requests every item at once, adds one per onNext, and on completion or error marks itself
 * terminated before signalling downstream. For example, three items then completion give
 * onSuccess(3), and an empty source gives 0. toFlowable offers the same count as a stream through
 * the counting operator above.
 */
package unnamed;

import org.reactivestreams.Subscription;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

public final class SingleCount<T> extends AbstractSingle<Long> implements FuseToFlowable<Long> {

    final Observable<T> source;

    public SingleCount(Observable<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super Long> observer) {
        // Each subscriber gets its own observer, so the count starts from 0 per subscription.
        this.source.subscribe(new CountSingleObserver(observer));
    }

    @Override
    public Observable<Long> toFlowable() {
        // Fusion path: the count is rebuilt as a stream operator on the same source and passed
        // through the assembly hook.
        return RxJavaPlugins.onAssembly(new FlowableCount(this.source));
    }

    /**
     * Acts as both the upstream subscriber and the Disposable that downstream uses to cancel.
     */
    static final class CountSingleObserver implements FlowableSubscriber<Object>, Disposable {

        final SingleObserver<? super Long> downstream;

        Subscription upstream;

        /**
         * Incremented only in onNext and read once, on completion.
         */
        long count;

        CountSingleObserver(SingleObserver<? super Long> actual) {
            this.downstream = actual;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                this.downstream.onSubscribe(this);
                // Unbounded demand, because the total is known only after the last item.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(Object t) {
            count++;
        }

        @Override
        public void onError(Throwable t) {
            // Marking the upstream as cancelled before signalling makes isDisposed report true
            // once terminated.
            this.upstream = SubscriptionHelper.CANCELLED;
            this.downstream.onError(t);
        }

        @Override
        public void onComplete() {
            this.upstream = SubscriptionHelper.CANCELLED;
            // Emits the running total; no item was requested back, so zero items give 0.
            this.downstream.onSuccess(this.count);
        }

        @Override
        public void dispose() {
            // Downstream gets this object only from onSubscribe, so upstream is set by the time
            // dispose can be called.
            this.upstream.cancel();
            this.upstream = SubscriptionHelper.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            // True after dispose or after either terminal signal, since each of them stores the
            // cancelled marker.
            return this.upstream == SubscriptionHelper.CANCELLED;
        }
    }
}
