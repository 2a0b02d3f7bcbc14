package unnamed;

/**
 * Utility class with methods for convenience of error management.
 */
public class Failures {

    /**
     * Throws an IllegalArgumentException with the specified String formatted with the specified Object vararg.
     *
     * @param format Error format message
     * @param params Objects to format the message with
     */
    public static void failFormat(String format, Object... params) {
        // Always throws, so callers never continue past this call. A malformed format throws
        // IllegalFormatException, itself an IllegalArgumentException.
        throw new IllegalArgumentException(String.format(format, params));
    }
}
