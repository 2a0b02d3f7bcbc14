/*
 * Once install() is called, becomes the process-wide default uncaught-exception handler. Every
 * crash is logged with its stack trace. A finalizer-watchdog timeout is only logged and the app
 * keeps running. Any other crash clears the home-page cache, reports the throwable to the tracker
 * and ends the app through AppExitHandler.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.TimeoutException;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance=new CrashHandler();

    public static CrashHandler getInstance(){
        return instance;
    }

    public void install(){
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("gameappexception","" + ExceptionUtils.getStackTrace(throwable));
        // Only a TimeoutException on the thread named FinalizerWatchdogDaemon takes the log-only
        // path; a timeout on any other thread still exits.
        if(thread.getName().equals("FinalizerWatchdogDaemon")&&throwable instanceof TimeoutException){
            //当finalize()方法出现超时奔溃的时候，不使app奔溃退出，好处在于不会在后台默默奔溃退出，
            // 但是如果finalize一直超时，将会导致FinalizerDaemon 中 FinalizerReference 队列不断增长，最终OOM
            // 这个问题跟回到后台系统处于睡眠中，导致的问题，还有就是在finalize中执行太耗时的方法，比如执行底层方法，底层方法卡死的时候会出现。
            Log.e("gameappexception","当finalize()方法出现超时奔溃的时候，不使app奔溃退出，好处在于不会在后台默默奔溃退出，但是如果finalize一直超时，将会导致FinalizerDaemon 中 FinalizerReference 队列不断增长，最终OOM这个问题跟回到后台系统处于睡眠中，导致的问题，还有就是在finalize中执行太耗时的方法，比如执行底层方法，底层方法卡死的时候会出现。");
        }else {
            HomePageCache.clearCache();
            AppTracker.Companion.getInstance().reportCrash(throwable);
            AppExitHandler.getInstance().exit();
        }

    }
}
