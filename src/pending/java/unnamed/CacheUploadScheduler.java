/*
 * Runs report persistence and cache flushing as tasks on ErrorReporter's executor, so the disk and
 * crypto work happens off the caller's thread. start fills in any missing collaborators on the
 * CacheConfig (chunk buffer, cache key, limiter) and hands it to CacheUploader.flushCache. enqueue
 * and enqueueAll turn records into bytes with ReportRecord2.pack and pass them to saveToCache,
 * which stores them under a fresh key through CacheUploader.saveCache. Both enqueue paths write
 * while holding the class lock, so single and batch saves never interleave on the cache. Errors
 * inside tasks are reported with short tags rather than thrown.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

public class CacheUploadScheduler {
    private static WeakReference<CacheConfig> configRef;

    public static void start(final Context context) {
        ErrorReporter.executor().submit(new Runnable() {
            @Override
            public final void run() {
                try {
                    CacheConfig config = CacheStore2.loadConfig(configRef);
                    CacheStore2.initConfig(context, config, CacheConstants.DEFAULT_CONFIG, 1000, 307200, "2");
                    // The buffer and limiter are built only when the config lacks them, so an
                    // existing one is kept as is.
                    if (config.buffer == null) {
                        config.buffer = new ChunkBuffer(new ContextStore(context, new ByteSink(new CipherSource(new KeyProvider()))));
                    }
                    // The interval is reset on every start before the limiter is built, because
                    // the limiter takes it as an argument; a limiter that already exists does not
                    // receive the new value.
                    config.interval = 3600000;
                    if (TextUtils.isEmpty(config.cacheKey)) {
                        config.cacheKey = "cKey";
                    }
                    if (config.limiter == null) {
                        config.limiter = new CacheLimiter(context, config.interval, config.cacheKey, new PathProvider2(30, config.path, new ContextHolder(context)));
                    }
                    // flushCache returns without touching disk when the limiter is disabled.
                    CacheUploader.flushCache(config);
                } catch (Throwable e) {
                    ErrorReporter.report(e, "stm", "usd");
                }
            }
        });
    }

    /**
     * Errors from loading or initializing the config can leave this method as IOException, while
     * any failure in encrypting or writing is reported and swallowed.
     */
    static void saveToCache(Context context, byte[] data) throws IOException {
        CacheConfig config = CacheStore2.loadConfig(configRef);
        CacheStore2.initConfig(context, config, CacheConstants.DEFAULT_CONFIG, 1000, 307200, "2");
        if (config.encryptor == null) {
            config.encryptor = new DefaultEncryptor();
        }
        // The key is a random 0 to 99 prefix followed by the nano clock, e.g. prefix 42 and
        // nanoTime 123456789 give "42123456789", which keeps two saves in the same instant from
        // usually sharing a key.
        String prefix = Integer.toString(new Random().nextInt(100));
        String key = prefix + Long.toString(System.nanoTime());
        try {
            CacheUploader.saveCache(key, data, config);
        } catch (Throwable e) {
            ErrorReporter.report(e, "stm", "wts");
        }
    }

    /**
     * The method lock only guards submitting the task; the write itself runs later on the executor
     * thread under the class lock, so it waits behind any batch write in progress.
     */
    public static synchronized void enqueue(final ReportRecord2 reportRecord, final Context context) {
        ErrorReporter.executor().submit(new Runnable() {
            @Override
            public final void run() {
                try {
                    synchronized (CacheUploadScheduler.class) {
                        saveToCache(context, reportRecord.pack());
                    }
                } catch (Throwable e) {
                    ErrorReporter.report(e, "stm", "as");
                }
            }
        });
    }

    public static synchronized void enqueueAll(final List<ReportRecord2> list, final Context context) {
        // A null or empty list submits nothing; if size() itself throws, the error is ignored and
        // the task is still submitted.
        if (list != null) {
            try {
                if (list.size() == 0) {
                    return;
                }
            } catch (Throwable e) {
            }
            ErrorReporter.executor().submit(new Runnable() {
                @Override
                public final void run() {
                    try {
                        synchronized (CacheUploadScheduler.class) {
                            // If packing throws, data stays the empty array and saveToCache is
                            // still called with it.
                            byte[] data = new byte[0];
                            ByteArrayOutputStream outputStream = null;
                            try {
                                outputStream = new ByteArrayOutputStream();
                                for (ReportRecord2 reportRecord : list) {
                                    if (reportRecord != null) {
                                        // Records are written back to back with nothing between
                                        // them, and null records are skipped.
                                        outputStream.write(reportRecord.pack());
                                    }
                                }
                                data = outputStream.toByteArray();
                            } catch (Throwable e) {
                                ErrorReporter.report(e, "stm", "aStB");
                            } finally {
                                if (outputStream != null) {
                                    try {
                                        outputStream.close();
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            saveToCache(context, data);
                        }
                    } catch (Throwable e) {
                        ErrorReporter.report(e, "stm", "apb");
                    }
                }
            });
        }
    }
}
