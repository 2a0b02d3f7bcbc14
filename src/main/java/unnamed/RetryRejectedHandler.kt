package unnamed

import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor

internal class RetryRejectedHandler private constructor() : RejectedExecutionHandler {

    companion object {
        @JvmStatic
        val instance : RetryRejectedHandler = RetryRejectedHandler()
    }

    /**
     * Instead of dropping a rejected task, it waits for room in the same executor's queue. Null arguments
     * are ignored.
     */
    override fun rejectedExecution(runnable: Runnable?, executor: ThreadPoolExecutor?) {
        if (null != runnable && null != executor) {
            if (executor.isShutdown) {
                throw RejectedExecutionException("Executor is shut down")
            }
            try {
                executor.queue.put(runnable)
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
                throw RejectedExecutionException(e)
            }
        }
    }
}
