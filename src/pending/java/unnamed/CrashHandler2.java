/*
 * Handles uncaught exceptions by writing a crash report file and printing the stack trace. It then
 * hands the exception on to the handler that was the default when init ran, or kills the process
 * if there was none. init only records that previous handler, so it must run before this object
 * becomes the default handler for the recorded handler to be the earlier one.
 */
package unnamed;

import com.valnetec.base.utils.FileUtils;
import com.valnetec.base.utils.PhoneUtils;
import com.valnetec.base.utils.TimeUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;

/**
 * 自定义{@link Thread.UncaughtExceptionHandler},在捕捉异常时，停止程序，
 * 收集崩溃日志，并保存到本地
 */
public class CrashHandler2 implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private Thread.UncaughtExceptionHandler defaultHandler;

    // CrashHandler实例
    private static final CrashHandler2 INSTANCE = new CrashHandler2();
    
    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler2() {

    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler2 getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化CrashHandler，记录原有的默认异常处理器
     */
    public void init() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * uncaughtException 回调函数
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            //dump到文件中
            dumpExceptionToFile(ex);
            // reportCrash has an empty body, so nothing is sent anywhere here.
            reportCrash(ex);
            //在控制台输出
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even if dumping fails, so the exception always reaches the previous handler or
            // ends the process.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }
    
    /**
     * 保存错误信息到文件中
     * 
     * @param excp 异常
     * @throws IOException IOException
     */
    private void dumpExceptionToFile(Throwable excp) throws IOException {
        File newCrashFile = AppUtils.createCrashFile();
        // The report is written only when a crash file was created. It holds the time to the
        // millisecond, phone info, version info and then the stack trace.
        if (newCrashFile != null && FileUtils.createOrExistsFile(newCrashFile)) {
            try {
                String time = TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"));
                PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(newCrashFile)));
                pw.println("Crash Time : " + time);
                pw.println(PhoneUtils.dumpPhoneInfo());
                pw.println(RoomAppManager.getVersionInfo()+"\n");
                excp.printStackTrace(pw);
                pw.close();
            } catch (Exception e) {
                AppLog.error(TAG, "dumpExceptionToSDCard dump crash info Exception", e);
            }
        } else {
            AppLog.error(TAG, "dumpExceptionToSDCard newCrashFile is null or createOrExistsFile false");
        }
    }


    /**
     * 崩溃上报，当前为空实现
     *
     * @param ex 异常错误日志
     */
    private void reportCrash(Throwable ex) {
    }

}
