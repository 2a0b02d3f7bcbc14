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

    /**
     * formatCount for a count the server sends as text (it may carry decimals, e.g. "1.5"); text
     * that is no number is shown as it is, null as "0".
     */
    public static String formatCount(String count, double unit, int decimals) {
        java.math.BigDecimal value;
        try {
            value = new java.math.BigDecimal(count.trim());
        } catch (RuntimeException e) {
            return count == null ? "0" : count;
        }
        if (unit <= 0 || value.abs().compareTo(java.math.BigDecimal.valueOf(unit)) < 0) {
            return value.stripTrailingZeros().toPlainString();
        }
        value = value.divide(java.math.BigDecimal.valueOf(unit), Math.max(decimals, 0), java.math.RoundingMode.DOWN)
                .stripTrailingZeros();
        String suffix = unit == 10000d ? "万" : unit == 100000000d ? "亿" : "";
        return value.toPlainString() + suffix;
    }

    /** Same as formatCount(String, ...), by its other name. */
    public static String format(String count, double unit, int decimals) {
        return formatCount(count, unit, decimals);
    }

    /**
     * Length of a text as Weibo counts it: a character outside ASCII counts 1, two ASCII
     * characters count 1 (rounded up). For example "ab中" is 2.
     */
    public static long getWeiboLength(String text) {
        return (weiboHalves(text) + 1) / 2;
    }

    /** The longest start of text whose Weibo length (see getWeiboLength) is at most maxLength. */
    public static String truncateToWeiboLength(String text, long maxLength) {
        if (text == null) {
            return null;
        }
        int end = 0;
        long halves = 0;
        while (end < text.length()) {
            int cp = text.codePointAt(end);
            long next = halves + (cp < 128 ? 1 : 2);
            if ((next + 1) / 2 > maxLength) {
                break;
            }
            halves = next;
            end += Character.charCount(cp);
        }
        return text.substring(0, end);
    }

    /** truncateToWeiboLength for any text; null stays null. */
    public static String truncate(CharSequence text, double maxLength) {
        return text == null ? null : truncateToWeiboLength(text.toString(), (long) maxLength);
    }

    private static long weiboHalves(String text) {
        long halves = 0;
        if (text != null) {
            for (int i = 0; i < text.length(); ) {
                int cp = text.codePointAt(i);
                halves += cp < 128 ? 1 : 2;
                i += Character.charCount(cp);
            }
        }
        return halves;
    }

    /** formatCount by the names other callers use. */
    public static String formatAmount(int count, double unit, int decimals) {
        return formatCount(count, unit, decimals);
    }

    public static String formatTenThousand(int count, double unit, int decimals) {
        return formatCount(count, unit, decimals);
    }

    public static String formatNumber(int count, double unit, int decimals) {
        return formatCount(count, unit, decimals);
    }

    public static String formatByUnit(int count, int unit, int decimals) {
        return formatCount(count, unit, decimals);
    }

    /** formatCount for an amount with decimals (e.g. 12.5 stays "12.5", 12345.6 with unit 10000 gives "1.2万"). */
    public static String formatDecimal(double amount, double unit, int decimals) {
        return formatCount(java.math.BigDecimal.valueOf(amount).toPlainString(), unit, decimals);
    }

    /** formatCount with "w" in place of "万" (e.g. 12345 with unit 10000 gives "1.2w"). */
    public static String formatNoChinese(int count, double unit, int decimals) {
        return formatCount(count, unit, decimals).replace("万", "w");
    }

    /** The number of web links in text (the "chaining" count of the publish reports). */
    public static int count(CharSequence text) {
        if (text == null) {
            return 0;
        }
        int links = 0;
        java.util.regex.Matcher matcher = android.util.Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            links++;
        }
        return links;
    }

    /** count by the name the voice publish report uses. */
    public static int formatForReport(String text) {
        return count(text);
    }

    /** The number in text, or defaultValue when it is none. */
    public static int toInt(String text, int defaultValue) {
        return parseInt(text, defaultValue);
    }

    public static float parseFloat(String text, float defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double toDouble(String text, double defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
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
