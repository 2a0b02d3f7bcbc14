/*
 * Wraps another Instrumentation to time activity lifecycle callbacks and report them to
 * StartupTracker. Each override forwards to the wrapped instance, or to the base class when there
 * is none. When shouldTime holds, it reads the wall clock before the call and reports after it, so
 * the measured span covers the activity's own callback. Application creation is stamped
 * unconditionally, before the app's onCreate runs.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;

public class TimingInstrumentation extends Instrumentation {
    /**
     * Stays null when no instance was passed, which routes every call to the base Instrumentation.
     */
    private Instrumentation delegate = null;

    public TimingInstrumentation(Instrumentation delegate) {
        // The instanceof test is false only for null, since the parameter is already an
        // Instrumentation.
        if (delegate instanceof Instrumentation) {
            this.delegate = delegate;
        }
    }

    @Override
    public void callApplicationOnCreate(Application app) {
        // Stamped before delegating, so the time marks the start of Application onCreate and is
        // recorded even when timing is off.
        StartupTracker.appCreateTime = System.currentTimeMillis();
        if (delegate != null) {
            delegate.callApplicationOnCreate(app);
        } else {
            super.callApplicationOnCreate(app);
        }
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        // shouldTime is evaluated once before the callback. Untimed calls take their own branch
        // and read no clock.
        if (!shouldTime()) {
            if (delegate != null) {
                delegate.callActivityOnCreate(activity, icicle);
            } else {
                super.callActivityOnCreate(activity, icicle);
            }
        } else {
            long start = System.currentTimeMillis();
            if (delegate != null) {
                delegate.callActivityOnCreate(activity, icicle);
            } else {
                super.callActivityOnCreate(activity, icicle);
            }
            // startType depends on StartupTracker.enabled as read after the callback. recordCreate
            // receives the start time rather than a duration, unlike the other callbacks.
            StartupTracker.startType = StartupTracker.enabled ? 1 : 2;
            StartupTracker.recordCreate(activity, start);
        }
    }

    // lifecycle codes passed to record: 3 start, 4 resume, 5 pause, 6 stop, 7 destroy
    @Override
    public void callActivityOnStart(Activity activity) {
        if (!shouldTime()) {
            if (delegate != null) {
                delegate.callActivityOnStart(activity);
            } else {
                super.callActivityOnStart(activity);
            }
        } else {
            long start = System.currentTimeMillis();
            if (delegate != null) {
                delegate.callActivityOnStart(activity);
            } else {
                super.callActivityOnStart(activity);
            }
            // Reports the callback duration in milliseconds: a start of 1000 and an end of 1012
            // report 12.
            StartupTracker.record(activity, 2, System.currentTimeMillis() - start, 3);
        }
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        if (!shouldTime()) {
            if (delegate != null) {
                delegate.callActivityOnResume(activity);
            } else {
                super.callActivityOnResume(activity);
            }
        } else {
            long start = System.currentTimeMillis();
            if (delegate != null) {
                delegate.callActivityOnResume(activity);
            } else {
                super.callActivityOnResume(activity);
            }
            StartupTracker.record(activity, 2, System.currentTimeMillis() - start, 4);
        }
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        if (!shouldTime()) {
            if (delegate != null) {
                delegate.callActivityOnStop(activity);
            } else {
                super.callActivityOnStop(activity);
            }
        } else {
            long start = System.currentTimeMillis();
            if (delegate != null) {
                delegate.callActivityOnStop(activity);
            } else {
                super.callActivityOnStop(activity);
            }
            StartupTracker.record(activity, 2, System.currentTimeMillis() - start, 6);
        }
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        if (!shouldTime()) {
            if (delegate != null) {
                delegate.callActivityOnPause(activity);
            } else {
                super.callActivityOnPause(activity);
            }
        } else {
            long start = System.currentTimeMillis();
            if (delegate != null) {
                delegate.callActivityOnPause(activity);
            } else {
                super.callActivityOnPause(activity);
            }
            StartupTracker.record(activity, 2, System.currentTimeMillis() - start, 5);
        }
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        if (!shouldTime()) {
            if (delegate != null) {
                delegate.callActivityOnDestroy(activity);
            } else {
                super.callActivityOnDestroy(activity);
            }
        } else {
            long start = System.currentTimeMillis();
            if (delegate != null) {
                delegate.callActivityOnDestroy(activity);
            } else {
                super.callActivityOnDestroy(activity);
            }
            StartupTracker.record(activity, 2, System.currentTimeMillis() - start, 7);
        }
    }

    /**
     * Timing needs both the config check for 65536 and StartupTracker.isEnabled. If either is off,
     * every activity callback becomes a plain pass-through.
     */
    private boolean shouldTime() {
        return ApmEnv.getInstance().getConfig().isEnabled(65536) && StartupTracker.isEnabled();
    }

}
