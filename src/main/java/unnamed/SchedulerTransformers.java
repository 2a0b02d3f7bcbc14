/*
 * Two shared schedulers are created once, when the class loads. Work subscribes on a scheduler
 * backed by a PooledExecutor, and results are observed on DefaultProvider's default instance. The
 * transformers apply either scheduler or both through compose, and BaseSubscriptionController's
 * default constructor reuses the same two fields.
 */
package unnamed;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class SchedulerTransformers {
    //subscribe:

    static Scheduler subscribeScheduler = Schedulers.from(new PooledExecutor());

    //observe:

    static Scheduler observeScheduler = new DefaultProvider().getDefaultInstance();

    public static <T> ObservableTransformer<T, T> subscribeAndObserve() {
        return observable -> observable.subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler);
    }

    public static <T> ObservableTransformer<T, T> subscribeOnly() {
        return observable -> observable.subscribeOn(subscribeScheduler);
    }

    public static <T> ObservableTransformer<T, T> observeOnly() {
        return observable -> observable.observeOn(observeScheduler);
    }
}
