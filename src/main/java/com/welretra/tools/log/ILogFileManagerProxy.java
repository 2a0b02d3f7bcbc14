package com.welretra.tools.log;

/**
 * Where Logger2 hands each line for the log file: level as in android.util.Log (VERBOSE 2 ..
 * ERROR 6), the line's tag as category.
 */
public interface ILogFileManagerProxy {
    void log(int level, String category, String message);
}
