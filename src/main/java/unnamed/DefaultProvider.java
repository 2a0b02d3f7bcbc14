/*
 * Supplies the Android main-thread scheduler, returned untyped through the SchedulerProvider
 * contract and typed through getDefaultInstance.
 */
package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class DefaultProvider implements SchedulerProvider {
    @Override public Object getScheduler() {
        return getDefaultInstance();
    }

    public Scheduler getDefaultInstance() {
        return AndroidSchedulers.mainThread();
    }
}
