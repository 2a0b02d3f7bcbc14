package com.valnetec.base.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ThreadPool on java.util.concurrent executors with named threads.
 */
public class DefaultThreadPool implements ThreadPool {
    private static final String DEFAULT_SINGLE = "default_single_";

    private final Map<String, ExecutorService> singles = new HashMap<>();
    private ExecutorService longer;

    @Override
    public ExecutorService single() {
        return single(DEFAULT_SINGLE);
    }

    @Override
    public synchronized ExecutorService single(String name) {
        ExecutorService executor = singles.get(name);
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor(new NamedFactory(name));
            singles.put(name, executor);
        }
        return executor;
    }

    @Override
    public synchronized ExecutorService longer() {
        if (longer == null || longer.isShutdown()) {
            longer = Executors.newCachedThreadPool(new NamedFactory("longer_"));
        }
        return longer;
    }

    @Override
    public void removeReference(IReferable referable) {
        // Work holds its referable itself and checks isReferenceActive when it runs; the pool
        // keeps no list of referables, so there is nothing to drop here.
    }

    @Override
    public synchronized void shutdownNowAll() {
        for (ExecutorService executor : singles.values()) {
            executor.shutdownNow();
        }
        singles.clear();
        if (longer != null) {
            longer.shutdownNow();
        }
    }

    private static final class NamedFactory implements ThreadFactory {
        private final String prefix;
        private final AtomicInteger count = new AtomicInteger();

        NamedFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, prefix + count.incrementAndGet());
        }
    }
}
