package unnamed;

/**
 * Each remove method takes the same Runnable instance that was passed to the matching run method.
 */
public interface ThreadScheduler {

    /**
     * Run in main thread; immediately if already on the main thread
     *
     * @param r the task to run
     */
    void runOnMain(Runnable r);

    /**
     * Run in main thread with delay
     *
     * @param r the task to run
     * @param delay the delay before execution
     */
    void runOnMainDelayed(Runnable r, long delay);

    /**
     * Remove a pending task from the main thread
     *
     * @param r the task to remove
     */
    void removeFromMain(Runnable r);

    /**
     * Run in the serial executor with delay
     *
     * @param r the task to run
     * @param delay the delay before execution
     */
    void runSerialDelayed(Runnable r, long delay);

    /**
     * Run in the serial executor
     *
     * @param r the task to run
     */
    void runSerial(Runnable r);

    /**
     * Remove a queued task from the serial executor
     *
     * @param r the task to remove
     */
    void removeFromSerial(Runnable r);

    /**
     * Run in the parallel pool with delay
     *
     * @param r the task to run
     * @param delay the delay before execution
     */
    void runPoolDelayed(Runnable r, final long delay);

    /**
     * Remove a queued task from the parallel pool
     *
     * @param r the task to remove
     */
    void removeFromPool(Runnable r);

    /**
     * Run in the custom executor; zero or negative delay executes immediately
     */
    void runExecutorDelayed(Runnable r, final long delay);

    /**
     * Run in the parallel pool
     */
    void runPool(Runnable r);

    /**
     * In ThreadManager this does nothing when no custom executor was given.
     */
    void removeFromExecutor(Runnable r);

    /**
     * In ThreadManager the custom executor is dropped for good, while the serial and pool
     * executors are rebuilt on next use.
     */
    void cancelAll();
}
