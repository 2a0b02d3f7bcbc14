package com.valnetec.base;

import android.content.Context;

import com.valnetec.base.utils.DefaultThreadPool;
import com.valnetec.base.utils.ThreadPool;

/**
 * Process-wide context of the libraries: the application context and the shared thread pool.
 */
public final class LibBaseContext {
    private static Context sContext;
    private static ThreadPool sThreadPool;

    private LibBaseContext() {
    }

    public static void init(BaseInitParams params) {
        initContext(params.context);
    }

    public static synchronized void initContext(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            sContext = app != null ? app : context;
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static synchronized ThreadPool getThreadPool() {
        if (sThreadPool == null) {
            sThreadPool = new DefaultThreadPool();
        }
        return sThreadPool;
    }
}
