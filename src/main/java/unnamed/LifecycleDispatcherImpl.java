/*
 * Keeps registered presenters in a list and passes each lifecycle dispatch to every one of them
 * through forEachObserver. Start, resume, pause and destroy run from the last registered presenter
 * to the first, while stop runs from first to last. For A, B and C registered in that order,
 * dispatchStart calls C, B, A and dispatchStop calls A, B, C.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 生命周期Dispatcher的实现
 */
public class LifecycleDispatcherImpl implements LifecycleDispatcher {
    private List<PresenterLifecycle> observers = new ArrayList<>();

    @Override
    public void register(PresenterLifecycle presenter) {
        // A second registration is ignored, so each presenter gets one call per dispatch; contains
        // compares with equals.
        if (!observers.contains(presenter)) {
            observers.add(presenter);
        }
    }

    @Override
    public void unregister(PresenterLifecycle presenter) {
        // Unregistering a presenter that is not in the list does nothing.
        observers.remove(presenter);
    }

    @Override
    public void dispatchStart() {
        Action<PresenterLifecycle> action = new Action<PresenterLifecycle>() {
            @Override
            public void accept(PresenterLifecycle presenterLifecycle) {
                presenterLifecycle.onStart();
            }
        };
        forEachObserver(action, true);
    }

    @Override
    public void dispatchStop() {
        Action<PresenterLifecycle> action = new Action<PresenterLifecycle>() {
            @Override
            public void accept(PresenterLifecycle presenterLifecycle) {
                presenterLifecycle.onStop();
            }
        };
        forEachObserver(action, false);
    }

    @Override
    public void dispatchResume() {
        Action<PresenterLifecycle> action = new Action<PresenterLifecycle>() {
            @Override
            public void accept(PresenterLifecycle presenterLifecycle) {
                presenterLifecycle.onResume();
            }
        };
        forEachObserver(action, true);
    }

    @Override
    public void dispatchPause() {
        Action<PresenterLifecycle> action = new Action<PresenterLifecycle>() {
            @Override
            public void accept(PresenterLifecycle presenterLifecycle) {
                presenterLifecycle.onPause();
            }
        };
        forEachObserver(action, true);
    }

    @Override
    public void dispatchDestroy() {
        Action<PresenterLifecycle> action = new Action<PresenterLifecycle>() {
            @Override
            public void accept(PresenterLifecycle presenterLifecycle) {
                presenterLifecycle.onDestroy();
            }
        };
        forEachObserver(action, true);
    }

    void forEachObserver(Action<PresenterLifecycle> consumer, boolean reverse) {
        // Reverse walks from size - 1 down to -1, exclusive; forward walks from 0 up to size,
        // exclusive. With an empty list both start at their end value, so no call is made.
        int position = observers.size() - 1;
        int finished = -1;
        int change = -1;
        if (!reverse) {
            position = 0;
            finished = observers.size();
            change = 1;
        }
        while (position != finished) {
            consumer.accept(observers.get(position));
            position += change;
        }
    }

    /**
     * Single-method callback that carries each dispatch's per-presenter call into forEachObserver.
     */
    interface Action<T> {
        void accept(T t);
    }
}
