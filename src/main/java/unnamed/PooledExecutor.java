/*
 * Runs submitted tasks on a thread pool whose threads are named by NamedThreadFactory; execute
 * rejects null tasks before handing them to the pool.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PooledExecutor implements TaskExecutor {
    private static final int CORE_POOL_SIZE = 3;
    private static final int MAX_POOL_SIZE = 5;
    private static final int KEEP_ALIVE_SECONDS = 10;
    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;

    /**
     * Unbounded queue: once three core threads are busy, further tasks wait here, and threads
     * beyond the core count are only started when the queue refuses a task.
     */
    private final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
    private final ThreadPoolExecutor threadPool;
    private final ThreadFactory threadFactory ;
    public PooledExecutor() {
        threadFactory = new NamedThreadFactory();
        threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS, KEEP_ALIVE_UNIT, taskQueue, threadFactory);

    }

    @Override public void execute(Runnable command) {
        if (command == null) {
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        }
        threadPool.execute(command);
    }

    static class NamedThreadFactory implements ThreadFactory {
        private static final String THREAD_NAME_PREFIX = "android_";
        /**
         * Guarded by the synchronized newThread, so concurrent calls never reuse a number; names
         * run android_0, android_1 and so on.
         */
        private int threadCount = 0;

        private NamedThreadFactory() {}

        @Override public synchronized Thread newThread(Runnable r) {
            return new Thread(r, THREAD_NAME_PREFIX + threadCount++);
        }
    }
}
