package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * A skin engine job: the observable a subclass builds (createObservable), run in the background
 * and answered on the main thread to the given subscriber (start).
 */
public abstract class SkinTask {

    private Observer subscriber;

    protected abstract Observable createObservable();

    public SkinTask setSubscriber(Observer subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void start() {
        createObservable().compose(SchedulerTransformers.subscribeAndObserve()).subscribe(subscriber);
    }
}
