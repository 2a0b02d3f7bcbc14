/*
 * Shows or hides a floating window as the app's activities come and go, driven by activity
 * lifecycle callbacks and the close-system-dialogs broadcast. A resume shows the window when the
 * activity passes the class filter and hides it otherwise; a pause counts down resumed activities
 * and, after a short delay, hides it temporarily if none is resumed, unless the configuration
 * keeps it shown in the background. A Home press hides it temporarily at once.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.renbelia.android.core.job.func.FuncTrace;

class FloatLifecycle extends BroadcastReceiver
        implements Application.ActivityLifecycleCallbacks {
    private static final String REASON_KEY = "reason";
    // Home按键（短按）
    private static final String REASON_HOME = "homekey";

    /**
     * Grace period before a pause is treated as leaving the app, giving the next activity time to
     * resume.
     */
    private static final long DELAY_MS = 300;

    private static AppForegroundListener backgroundListener;
    /**
     * Shared across instances: each construction adds one and each resume subtracts one while a
     * background listener is set.
     */
    private static int instanceCount = 0;

    private boolean invertFilter;
    private Class[] filterClasses;
    private FloatWindowController controller;
    private int startedCount;
    private int resumedCount;
    private boolean hiddenByHome;
    private Handler handler;

    FloatLifecycle(Context context, boolean invertFilter,
                   Class[] filterClasses, FloatWindowController controller) {
        // The context must be the Application itself, or the cast below throws ClassCastException;
        // the Handler uses the constructing thread's looper.
        this.invertFilter = invertFilter;
        this.filterClasses = filterClasses;
        instanceCount++;
        this.controller = controller;
        this.handler = new Handler();
        // 监听每一个Activity生命周期
        ((Application) context).registerActivityLifecycleCallbacks(this);
        // 监听Home按键广播
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public static void setBackgroundListener(AppForegroundListener listener) {
        backgroundListener = listener;
    }

    /**
     * With filter {A} and invertFilter false, an A activity gives false and any other true; with
     * invertFilter true the results swap; a null filter always gives true.
     */
    private boolean shouldShow(Activity activity) {
        // 没有设置过滤条件，默认允许显示
        if (filterClasses != null) {
            for (Class cls : filterClasses) {
                // 如果在过滤范围内
                if (cls.isInstance(activity)) {
                    return invertFilter;
                }
            }
            // 如果不在过滤范围内
            return !invertFilter;
        }
        // 默认显示
        return true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (backgroundListener != null) {
            instanceCount--;
            // onForeground fires once the count is 0 or below, and the listener is then
            // cleared so it fires once.
            if (instanceCount <= 0) {
                backgroundListener.onForeground();
                backgroundListener = null;
            }
        }
        resumedCount++;
        // 判断悬浮对话框是否允许显示
        if (shouldShow(activity)) {
            controller.show();
        } else {
            controller.hide();
        }
        // A resume ends the Home-hidden state.
        if (hiddenByHome) {
            hiddenByHome = false;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Moving between activities pauses one before resuming the next, so the count can dip to 0
        // briefly; the delayed check hides only when it is still 0 after DELAY_MS.
        resumedCount--;
        // If A pauses and B resumes 100 ms later, the count is back to 1 when this runs 300 ms
        // after the pause, so nothing is hidden.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long currentTimeMillis = System.currentTimeMillis();
                if (resumedCount == 0
                        && !SkeletonDI.appCmp().floatWindowConfig().isShownInBackground()) {
                    // 当前处于home界面
                    hiddenByHome = true;
                    // 隐藏悬浮窗
                    controller.hideTemporarily();
                }
                // 方法耗时统计
                FuncTrace.dispatch(currentTimeMillis, "method-execution",
                        "void com.privetix.ui.floatwindow.FloatLifecycle$1.run()", null, this, this,
                        "FloatLifecycle$1.java:96", "execution(void com.privetix.ui.floatwindow.FloatLifecycle$1.run())",
                        "run", null);
            }
        }, DELAY_MS);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // Each stop hides the window temporarily unless the configuration keeps it shown in the
        // background.
        if (!SkeletonDI.appCmp().floatWindowConfig().isShownInBackground()) {
            controller.hideTemporarily();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long currentTimeMillis = System.currentTimeMillis();
        String action = intent.getAction();
        // Only the Home reason hides the window; other reasons and null actions change nothing,
        // but the call is still traced.
        if (action != null) {
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(REASON_KEY);
                // 隐藏悬浮框
                if (REASON_HOME.equals(reason)) {
                    controller.hideTemporarily();
                }
            }
        }
        // 方法耗时统计
        FuncTrace.dispatch(currentTimeMillis, "method-execution",
                "void com.privetix.ui.floatwindow.FloatLifecycle.onReceive(Context context, Intent intent)", context,
                intent, this, this, "FloatLifecycle.java:128",
                "execution(void com.privetix.ui.floatwindow.FloatLifecycle.onReceive(Context context, Intent intent))",
                "onReceive", null);
    }
}
