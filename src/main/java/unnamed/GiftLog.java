/*
 * Static logging helper over android.util.Log with a level filter: all messages share one tag and
 * one threshold, and a call prints only when the threshold is at or below the call's level. The
 * class-taking overloads prefix the simple class name in brackets and pass the text on to the
 * string overloads. Those check the level again, log a warning in place of empty text, and write
 * with Log.d, i, w or e. setLogConfig changes tag and threshold for all later calls, and the
 * tracing pair runs Debug method tracing behind the error threshold.
 */
package unnamed;

import android.os.Debug;
import android.text.TextUtils;
import android.util.Log;

/**
 * 礼物动画控件的Log工具类
 */
public class GiftLog {

    //日志级别
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_INFO = 1;
    public static final int LEVEL_WARN = 2;
    public static final int LEVEL_ERROR = 3;
    /**
     * Highest value, so as the threshold it blocks every call, because each method prints only
     * when logLevel is at or below its own level.
     */
    public static final int LEVEL_NONE = 4;
    private static final String DEBUG_TAG = "debug_R";
    //日志标签
    public static String tag = "giftview";
    //当前日志级别,可根据情况修改,缺省没有日志输出
    private static int logLevel = LEVEL_NONE;

    /**
     * Replaces both shared settings at once; any level above LEVEL_ERROR silences all output,
     * including tracing.
     */
    public static void setLogConfig(String Tag, int logLevel) {
        GiftLog.tag = Tag;
        GiftLog.logLevel = logLevel;
    }

    public static int getLogLevel() {
        return logLevel;
    }
    /**
     * E.g. class Foo and message "hi" give "[Foo] hi"; StringBuffer appends a null message as the
     * text "null", so the result is never empty.
     */
    private static String formatMessage(Class<?> objClass,String message){
    	return new StringBuffer("[").append(objClass.getSimpleName()).append("] ").append(message).toString();
    }
    
    public static void logVerbose(Class<?> objClass, String message) {
        if (logLevel <= LEVEL_VERBOSE) {
            logVerbose(formatMessage(objClass,message));
        }
    }

    public static void logInfo(Class<?> objClass, String message) {
        if (logLevel <= LEVEL_INFO) {
            logInfo(formatMessage(objClass, message));
        }
    }

    public static void logWarn(Class<?> objClass, String message) {
        if (logLevel <= LEVEL_WARN) {
        	logWarn(formatMessage(objClass, message));
        }
    }

    public static void logError(Class<?> objClass, String message) {
        if (logLevel <= LEVEL_ERROR) {
        	logError(formatMessage(objClass, message));
        }
    }

    /**
     * An empty or null message is not printed; a warning is logged instead, and its own non-empty
     * text passes this check, so it cannot recurse.
     */
    public static void logVerbose(String msg) {
        if (TextUtils.isEmpty(msg)) {
        	GiftLog.logWarn(GiftLog.class,"Log.d msg is null");
        } else {
            if (logLevel <= LEVEL_VERBOSE) {
                Log.d(tag, msg);
            }
        }
    }

    public static void logInfo(String msg) {
        if (TextUtils.isEmpty(msg)) {
        	GiftLog.logWarn(GiftLog.class,"Log.i msg is null");
        } else {
            if (logLevel <= LEVEL_INFO) {
                // Info and error lines get the "0000-->" prefix; debug and warn lines do not.
                Log.i(tag, "0000-->"+msg);
            }
        }
    }
    
    public static void logWarn(String msg) {
        if (TextUtils.isEmpty(msg)) {
        	GiftLog.logWarn(GiftLog.class,"Log.w msg is null");
        } else {
            if (logLevel <= LEVEL_WARN) {
                Log.w(tag, msg);
            }
        }
    }

    public static void logError(String msg) {
        if (TextUtils.isEmpty(msg)) {
        	GiftLog.logWarn(GiftLog.class,"Log.e msg is null");
        } else {
            if (logLevel <= LEVEL_ERROR) {
                Log.e(tag, "0000-->"+msg);
            }
        }
    }
    
    /**
     * Start and stop are meant to be called as a pair; each runs only when the threshold is at
     * most LEVEL_ERROR and logs an error line before calling Debug.
     */
    public static void startTracing(){
    	if (logLevel <= LEVEL_ERROR) {
    		GiftLog.logError("android.os.Debug.startMethodTracing() ");
    		Debug.startMethodTracing();
    	}
    }
    
    public static void stopTracing(){
    	if (logLevel <= LEVEL_ERROR) {
    		GiftLog.logError("android.os.Debug.stopMethodTracing()");
    		Debug.stopMethodTracing();
    	}
    }
}
