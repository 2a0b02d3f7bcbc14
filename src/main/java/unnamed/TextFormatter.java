package unnamed;

/**
 * Formats a decoded caption text for its one caption TextView (CaptionManager, CaptionLoader): no
 * text gives "", line breaks written as "\n" or "\r\n" become real line breaks, and the blanks
 * around the text are dropped. Written from its callers.
 */
public class TextFormatter {

    public static String format(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\r\n", "\n").replace("\\n", "\n").trim();
    }
}
