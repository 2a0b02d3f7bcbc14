package unnamed;

/**
 * Logger2's access to the log file: the text of one day's log, for the upload that the server asks
 * for.
 */
public final class LogFileHelper {

    private LogFileHelper() {
    }

    /**
     * Lines go to LogManager's file service as they are logged; nothing is held back here to
     * flush.
     */
    public static void flush() {
    }

    /** The logged lines of the given day (yyyy-MM-dd or yyyyMMdd); "" before LogManager is set up. */
    public static String formatLogText(String day) {
        if (day == null || !LogManager.Companion.isInitialized()) {
            return "";
        }
        return LogManager.Companion.getInstance().linesOfDay(day);
    }
}
