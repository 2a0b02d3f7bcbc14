/*
 * A thread factory built with an OpenInstallManager reference. Each call wraps the runnable in a
 * new, unstarted Thread with the default name and the creating thread's priority and daemon flag.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class ApiThreadFactory implements ThreadFactory {
    final OpenInstallManager owner;
    AtomicInteger threadCount;

    ApiThreadFactory(OpenInstallManager owner) {
        this.owner = owner;
        this.threadCount = new AtomicInteger();
    }

    @Override
    public Thread newThread(@NonNull Runnable runnable) {
        return new Thread(runnable);
    }


}
