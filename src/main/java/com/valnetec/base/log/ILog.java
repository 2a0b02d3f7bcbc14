package com.valnetec.base.log;

/**
 * Where SLog writes: priority 0 to 4 stands for verbose, debug, info, warn and error.
 */
public interface ILog {
    void print(int priority, String tag, String msg);

    void flush();
}
