/*
 * Single-method contract for writing a tagged message, implemented by the error, info and warn
 * loggers.
 */
package unnamed;

public interface LogPrinter {
    void log(String tag, String message);
}
