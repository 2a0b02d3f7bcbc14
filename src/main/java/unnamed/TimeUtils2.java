/*
 * Formats the current time as a date-time string and converts a date string into epoch
 * milliseconds given as text.
 */
package unnamed;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils2 {

    private static final String DATE_FORMAT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * @return 返回当前时间，如：1970-01-01 08:00:00
     */
    public static String getCurrentTime() {
        // A new formatter is built on each call, using the default locale and time zone.
        return new SimpleDateFormat(DATE_FORMAT_PATTERN).format(new Date());
    }

    public static String toMillisString(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        } else {
            String result = null;
            try {
                // Parsed with Date(String); input it cannot parse leaves result null, so callers
                // get null for bad text but "" for null or empty text.
                result = "" + (new Date(date).getTime());
            } catch (Exception ignored) {
            }
            return result;
        }
    }
}
