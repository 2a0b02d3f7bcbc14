package com.valnetec.base.log;

import android.util.Log;

import java.util.Locale;

/**
 * The libraries' log: formats the message with its arguments (String.format) and hands it to the
 * printer given to init, or to logcat before that. A Throwable as the last argument is appended as
 * a stack trace.
 */
public final class SLog {
    public static final int VERBOSE = 0;
    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARN = 3;
    public static final int ERROR = 4;

    private static volatile ILog sPrinter;

    private SLog() {
    }

    public static void init(ILog printer) {
        sPrinter = printer;
    }

    public static void v(String tag, String msg, Object... args) {
        print(VERBOSE, tag, msg, args);
    }

    public static void d(String tag, String msg, Object... args) {
        print(DEBUG, tag, msg, args);
    }

    public static void i(String tag, String msg, Object... args) {
        print(INFO, tag, msg, args);
    }

    public static void w(String tag, String msg, Object... args) {
        print(WARN, tag, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        print(ERROR, tag, msg, args);
    }

    private static void print(int priority, String tag, String msg, Object[] args) {
        String text = format(msg, args);
        ILog printer = sPrinter;
        if (printer != null) {
            printer.print(priority, tag, text);
            return;
        }
        switch (priority) {
            case VERBOSE:
                Log.v(tag, text);
                break;
            case DEBUG:
                Log.d(tag, text);
                break;
            case INFO:
                Log.i(tag, text);
                break;
            case WARN:
                Log.w(tag, text);
                break;
            default:
                Log.e(tag, text);
                break;
        }
    }

    private static String format(String msg, Object[] args) {
        String text = String.valueOf(msg);
        if (args == null || args.length == 0) {
            return text;
        }
        Throwable throwable = args[args.length - 1] instanceof Throwable ? (Throwable) args[args.length - 1] : null;
        try {
            text = String.format(Locale.US, text, args);
        } catch (RuntimeException e) {
            // A message that is no format string keeps its text.
        }
        if (throwable != null) {
            text = text + '\n' + Log.getStackTraceString(throwable);
        }
        return text;
    }
}
