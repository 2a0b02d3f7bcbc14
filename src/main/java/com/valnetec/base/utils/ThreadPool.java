package com.valnetec.base.utils;

import java.util.concurrent.ExecutorService;

/**
 * The executors the libraries share: single-thread queues by name, a pool for long work.
 */
public interface ThreadPool {
    /** The default single-thread queue. */
    ExecutorService single();

    /** The single-thread queue of this name; one is made on first use. */
    ExecutorService single(String name);

    /** A pool for long-running work. */
    ExecutorService longer();

    /** Forgets the work tied to this referable. */
    void removeReference(IReferable referable);

    /** Stops every executor now. */
    void shutdownNowAll();
}
