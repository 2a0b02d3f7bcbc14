package unnamed;

public class NumberFormatter {

    /** True for null and "". */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * A count for display: below unit as it is, else in units (unit 10000 is "万", 100000000 is
     * "亿") with at most decimals decimals, cut rather than rounded and without trailing zeros.
     * For example 12345 with unit 10000 and 1 decimal gives "1.2万".
     */
    public static String formatCount(int count, double unit, int decimals) {
        if (unit <= 0 || Math.abs(count) < unit) {
            return String.valueOf(count);
        }
        java.math.BigDecimal value = new java.math.BigDecimal(count)
                .divide(new java.math.BigDecimal(unit), Math.max(decimals, 0), java.math.RoundingMode.DOWN)
                .stripTrailingZeros();
        String suffix = unit == 10000d ? "万" : unit == 100000000d ? "亿" : "";
        return value.toPlainString() + suffix;
    }

    /** Same as formatCount, by its other name. */
    public static String format(int count, double unit, int decimals) {
        return formatCount(count, unit, decimals);
    }

    /** A money amount: at most two decimals, rounded half up, without trailing zeros (9.50 gives "9.5"). */
    public static String formatUnit5(Number amount) {
        if (amount == null) {
            return "0";
        }
        return new java.math.BigDecimal(amount.toString())
                .setScale(2, java.math.RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /** Length as the user sees it: a character outside the BMP (e.g. an emoji) counts once. */
    public static int countCharacters(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length());
    }

    /** The number in text, or defaultValue when it is none. */
    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Whether text is a non-empty run of the digits 0-9 only. */
    public static boolean isNumeric(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /** Whether text is an e-mail address. */
    public static boolean isEmail(String text) {
        return text != null && android.util.Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /** The text, or defaultValue when it is null. */
    public static String defaultIfNull(String text, String defaultValue) {
        return text == null ? defaultValue : text;
    }
}
