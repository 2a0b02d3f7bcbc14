package unnamed;

import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {

    private static Executor cachedPool;
    private static Executor serialExecutor;
    static {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(Runtime.getRuntime().availableProcessors()
                * 2, Runtime.getRuntime().availableProcessors()
                * 2, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue());
        pool.allowCoreThreadTimeOut(true);
        cachedPool = pool;
        serialExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Run in main thread; immediately if already on the main thread
     * 
     * @param r the task to run
     */
    public static void runOnMain(Runnable r) {
        // On the main thread r runs synchronously, before this returns, and its exceptions reach
        // the caller.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            HandlerHolder.mainHandler.post(r);
        }
    }

    /**
     * Run in main thread with delay
     * 
     * @param r the task to run
     * @param delay the delay before execution, negative or zero value will
     *            execute task immediately
     */
    public static void runOnMainDelayed(Runnable r, long delay) {
        HandlerHolder.mainHandler.postDelayed(r, delay);
    }

    /**
     * Run in worker thread; immediately if already on the worker thread
     * 
     * @param r the task to run
     */
    public static void runOnWorker(Runnable r) {
        // The same rule holds for the worker looper. A post from any other thread runs later, in
        // order.
        if (Looper.myLooper() == HandlerHolder.workerHandler.getLooper()) {
            r.run();
        } else {
            HandlerHolder.workerHandler.post(r);
        }
    }

    /**
     * Run in worker thread with delay
     * 
     * @param r the task to run
     * @param delay the delay before execution, negative or zero value will
     *            execute task immediately
     */
    @Deprecated
    public static void runOnWorkerDelayed(Runnable r, long delay) {
        HandlerHolder.workerHandler.postDelayed(r, delay);
    }

    /**
     * Unlike runOnWorker, this never runs r on the calling thread.
     */
    public static void execute(Runnable r) {
        cachedPool.execute(r);
    }

    /**
     * Waits on the worker thread, then hands the task to the cached pool
     */
    @Deprecated
    public static void executeDelayed(final Runnable r, long delay) {
        // The delay is timed on the worker looper, so long worker tasks postpone the handoff to
        // the pool.
        HandlerHolder.workerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cachedPool.execute(r);
            }
        }, delay);
    }

}
