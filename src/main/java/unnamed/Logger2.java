/*
 * Static logging front end that writes each message to Android's log when enabled and,
 * independently, to an optional file log manager. Every level has overloads for format strings and
 * throwables that funnel into one (tag, msg) method holding the gate, and short aliases map onto
 * those. Caller-logging methods read the stack to tag messages with the calling class. init sets
 * the shared static flag and manager, so calls made before it go to Android's log only.
 */
package unnamed;

import android.util.Log;

import com.welretra.tools.log.ILogFileManagerProxy;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

/**
 * [LOG相关]
 */

public class Logger2 {
   private Logger2() {
   }

   /**
    * Starts true. info, debug and error also print when HttpDnsAgent.enabled is set, while
    * verbose, warn and the caller methods need this flag.
    */
   public static boolean enabled = true;
   
   /**
    * Null until init supplies one. When set, it receives each message at its level even while
    * Android logging is off.
    */
   private static ILogFileManagerProxy logManager = null;
   public static void init(ILogFileManagerProxy logManager, Boolean isDebug) {
       try {
           // A null isDebug throws when unboxed into enabled, and the catch then turns Android
           // logging off and drops the manager.
           enabled = isDebug;
           Logger2.logManager = logManager;
       } catch (Exception e) {
           enabled = false;
           Logger2.logManager = null;
       }
   }

   /**
    * info
    */
   public static void info(String tag, String format, Object... args) {
      // String.format runs before the gate, so a bad pattern throws even with logging off.
      info(tag, String.format(format, args));
   }
   public static void info(String tag, Throwable t) {
      // Passes a null message, which string concatenation renders as the text null before the
      // trace.
      info(tag, null, t);
   }
   public static void info(String tag, String msg, Throwable t) {
      info(tag, msg + "\n" + formatThrowable(t));
   }
   public static void info(String tag, String msg) {
      // A null tag or message skips only Android's log. The manager still receives the call, and
      // it does so whether or not logging is enabled.
      if ((enabled || HttpDnsAgent.enabled) && tag != null && msg != null) {
         Log.i(tag, msg);
      }
      if (logManager != null) {
          logManager.log(Log.INFO, tag, msg);
      }
   }

   /**
    * debug
    */
   public static void debug(String tag, String format, Object... args) {
      debug(tag, String.format(format, args));
   }
   public static void debug(String tag, String msg, Throwable t) {
      debug(tag, msg + "\n" + formatThrowable(t));
   }
   public static void debug(String tag, Throwable t) {
      debug(tag, null, t);
   }
   public static void debug(String tag, String msg) {
      if ((enabled || HttpDnsAgent.enabled) && tag != null && msg != null) {
         Log.d(tag, msg);
      }



      if (logManager != null) {
          logManager.log(Log.DEBUG, tag, msg);
      }
   }

   /**
    * error
    */
   public static void error(String tag, String format, Object... args) {
      error(tag, String.format(format, args));
   }
   public static void error(String tag, String msg, Throwable t) {
      error(tag, msg + "\n" + formatThrowable(t));
   }
   public static void error(String tag, Throwable t) {
      error(tag, null, t);
   }
   public static void error(String tag, String msg) {
      if ((enabled || HttpDnsAgent.enabled) && tag != null && msg != null) {
         Log.e(tag, msg);
      }
      if (logManager != null) {
          logManager.log(Log.ERROR, tag, msg);
      }
   }

   /**
    * verbose
    */
   public static void verbose(String tag, String format, Object... args) {
      verbose(tag, String.format(format, args));
   }
   public static void verbose(String tag, String msg, Throwable t) {
      verbose(tag, msg + "\n" + formatThrowable(t));
   }
   public static void verbose(String tag, Throwable t) {
      verbose(tag, null, t);
   }
   public static void verbose(String tag, String msg) {
      // Unlike info, debug and error, verbose ignores HttpDnsAgent.enabled.
      if (enabled && tag != null && msg != null) {
         Log.v(tag, msg);
      }



      if (logManager != null) {
          logManager.log(Log.VERBOSE, tag, msg);
      }
   }

   /**
    * warn
    */
   public static void warn(String tag, String format, Object... args) {
      warn(tag, String.format(format, args));
   }
   public static void warn(String tag, String msg, Throwable t) {
      warn(tag, msg + "\n" + formatThrowable(t));
   }
   public static void warn(String tag, Throwable t) {
      warn(tag, null, t);
   }
   public static void warn(String tag, String msg) {
      // Warn follows the same single-flag rule as verbose.
      if (enabled && tag != null && msg != null) {
         Log.w(tag, msg);
      }




      if (logManager != null) {
          logManager.log(Log.WARN, tag, msg);
      }
   }






   /**
    * function invocation
    */
   public static void logCaller() {
      // Index 0 of the trace is logCaller itself, so index 1 is the method that called it.
      StackTraceElement[] sts = new Throwable().fillInStackTrace()
            .getStackTrace();
      // The last dot-separated part of the class name becomes the tag; for example, com.a.Foo
      // gives Foo.
      String Str[] = sts[1].getClassName().split("\\.");
      String logMsg = sts[1].getMethodName() + " : Line"
            + sts[1].getLineNumber() + " , Time"
            + System.currentTimeMillis();


      if (enabled) {
         Log.i(Str[Str.length - 1], logMsg);
      }

      if (logManager != null) {
          logManager.log(Log.INFO, Str[Str.length - 1], logMsg);
      }
   }

   /**
    * function invocation
    */
   public static void logCallerMessage(String aMsg) {
      // Uses the same frame and tag logic as logCaller, with aMsg appended after an arrow.
      StackTraceElement[] sts = new Throwable().fillInStackTrace()
            .getStackTrace();
      String Str[] = sts[1].getClassName().split("\\.");
      String logMsg = sts[1].getMethodName() + " : Line"
            + sts[1].getLineNumber() + " , Time"
            + System.currentTimeMillis();

      if (enabled) {
         Log.i(Str[Str.length - 1], logMsg + "---------->" + aMsg);
      }

      if (logManager != null) {
          logManager.log(Log.INFO, Str[Str.length - 1], logMsg + "---------->" + aMsg);
      }
   }

   /**
    * function invocation
    */
   public static void logCallerValue(int aValue) {
      StackTraceElement[] sts = new Throwable().fillInStackTrace()
            .getStackTrace();
      String Str[] = sts[1].getClassName().split("\\.");
      String logMsg = sts[1].getMethodName() + " : Line"
            + sts[1].getLineNumber() + " , Time"
            + System.currentTimeMillis();

      if (enabled) {
         Log.i(Str[Str.length - 1], logMsg + "---------->" + aValue);
      }

      if (logManager != null) {
         logManager.log(Log.INFO, Str[Str.length - 1], logMsg + "---------->" + aValue);
      }
   }

   /**
    * function invocation
    */
   public static void logCallerFlag(boolean aFlag) {
      StackTraceElement[] sts = new Throwable().fillInStackTrace()
            .getStackTrace();
      String Str[] = sts[1].getClassName().split("\\.");
      String logMsg = sts[1].getMethodName() + " : Line"
            + sts[1].getLineNumber() + " , Time"
            + System.currentTimeMillis();
      if (enabled) {
         Log.i(Str[Str.length - 1], logMsg + "---------->" + aFlag);
      }

      if (logManager != null) {
          logManager.log(Log.INFO, Str[Str.length - 1], logMsg + "---------->" + aFlag);
      }
   }

   public static void flushLogs() {
      LogFileHelper.flush();
   }

   /**
    * Logs an error line and flushes the log file.
    */
   public static void flushLogs(String tag, String msg) {
      error(tag, msg);
      flushLogs();
   }

   /*
    * Short forms that callers use: one argument logs under the default tag; d and i are debug
    * and info; log is info.
    */
   private static final String DEFAULT_TAG = "RenviLin";

   public static void info(String msg) {
      info(DEFAULT_TAG, msg);
   }

   public static void debug(String msg) {
      debug(DEFAULT_TAG, msg);
   }

   public static void warn(String msg) {
      warn(DEFAULT_TAG, msg);
   }

   public static void error(String msg) {
      error(DEFAULT_TAG, msg);
   }

   public static void d(String msg) {
      debug(DEFAULT_TAG, msg);
   }

   public static void d(String tag, String msg) {
      debug(tag, msg);
   }

   public static void i(String tag, String msg) {
      info(tag, msg);
   }

   public static void e(String tag, String msg) {
      error(tag, msg);
   }

   public static void log(String msg) {
      info(DEFAULT_TAG, msg);
   }

   public static void log(String tag, String msg) {
      info(tag, msg);
   }

   /**
    * Logs the stack of the calling thread at debug level.
    */
   public static void trace() {
      // getStackTraceString renders a fresh Throwable, so the text is the current stack from trace
      // upward, logged under the default tag.
      debug(DEFAULT_TAG, Log.getStackTraceString(new Throwable("trace")));
   }

   /**
    * Logs msg with the stack of the calling thread at debug level.
    */
   public static void trace(String msg) {
      // msg becomes the throwable's message, shown on the first line ahead of the frames.
      debug(DEFAULT_TAG, Log.getStackTraceString(new Throwable(msg)));
   }

   public static String formatLogText(String aRawLogData) {
      return LogFileHelper.formatLogText(aRawLogData);
   }

   private static String formatThrowable(Throwable t) {
      // Produces the simple class name, a colon, the message, then the trace text; for example,
      // IOException:timeout followed by the frames.
      return String.format("%s:%s\n%s", t.getClass().getSimpleName(),
            t.getMessage(), stackTraceText(t));
   }

   /**
    * Returns empty text when the throwable, or any cause in its chain, is an UnknownHostException,
    * so such errors log only their name and message. A null throwable also gives empty text.
    */
   private static String stackTraceText(Throwable throwable) {
      if (throwable == null) {
         return "";
      }
      Throwable t = throwable;
      while (t != null) {
         if (t instanceof UnknownHostException) {
            return "";
         }
         t = t.getCause();
      }
      // The full stack, causes included, is printed into a string through a PrintWriter, which is
      // flushed before reading.
      StringWriter sw = new StringWriter();
      final PrintWriter printWriter = new PrintWriter(sw);
      throwable.printStackTrace(printWriter);
      printWriter.flush();
      return sw.toString();
   }
}
