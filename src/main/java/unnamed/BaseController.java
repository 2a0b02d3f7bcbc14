/*
 * Deprecated controller base that holds a view and a data object and records the time from resume
 * to the next create in duration. On destroy it cancels every registered Cancelable; subclasses
 * plug in through onStartHook, onResumeHook and release.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class BaseController<V extends BaseView, D> implements ViewAttachable<V> {
    /**
     * 60 * 1000 = 60000 milliseconds, one minute.
     */
    public static final  long TIMEOUT_MS  = 60 * 1000L;
    protected            V    view;
    protected            D    data;
    private              long startTime  = 0;
    protected            long duration   = 0;
    protected List<Cancelable> listeners;

    public BaseController() {
        this.listeners = new ArrayList<>();
    }

    @Override
    public void create() {
        // startTime stays 0 until the first resume, so a create before any resume leaves duration
        // at 0. After that, duration is the number of milliseconds since the last resume.
        if (startTime != 0) {
            duration = System.currentTimeMillis() - startTime;
        }
        onStartHook();
    }

    @Override
    public void resume() {
        this.startTime = System.currentTimeMillis();
        onResumeHook();
    }

    @Override
    public void destroy() {
        notifyListeners();
    }

    protected void onResumeHook() {

    }

    protected void onStartHook() {
    }

    /**
     * Cancels each listener but does not remove it from the list.
     */
    protected void notifyListeners() {
        for (Cancelable listener : listeners) {
            listener.cancel();
        }
    }

    public void addListener(Cancelable listener) {
        // Null listeners are skipped, so notifyListeners can call cancel on each entry without
        // checking.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void attach(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public void setData(D data) {
        this.data = data;
    }

    protected D getData() {
        return data;
    }

    public abstract void release();
}
