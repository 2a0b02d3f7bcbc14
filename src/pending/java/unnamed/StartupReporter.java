/*
 * Starts one background thread per loaded class that sends an internal log with code 32777 and the
 * current config. It reports only in the app's main process and only when the internal business
 * type is enabled. The static started flag, read and written under the class lock because the
 * method is synchronized, blocks repeat calls.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renbelia.android.core.job.func.FuncTrace;
import com.umeng.commonsdk.framework.UMLogDataProtocol;

/**
 * 只执行一次的后台上报
 */
public class StartupReporter {
    /**
     * Set only after start() returns, so a null context or a failure while creating the thread
     * leaves it false and a later call can retry.
     */
    private static boolean started = false;

    public synchronized static void reportOnce(final Context context) {
        try {
            if (context == null || started) {
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    long currentTimeMillis = System.currentTimeMillis();
                    try {
                        String processName = DeviceInfoUtil.getProcessName(context);
                        String packageName = context.getPackageName();
                        // The main process is taken to be the one named exactly like the package,
                        // and an empty name on either side skips reporting.
                        if (!TextUtils.isEmpty(processName) && !TextUtils.isEmpty(packageName) && processName.equals(packageName)) {
                            // 仅在主进程中上报
                            if (ReportConfig.isBusinessEnabled(context, UMLogDataProtocol.UMBusinessType.U_INTERNAL)) {
                                LogFacade.log(context, 32777, ConfigManager.getInstance(context).getConfig(), null);
                            }
                        }
                    } catch (Throwable e) {

                    }
                    // Placed after the try/catch, so the trace is dispatched with the start time
                    // even when reporting threw or was skipped.
                    FuncTrace.dispatch(currentTimeMillis, "method-execution", "void com.umeng.commonsdk.a$1.run()",
                            null, this, this, "a$1.java:44", "execution(void com.umeng.commonsdk.a$1.run())", "run",
                            null);
                }
            }).start();
            started = true;
        } catch (Throwable e) {
            EnvelopeLogger.error("internal", "e is " + e.getMessage());
        }
    }
}
