/*
 * Implements ThreadScheduler over the main and worker handlers from HandlerHolder and up to three
 * executors. The pool and serial executors are created lazily under a class-wide lock and created
 * again after cancelAll; the custom executor is only the one given to the constructor. Delayed
 * work waits on a handler: main-thread tasks are posted directly, executor tasks are wrapped in a
 * runnable that hands them over when the delay ends. Weak references to the posted runnables let
 * cancelAll remove them, and the remove methods and postDelayedOn prune references already
 * cleared.
 */
package unnamed;

import android.os.Looper;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * {@link ThreadManager} provides a serial and a parallel executor plus an
 * optional custom executor. The serial executor runs one task at a time, the
 * parallel executor runs tasks simultaneously. Delayed tasks wait on the main
 * or worker handler; cancelAll drops the executors and removes pending
 * delayed tasks.
 */
public class ThreadManager implements ThreadScheduler {

    /**
     * Shared by all instances, so thread names stay distinct across managers; the synchronized
     * method keeps increments from racing.
     */
    private static int threadId = 0;
    private static synchronized int nextThreadId() {
            return threadId++;
    }

    private volatile ThreadPoolExecutor poolExecutor;
    private volatile ThreadPoolExecutor  serialExecutor;
    private ThreadPoolExecutor executor;
    private List<WeakReference<Runnable>> mainPending = new ArrayList<>();
    private List<WeakReference<Runnable>> workerPending = new ArrayList<>();

    public ThreadManager() {
    }

    public ThreadManager(ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    private ThreadPoolExecutor getPoolExecutor() {
        if (poolExecutor == null) {
            synchronized (ThreadManager.class) {
                if (poolExecutor == null) {
                    // Volatile field plus class lock give one pool per instance even under
                    // concurrent first calls. Core and maximum size are both twice the core count,
                    // e.g. 8 threads on 4 cores; with an unbounded queue, extra tasks wait instead
                    // of adding threads.
                    poolExecutor = new ThreadPoolExecutor(Runtime.getRuntime().availableProcessors() * 2,
                            Runtime.getRuntime().availableProcessors() * 2, 60L,
                            TimeUnit.SECONDS, new LinkedBlockingQueue(), new ThreadFactory() {
                        @Override
                        public Thread newThread(@NonNull Runnable r) {
                            Thread thread = new Thread(r);
                            thread.setName("CacheThread" + nextThreadId());
                            return thread;
                        }
                    });
                    // Lets even core threads exit after 60 s idle, so an unused pool holds no
                    // threads.
                    poolExecutor.allowCoreThreadTimeOut(true);
                }
            }
        }
        return poolExecutor;
    }

    private ThreadPoolExecutor getSerialExecutor() {
        if (serialExecutor == null) {
            synchronized (ThreadManager.class) {
                if (serialExecutor == null) {
                    // One thread and an unbounded queue, so tasks run one at a time in submission
                    // order.
                    serialExecutor = new ThreadPoolExecutor(1, 1, 0L,
                            TimeUnit.MILLISECONDS, new LinkedBlockingQueue(),  new ThreadFactory() {
                        @Override
                        public Thread newThread(@NonNull Runnable r) {
                            Thread thread = new Thread(r);
                            thread.setName("CacheThread" + nextThreadId());
                            return thread;
                        }
                    });
                }
            }
        }
        return serialExecutor;
    }

    /**
     * Run in main thread; immediately if already on the main thread
     */
    @Override
    public void runOnMain(Runnable r) {
        // On the main thread the task finishes before this returns; from other threads it runs
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            HandlerHolder.mainHandler.post(r);
        }
    }

    @Override
    public synchronized void runOnMainDelayed(Runnable r, long delay) {
        // Tracked weakly so cancelAll can remove it without this list keeping it alive; the
        // handler queue holds it until it runs or is removed.
        mainPending.add(new WeakReference<>(r));
        HandlerHolder.mainHandler.postDelayed(r, delay);
    }

    @Override
    public void removeFromMain(Runnable r) {
        HandlerHolder.mainHandler.removeCallbacks(r);
        purgeFinished();
    }

    @Override
    public void runSerial(Runnable r) {
        getSerialExecutor().execute(r);
    }

    @Override
    public void runSerialDelayed(Runnable r, long delay) {
        postDelayedOn(r, delay, getSerialExecutor());
    }

    @Override
    public void removeFromSerial(Runnable r) {
        // remove() only takes r out of the executor's queue and creates the executor if none
        // exists yet; a task from runSerialDelayed is not in that queue until its delay ends,
        // since the handler holds a wrapper.
        getSerialExecutor().remove(r);
        purgeFinished();
    }

    @Override
    public void runPool(Runnable r) {
        getPoolExecutor().execute(r);
    }

    @Override
    public void runPoolDelayed(Runnable r, final long delay) {
        postDelayedOn(r, delay, getPoolExecutor());
    }

    @Override
    public void removeFromPool(Runnable r) {
        getPoolExecutor().remove(r);
        purgeFinished();
    }

    private synchronized void postDelayedOn(Runnable r, long delay, Executor executor) {
        final Runnable finalR = r;
        final Executor finalExecutor = executor;
        // Defers the handoff to the executor until the delay ends on the worker handler; the
        // wrapper, not r, is tracked and posted.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                finalExecutor.execute(finalR);
            }
        };
        workerPending.add(new WeakReference<>(runnable));
        HandlerHolder.workerHandler.postDelayed(runnable, delay);
        // Drops references whose wrappers already ran and were collected, so the lists do not grow
        // with each call.
        purgeFinished();
    }

    @Override
    public void runExecutorDelayed(Runnable r, final long delay) {
        // With the no-argument constructor or after cancelAll, executor is null and the task is
        // dropped without notice.
        if (executor != null) {
            if (delay <= 0) {
                executor.execute(r);
            } else {
                postDelayedOn(r, delay, executor);
            }
        }
    }

    @Override
    public void removeFromExecutor(Runnable r) {
        if (executor != null) {
            executor.remove(r);
            purgeFinished();
        }
    }

    /**
     * Synchronized on this instance, like the adds in runOnMainDelayed and postDelayedOn, so
     * pruning never overlaps them.
     */
    private synchronized void purgeFinished() {
        purgeList(mainPending);
        purgeList(workerPending);
    }

    private void purgeList(List<WeakReference<Runnable>> list) {
        Iterator<WeakReference<Runnable>> iterator = list.iterator();
        while (iterator.hasNext()) {
            Runnable r = iterator.next().get();
            if (r == null) {
                iterator.remove();
            }
        }
    }

    @Override
    public synchronized void cancelAll() {
        // Nulling the fields first makes later calls build fresh executors; the custom executor is
        // only dropped from this object, not shut down.
        executor = null;
        ThreadPoolExecutor oldPool = poolExecutor;
        ThreadPoolExecutor oldSerial = serialExecutor;
        poolExecutor = null;
        serialExecutor = null;
        // Takes every still-referenced delayed task off both handlers; the lists themselves are
        // kept.
        Iterator<WeakReference<Runnable>> iterator1 = mainPending.iterator();
        while (iterator1.hasNext()) {
            Runnable r = iterator1.next().get();
            HandlerHolder.mainHandler.removeCallbacks(r);
        }
        iterator1 = workerPending.iterator();
        while (iterator1.hasNext()) {
            Runnable r = iterator1.next().get();
            HandlerHolder.workerHandler.removeCallbacks(r);
        }
        if (oldPool != null) {
            oldPool.shutdownNow();
        }
        if (oldSerial != null) {
            oldSerial.shutdownNow();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Shuts down any remaining executors without interrupting running tasks and drops the
        // tracked references.
        super.finalize();
        if (poolExecutor != null) {
            poolExecutor.shutdown();
        }
        if (serialExecutor != null) {
            serialExecutor.shutdown();
        }
        mainPending.clear();
        workerPending.clear();
    }

}
