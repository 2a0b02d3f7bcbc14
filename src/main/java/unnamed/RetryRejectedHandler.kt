package unnamed

import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor

internal class RetryRejectedHandler private constructor() : RejectedExecutionHandler {

    companion object {
        @JvmStatic
        val instance : RetryRejectedHandler = RetryRejectedHandler()
    }

    /**
     * Instead of dropping a rejected task, it resubmits it to the same executor. Null arguments
     * are ignored.
     */
    override fun rejectedExecution(runnable: Runnable?, executor: ThreadPoolExecutor?) {
        if (null != runnable && null != executor) {
            executor.execute(runnable)
        }
    }
}
