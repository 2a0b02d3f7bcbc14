/*
 * Handler that keeps its target only through a WeakReference and uses the main looper unless
 * another is given. Each message goes to handleTargetMessage while isTargetAlive accepts the
 * target, and otherwise to handleTargetGone. A handler built without a target sends every message
 * to handleTargetMessage with null. A failed send is logged as a warning, and its result is
 * returned.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler<T> extends Handler {

    private static final String TAG = "CoCoHandler";

    private WeakReference<T> reference;

    public WeakHandler() {
        this(null);
    }

    public WeakHandler(T target) {
        this(target, Looper.getMainLooper());
    }

    public WeakHandler(T target, Looper loop) {
        super(loop);
        if (target != null) {
            reference = new WeakReference<T>(target);
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        boolean sendResult = super.sendMessageAtTime(msg, uptimeMillis);
        if (!sendResult) {
            Logger2.warn(TAG, new IllegalStateException("sendMessageAtTime failed,clazz = " + getClass().getName() + ",msg = " + msg));
        }
        return sendResult;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (reference != null) {
            T target = reference.get();
            // The default only tests for null; overrides can apply a stricter test.
            if (isTargetAlive(target)) {
                handleTargetMessage(target, msg);
            } else {
                handleTargetGone(target, msg);
            }
        } else {
            handleTargetMessage(null, msg);
        }
    }

    public boolean isTargetAlive(T target) {
        return target != null;
    }

    protected void handleTargetMessage(T target, Message msg) {

    }

    protected void handleTargetGone(T target, Message msg) {

    }
}
