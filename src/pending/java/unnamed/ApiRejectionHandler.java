/*
 * A rejection handler that does nothing, so a task its pool refuses is dropped without running or
 * any signal.
 */
package unnamed;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

class ApiRejectionHandler implements RejectedExecutionHandler {
    final OpenInstallManager owner;

    ApiRejectionHandler(OpenInstallManager owner) {
        this.owner = owner;
    }

    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
    }
}
