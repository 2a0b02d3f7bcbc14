package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Dates for the nobility, guardian and profile screens. Times are in milliseconds unless said. */
public class TimeUtil {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** The time days days after timestamp (seconds, 10 digits, or milliseconds), in milliseconds. */
    public static long getTimeStampAfter(long timestamp, int days) {
        long millis = String.valueOf(timestamp).length() == 10 ? timestamp * 1000 : timestamp;
        return millis + days * DAY_MILLIS;
    }

    /** The western zodiac sign (星座) of a birthday, e.g. 3月25日 gives 白羊座. */
    public static String getZodiacName(long birthday) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(birthday);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        // First day of each sign, month by month; a date before it belongs to the previous sign.
        int[] firstDays = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        String[] signs = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
                "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
        int index = day < firstDays[month - 1] ? month - 1 : month;
        return signs[index % 12];
    }

    /** A day heading for a list of records: 今天, 昨天, M月d日 this year, else yyyy年M月d日. */
    public static String getPromotionRecordTimeTag(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        Calendar today = Calendar.getInstance();
        if (isSameDay(day, today)) {
            return "今天";
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        if (isSameDay(day, yesterday)) {
            return "昨天";
        }
        String pattern = day.get(Calendar.YEAR) == today.get(Calendar.YEAR) ? "M月d日" : "yyyy年M月d日";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(time);
    }

    /** The time of day as HH:mm. */
    public static String getHHmmFormat(long time) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(time);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
