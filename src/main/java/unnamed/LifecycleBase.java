/*
 * Base for objects with a pause/resume lifecycle that post work to a WeakHandler created on first
 * use. One flag tracks activity: pause and restoreState clear it and call their hooks, while
 * resume sets it and drops everything queued on the handler. runOnMainThread runs the action
 * inline on the main looper thread and posts it otherwise.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.valnetec.base.utils.IReferable;

public abstract class LifecycleBase implements IReferable, ReferableHolder {
    /**
     * Created lazily by getHandler; cancelPending does nothing while it is still null.
     */
    private WeakHandler<Void> handler;
    private boolean active = true;

    @Override
    public IReferable getReferable() {
        return this;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    public final Handler getHandler() {
        if (this.handler == null) {
            this.handler = new WeakHandler<>();
        }
        return this.handler;
    }

    @Override
    public final void pause() {
        this.active = false;
        this.onPause();
    }

    @Override
    public final void resume() {
        // Resume discards queued work instead of replaying it, so anything posted before or during
        // the pause never runs.
        this.active = true;
        this.cancelPending();
    }

    @Override
    public final void restoreState(Bundle bundle) {
        // Restoring state leaves the object paused until resume is called.
        this.active = false;
        this.onRestoreState(bundle);
    }

    protected void cancelPending() {
        if (this.handler != null) {
            // A null token removes every callback and message queued on this handler.
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    protected void onPause() {
    }

    protected void onRestoreState(Bundle bundle) {
    }

    /**
     * Returns true after pause or restoreState, and false initially and after resume. isAlive
     * is the inverse.
     */
    @Override
    public boolean isPaused() {
        return !this.active;
    }

    @Override
    public boolean isAlive() {
        return this.active;
    }

    /**
     * Same as runOnMainThread, so on the main thread the action runs immediately instead of being
     * queued.
     */
    public final void post2(Runnable action) {
        this.runOnMainThread(action);
    }

    public final void postDelayed2(Runnable action, long delayMillis) {
        // Always queued, even on the main thread, and removed by cancelPending on resume.
        this.getHandler().postDelayed(action, delayMillis);
    }

    public final void removeCallback(Runnable action) {
        this.getHandler().removeCallbacks(action);
    }

    /**
     * On the main thread the action completes before this returns; from other threads it only runs
     * later through the handler.
     */
    public final void runOnMainThread(Runnable action) {
        if (isMainThread()) {
            action.run();
        } else {
            this.getHandler().post(action);
        }
    }
}
