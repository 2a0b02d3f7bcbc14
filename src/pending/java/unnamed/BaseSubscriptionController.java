/*
 * Lifecycle wrapper around one subscription. start builds the observable, optionally chained
 * through parent controllers, applies the subscribe and observe schedulers, and subscribes the
 * held subscriber; stop disposes that subscriber. Subclasses supply createObservable, and the
 * setters return this for chaining.
 */
package unnamed;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.Observable;

/**
 * This is an simple abstract class which allows for an easy subscription to an observable
 * while maintaining control of the component's lifecycle
 */
public abstract class BaseSubscriptionController implements ManagedSubscriber {
    protected Scheduler subscribeScheduler, observeScheduler;
    protected UnsubscribableSubscriber subscriber;

    /**
     * Optional parent controller whose observable is passed to this controller's observable.
     */
    private BaseSubscriptionController parent = null;

    /**
     * A null scheduler passed here leaves the field null, because setSchedulers ignores null
     * arguments.
     */
    public BaseSubscriptionController(Scheduler subscribeScheduler, Scheduler observeScheduler) {
        setSchedulers(subscribeScheduler, observeScheduler);
    }

    public BaseSubscriptionController() {
        this(SchedulerTransformers.subscribeScheduler, SchedulerTransformers.observeScheduler);
    }

    /**
     * A null argument keeps the current scheduler, so one side can be changed alone. The fields
     * are read when start subscribes.
     */
    public BaseSubscriptionController setSchedulers(Scheduler subscribeScheduler, Scheduler observeScheduler) {
        if (subscribeScheduler != null)
            this.subscribeScheduler = subscribeScheduler;
        if (observeScheduler != null)
            this.observeScheduler = observeScheduler;
        return this;
    }


    private <T> ObservableTransformer<T, T> composeSchedulers() {
        return observable -> observable.subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler);
    }

    /**
     * Override this method to return an observable that you wish to subscribe to
     */
    public abstract Observable createObservable();

    /**
     * Recurses up the parent chain and asks each level for a fresh observable. Parents must not
     * form a cycle, or the recursion continues until the stack overflows.
     */
    private Observable buildObservable() {
        Observable observable = createObservable();
        if (parent != null) {
            observable = observable.withParent(parent.buildObservable());
        }
        return observable;
    }

    public BaseSubscriptionController setParent(BaseSubscriptionController parent) {
        this.parent = parent;
        return this;
    }

    private void subscribeTo(UnsubscribableSubscriber subscriber) {
        buildObservable()
                .compose(composeSchedulers())
                .subscribe(subscriber);
    }

    private void disposeSubscriber() {
        if (subscriber != null) {
            subscriber.dispose();
        }
    }

    public BaseSubscriptionController setSubscriber(UnsubscribableSubscriber subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    @Override
    public void start() {
        // If no subscriber was supplied, a plain one is created and kept, so stop can dispose it
        // later.
        if (subscriber == null) {
            subscriber = new UnsubscribableSubscriber();
        }
        subscribeTo(subscriber);
    }

    @Override
    public void stop() {
        // The subscriber stays in the field after it is disposed, and it calls onCancel only if
        // its stream had not completed.
        disposeSubscriber();
    }
}
