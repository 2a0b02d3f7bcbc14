/*
 * Provides one shared background HandlerThread and a Handler bound to its Looper. The holder
 * class's static initializer creates and starts the thread on the first getInstance call, relying
 * on class initialization running once. The Handler's handleMessage does nothing, so plain
 * messages have no effect; work must be posted as Runnables or handled by another Handler built on
 * getLooper.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * HandlerThread实现的WorkThread
 */

public class WorkerThread2 {

    private HandlerThread handlerThread;
    private Handler handler;

    private void init() {
        handlerThread = new HandlerThread(WorkerThread2.class.getSimpleName());
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
            }
        };
    }

    public Looper getLooper() {
        return handlerThread.getLooper();
    }

    public Handler getHandler() {
        return handler;
    }

    static class SingletonHolder {
        private static WorkerThread2 INSTANCE = new WorkerThread2();

        static {
            INSTANCE.init();
        }

        private SingletonHolder() {
        }
    }

    public static WorkerThread2 getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
