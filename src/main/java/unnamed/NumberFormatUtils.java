/*
 * Static helpers that turn numeric strings into short display text, with one or two decimals and
 * trailing zeros dropped. Parsing uses Double.valueOf, so a non-numeric string throws
 * NumberFormatException. Both the formatting and the separator lookup use the default locale.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class NumberFormatUtils {

    /**
     * 该方法可以对 数目进行换算，情况复杂可以在此方法基础上进行处理
     *
     * @param number  到转换的数字
     * @param company 需要转换成万位还是几万位，会拼接在数字末尾
     */
    public static String formatWithUnit(String number, String company) {
        double score = Double.valueOf(number);
        String format;
        // Only values above 100000 are scaled. "123456" gives 12.3456, shown as "12.3" plus
        // company. "150000" gives "15.0", whose trailing 0 is cut to "15" plus company. "100000"
        // comes back unchanged.
        if (score > 100000) {
            format = new DecimalFormat("0.0").format(score / 10000);
            if ("0".equals("" + (format.charAt(format.length() - 1)))) {
                format = format.substring(0, format.indexOf(new DecimalFormatSymbols().getDecimalSeparator())) + company;
            } else {
                format = format + company;
            }
        } else {
            return number;
        }
        return format;
    }

    /**
     * 保留一位小数点，舍去后面的0
     * 可用于经验值等
     * <p>
     * 2.000 ---> 2
     * 2.100 ---> 2.1
     * 2.123 ---> 2.1
     * 2.156 --->2.2
     * 2 ---> 2
     * 3.2 ---> 3.2
     *
     * @param number 到转换的数字
     */
    public static String formatOneDecimal(String number) {
        double score = Double.valueOf(number);
        // DecimalFormat rounds half-even by default, so 2.156 becomes "2.2", and 0.04 becomes
        // "0.0" and then "0".
        String format = new DecimalFormat("0.0").format(score);
        char end = format.charAt(format.length() - 1);
        int index = format.indexOf(new DecimalFormatSymbols().getDecimalSeparator());
        if ("0".equals(end + "") && index <= format.length()) {
            format = format.substring(0, index);
        }
        return format;
    }


    /**
     * 保留两位位小数点，舍去后面的0
     * 可用于经验值等
     * 2.000 ---> 2
     * 2.100 ---> 2.1
     * 2.120 ---> 2.12
     * 2.123 ---> 2.12
     *
     * @param number 到转换的数字
     */
    public static String formatTwoDecimals(String number) {
        double score = Double.valueOf(number);
        String format = new DecimalFormat("0.00").format(score);
        char end = format.charAt(format.length() - 1);
        int index = format.indexOf(new DecimalFormatSymbols().getDecimalSeparator());
        // A single trailing zero drops one character ("3.50" becomes "3.5"); two zeros drop the
        // whole fraction ("2.00" becomes "2").
        if ("0".equals(end + "")) {
            format = format.endsWith("00") ? format.substring(0, index) : format.substring(0, format.length() - 1);
        }
        return format;
    }
}
