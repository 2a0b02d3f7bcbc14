/*
 * Counts the items a source emits and delivers that count downstream as one value when the source
 * completes. The subscriber requests every item up front, adds one per onNext, and hands the total
 * to the inherited deferred completion; errors pass straight through. An empty source yields 0.
 */
package unnamed;

import org.reactivestreams.Subscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

public final class FlowableCount<T> extends FlowableOperator<T, Long> {

    public FlowableCount(Observable<T> source) {
        super(source);
    }

    @Override
    protected void subscribeActual(Subscriber<? super Long> s) {
        source.subscribe(new CountSubscriber(s));
    }

    static final class CountSubscriber extends DeferredLongSubscriber<Long> implements FlowableSubscriber<Object> {

        private static final long serialVersionUID = 4973004223787171406L;

        Subscription upstream;

        /**
         * Running total, written only from onNext, so at most Long.MAX_VALUE items are counted.
         */
        long count;

        CountSubscriber(Subscriber<? super Long> actual) {
            super(actual);
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                // Downstream receives this object only after upstream is set, so cancel can always
                // reach a non-null subscription.
                this.downstream.onSubscribe(this);
                // Requests an unbounded amount, because every item must be seen before the count
                // is known.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(Object t) {
            this.count++;
        }

        @Override
        public void onError(Throwable t) {
            this.downstream.onError(t);
        }

        @Override
        public void onComplete() {
            // The inherited completion delivers the total, for example 3 after three onNext calls.
            this.complete(this.count);
        }

        @Override
        public void cancel() {
            super.cancel();
            // Stops the upstream as well as the pending deferred value.
            this.upstream.cancel();
        }
    }

}
