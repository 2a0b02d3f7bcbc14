package unnamed;

/**
 * Number parsing that falls back to a default instead of throwing.
 */
public class ParseUtils {

    /** @return the number in text (surrounding blanks allowed), or defaultValue when it is not one */
    public static int parseIntOrDefault(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
