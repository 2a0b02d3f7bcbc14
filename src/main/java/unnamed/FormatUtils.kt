/*
 * Formats a Float with two decimals using String.format's default locale, so the decimal separator
 * follows the device, as in "3.14" or "3,14".
 */
package unnamed

class FormatUtils {
    companion object {
        fun formatFloat(value: Float): String {
            return String.format("%.2f", value)
        }
    }
}
