/*
 * Turns millisecond or second timestamps, Date objects, durations and byte counts into display
 * strings, mostly with Chinese labels, and offers a few parsers and calendar tests. Every
 * SimpleDateFormat is built inside the call with the default locale and time zone, and "now" comes
 * from System.currentTimeMillis, new Date() or Calendar.getInstance(). The relative formatters
 * chain the day tests (isNotSameDay, isPreviousDay or isYesterday, isToday, isSameYear) and take
 * the first branch that matches. Several methods treat any value whose decimal string has 10
 * characters as seconds and multiply it by 1000. The only shared state is a static set that
 * showRoomEnterTime uses to time two successive calls.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;

public final class DateTimeUtils {
    /**
     * Holds at most one element: showRoomEnterTime adds only when the set is empty and clears it
     * once it holds one, and clearEnterTimestamps also empties it.
     */
    private static LinkedHashSet<Long> enterTimestamps = new LinkedHashSet<>();

    /**
     * @param millis 13位时间戳
     * @return yyyy/MM/dd/ HH:mm:ss
     */
    public static String formatTimestamp(long millis) {
        return formatTimestampWithPattern(millis, "yyyy/MM/dd/ HH:mm:ss");
    }

    /**
     * A new formatter is built on every call, so no formatter is shared between threads; an
     * invalid pattern throws from the constructor.
     */
    public static String formatTimestampWithPattern(long millis, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = new Date(millis);
        return sdf.format(date);
    }

    /**
     * Uses binary units (1024 per step) and shows two decimals that are truncated, not rounded.
     * The hundredths come from remainder * 100 shifted right by 10, 20 or 30 bits, which divides
     * by 1024, 1024² or 1024³. Example: 1536 gives 1 and remainder 512, and 51200 >> 10 = 50, so
     * the result is "1.50K". Any value below 1024, negatives included, is printed as bytes. M * K
     * equals G, so the third branch covers everything below one gibibyte.
     */
    public static final String formatFileSize(long fileS) {
        final int K = 1024;
        final int M = 1024 * K;
        final int G = 1024 * M;
        String resultFileSizeString;
        if (fileS < K) {
            resultFileSizeString = String.valueOf(fileS) + "B";
        } else if (fileS < M) {
            int[] result = DivisionUtils.divideWithRemainder((int) fileS, K);
            // ten is always in 0..99, so single digits are padded: 1100 gives remainder 76, 7600
            // >> 10 = 7, and the result is "1.07K".
            int ten = result[1] * 100 >> 10;
            String xx = ten < 10 ? '0' + String.valueOf(ten) : String.valueOf(ten);
            resultFileSizeString = String.valueOf(result[0]) + '.' + xx + "K";
        } else if (fileS < M * K) {
            int[] result = DivisionUtils.divideWithRemainder((int) fileS, M);
            int ten = result[1] * 100 >> 20;
            String xx = ten < 10 ? '0' + String.valueOf(ten) : String.valueOf(ten);
            resultFileSizeString = String.valueOf(result[0]) + '.' + xx + "M";
        } else {
            // This branch divides the long directly because fileS may exceed the int range. The
            // remainder is below G and fits an int, and the cast to long on the next line keeps
            // remainder * 100 from overflowing.
            int[] result = {(int) (fileS / G), (int) (fileS % G)};
            int ten = (int) ((long) result[1] * 100 >> 30);
            String xx = ten < 10 ? '0' + String.valueOf(ten) : String.valueOf(ten);
            resultFileSizeString = String.valueOf(result[0]) + '.' + xx + "G";
        }
        return resultFileSizeString;
    }

    /**
     * Reports elapsed time since sourceDate as seconds, minutes and seconds, or hours, minutes and
     * seconds. After one day it switches to a plain year-month-day date. Reads the current clock
     * on each call.
     */
    public static final String formatRelativeTime(final Date sourceDate) {
        String result;
        long currentTime = System.currentTimeMillis();
        long oldTime = sourceDate.getTime();
        long deltaTime = currentTime - oldTime;
        // A sourceDate in the future gives a negative delta and also lands here: -5000 ms becomes
        // "-5秒前".
        if (deltaTime < 60 * 1000) {
            result = String.valueOf(deltaTime / 1000) + "秒前";
        } else if (deltaTime < 60 * 60 * 1000) {
            // The int casts hold because deltaTime is below one day here (86,400,000 ms). Example:
            // 125,000 ms splits into 2 minutes and 5000 ms, giving "2分5秒前".
            int[] result1 = DivisionUtils.divideWithRemainder((int) deltaTime, 60 * 1000);
            result = String.valueOf(result1[0]) + "分" + String.valueOf(result1[1] / 1000) + "秒前";
        } else if (deltaTime < 24 * 60 * 60 * 1000) {
            // Example: 3,725,000 ms gives 1 hour and 125,000 ms, and that splits into 2 minutes
            // and 5000 ms, giving "1小时2分5秒前".
            int[] result1 = DivisionUtils.divideWithRemainder((int) deltaTime, 60 * 60 * 1000);
            int[] result2 = DivisionUtils.divideWithRemainder(result1[1], 60 * 1000);
            result = String.valueOf(result1[0]) + "小时" + String.valueOf(result2[0]) + "分" + String.valueOf(result2[1] / 1000) + "秒前";
        } else {
            // Date's deprecated getters count years from 1900 and months from 0. Only the day is
            // padded, so the fifth of March prints as "...-3-05".
            result = String.valueOf(sourceDate.getYear() + 1900) + "-"
                    + String.valueOf(sourceDate.getMonth() + 1) + "-"
                    + padTwoDigits(sourceDate.getDate());
        }
        return result;
    }

    /**
     * Only the minutes are padded, so 9:07 on the fifth of March gives "...-3-5 9:07".
     */
    public static final String formatDateTime(final Date sourceDate) {
        return String.valueOf(sourceDate.getYear() + 1900) + "-"
                + String.valueOf(sourceDate.getMonth() + 1) + "-"
                + String.valueOf(sourceDate.getDate()) + " "
                + String.valueOf(sourceDate.getHours()) + ":"
                + padTwoDigits(sourceDate.getMinutes());
    }

    /**
     * Same fields as formatDateTime, with a newline between the date and the time.
     */
    public static final String formatDateTimeWithNewline(final Date sourceDate) {
        return String.valueOf(sourceDate.getYear() + 1900) + "-"
                + String.valueOf(sourceDate.getMonth() + 1) + "-"
                + String.valueOf(sourceDate.getDate()) + "\n"
                + String.valueOf(sourceDate.getHours()) + ":"
                + padTwoDigits(sourceDate.getMinutes());
    }

    /**
     * Nothing is padded, so month and day may be one or two digits.
     */
    public static final String formatDate(final Date sourceDate) {
        return String.valueOf(sourceDate.getYear() + 1900) + "-"
                + String.valueOf(sourceDate.getMonth() + 1) + "-"
                + String.valueOf(sourceDate.getDate());
    }

    /**
     * A char plus a String concatenates as text, so 7 becomes "07". Values of 10 or more, and
     * negatives, are left as they are.
     */
    private static final String padTwoDigits(int source) {
        return source < 10 ? '0' + String.valueOf(source) : String.valueOf(source);
    }

    /**
     * Date.getDay returns 0 for Sunday up to 6 for Saturday, so every case is covered and week is
     * never left empty.
     */
    public static final String getChineseWeekday(final Date sourceDate) {
        String week = "";
        switch (sourceDate.getDay()) {
            case 0:
                week = "日";
                break;
            case 1:
                week = "一";
                break;
            case 2:
                week = "二";
                break;
            case 3:
                week = "三";
                break;
            case 4:
                week = "四";
                break;
            case 5:
                week = "五";
                break;
            case 6:
                week = "六";
                break;
        }
        return "星期" + week;
    }

    /**
     * Gives mm:ss with partial seconds truncated. Minutes are not wrapped into hours, so 3,600,000
     * ms gives "60:00". Example: 75,000 splits into 1 minute and 15,000 ms, giving "01:15".
     */
    public static final String formatMinutesSeconds(final int milliSeconds) {
        String resultTime;
        if (milliSeconds < 10 * 1000) {
            resultTime = "00:0" + String.valueOf(milliSeconds / 1000);
        } else if (milliSeconds < 60 * 1000) {
            resultTime = "00:" + String.valueOf(milliSeconds / 1000);
        } else if (milliSeconds < 10 * 60 * 1000) {
            int[] result = DivisionUtils.divideWithRemainder(milliSeconds, 60 * 1000);
            String seconds = String.valueOf(result[1] / 1000);
            if (result[1] < 10 * 1000) {
                seconds = "0" + seconds;
            }
            resultTime = "0" + String.valueOf(result[0]) + ':' + seconds;
        } else {
            int[] result = DivisionUtils.divideWithRemainder(milliSeconds, 60 * 1000);
            String seconds = String.valueOf(result[1] / 1000);
            if (result[1] < 10 * 1000) {
                seconds = "0" + seconds;
            }
            resultTime = String.valueOf(result[0]) + ':' + seconds;
        }
        return resultTime;
    }

    /**
     * Gives hh:mm:ss with partial seconds truncated. Example: 3,725,000 ms splits into 1 hour and
     * 125,000 ms, then into 2 minutes and 5000 ms, giving "01:02:05". Hours above 9 lose the
     * leading zero, and the hours value is never wrapped into days.
     */
    public static final String formatHoursMinutesSeconds(final int milliSeconds) {
        String resultTime;
        if (milliSeconds < 10 * 1000) {
            resultTime = "00:00:0" + String.valueOf(milliSeconds / 1000);
        } else if (milliSeconds < 60 * 1000) {
            resultTime = "00:00:" + String.valueOf(milliSeconds / 1000);
        } else if (milliSeconds < 10 * 60 * 1000) {
            int[] result = DivisionUtils.divideWithRemainder(milliSeconds, 60 * 1000);
            String seconds = String.valueOf(result[1] / 1000);
            if (result[1] < 10 * 1000) {
                seconds = "0" + seconds;
            }
            resultTime = "00:0" + String.valueOf(result[0]) + ':' + seconds;
        } else if (milliSeconds < 60 * 60 * 1000) {
            int[] result = DivisionUtils.divideWithRemainder(milliSeconds, 60 * 1000);
            String seconds = String.valueOf(result[1] / 1000);
            if (result[1] < 10 * 1000) {
                seconds = "0" + seconds;
            }
            resultTime = "00:" + String.valueOf(result[0]) + ':' + seconds;
        } else if (milliSeconds < 10 * 60 * 60 * 1000) {
            int[] result = DivisionUtils.divideWithRemainder(milliSeconds, 60 * 60 * 1000);
            int[] result0 = DivisionUtils.divideWithRemainder(result[1], 60 * 1000);
            String min = String.valueOf(result0[0]);
            String seconds = String.valueOf(result0[1] / 1000);
            // A remainder under ten minutes' worth of milliseconds is the same test as minutes
            // below 10.
            if (result[1] < 10 * 60 * 1000) {
                min = "0" + min;
            }
            if (result0[1] < 10 * 1000) {
                seconds = "0" + seconds;
            }
            resultTime = "0" + String.valueOf(result[0]) + ':' + min + ':' + seconds;
        } else {
            int[] result = DivisionUtils.divideWithRemainder(milliSeconds, 60 * 60 * 1000);
            int[] result0 = DivisionUtils.divideWithRemainder(result[1], 60 * 1000);
            String min = String.valueOf(result0[0]);
            String seconds = String.valueOf(result0[1] / 1000);
            if (result[1] < 10 * 60 * 1000) {
                min = "0" + min;
            }
            if (result0[1] < 10 * 1000) {
                seconds = "0" + seconds;
            }
            resultTime = String.valueOf(result[0]) + ':' + min + ':' + seconds;
        }
        return resultTime;
    }

    /**
     * The long is boxed to a Long, and DateFormat.format(Object) accepts a Number as epoch
     * milliseconds.
     */
    public static String formatTimestampBoxed(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(time);
    }

    public static String formatCurrentDate() {
        return new SimpleDateFormat("yyyy/MM/dd").format(System.currentTimeMillis());
    }

    /**
     * Checks in order: same day gives HH:mm, the calendar day before today gives 昨天, the same week
     * and year gives the weekday name, and anything else gives month and day. The first branch
     * depends on isNotSameDay returning true for a same-day time.
     */
    public static String formatChatTime(long time) {
        if (isNotSameDay(time)) {
            return formatHourMinute(time);
        } else if (isPreviousDay(getCurrentMillis(), time)) {
            return "昨天";
        } else if (isSameWeek(time)) {
            return getWeekdayName(time);
        } else {
            return formatTimestampBoxed(time, "MM月dd日");
        }
    }

    /**
     * A time of 0 is treated as absent and returns false. Otherwise both WEEK_OF_YEAR and YEAR
     * must match, and week numbering follows the default locale's Calendar settings.
     */
    public static boolean isSameWeek(long time) {
        boolean sameWeek = false;
        if (time != 0) {
            Calendar timeCal = Calendar.getInstance();
            Calendar currentCal = Calendar.getInstance();
            Date now = new Date();
            Date d = new Date(time);
            currentCal.setTime(now);
            timeCal.setTime(d);
            int weekNow = currentCal.get(Calendar.WEEK_OF_YEAR);
            int weekOfTime = timeCal.get(Calendar.WEEK_OF_YEAR);
            sameWeek = weekNow == weekOfTime && currentCal.get(Calendar.YEAR) == timeCal.get(Calendar.YEAR);
        }
        return sameWeek;
    }

    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes the array from 星期日. The
     * guard keeps the index from going negative.
     */
    public static String getWeekdayName(long time) {
        Date date = new Date(time);
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int index = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return weeks[index >= 0 ? index : 0];
    }

    /**
     * Returns true when isDifferentDay finds that now and time are not on different days, that is
     * when they are at most 24 hours apart and share a day of month. Every caller in this class
     * uses true to pick its same-day branch.
     */
    public static boolean isNotSameDay(long time) {
        return !isDifferentDay(getCurrentMillis(), time);
    }

    /**
     * Orders the two times first so the interval is never negative. They count as different days
     * if they are more than 24 hours apart or their day-of-month numbers differ. Example: 23:00 on
     * the 5th and 01:00 on the 6th are two hours apart but differ in day of month, so the result
     * is true. The same date 30 days apart matches on day of month but fails the interval test.
     */
    public static boolean isDifferentDay(long firstTime, long secondTime) {
        if (firstTime >= secondTime) {
            long tempTime = secondTime;
            secondTime = firstTime;
            firstTime = tempTime;
        }

        long interval = secondTime - firstTime;
        long dayOfMonthDiff = getDayOfMonth(secondTime) - getDayOfMonth(firstTime);
        float dayMillis = 1000 * 60 * 60 * 24f;
        if (interval > dayMillis || dayOfMonthDiff != 0) {
            return true;
        }
        return false;
    }

    /**
     * Input is milliseconds, output is two-digit minutes and seconds. Minutes are not capped:
     * 3,725,000 gives "62:05", and 125,000 gives "02:05". Any formatting exception leaves the
     * "00:00" default.
     */
    public static String formatDuration(long duration) {
        String time = "00:00";
        try {
            time = MessageFormat.format("{0,number,00}:{1,number,00}", duration / 1000 / 60, duration / 1000 % 60);
        } catch (Exception e) {
        }
        return time;
    }

    public static long absoluteDifference(long firstTime, long secondTime) {
        long dif = firstTime - secondTime;
        return Math.abs(dif);
    }

    /**
     * Parses "yyyy/MM/dd" as local midnight of that date. On a ParseException the stack trace is
     * printed and the current time is returned.
     */
    public static long parseDayToMillis(String day) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = Calendar.getInstance().getTime();
        try {
            date = dateFormat.parse(day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.getTimeInMillis();
    }


    /**
     * Input is in seconds. The hour field appears only when nonzero: 3725 gives "01:02:05", while
     * 125 gives "02:05".
     */
    public static String formatElapsed(long elapsed) {
        long second = elapsed % 60;
        long minute = elapsed / 60 % 60;
        long hour = elapsed / 3600;
        String elapsedStr = "";
        if (hour > 0) {
            if (hour < 10) {
                elapsedStr += "0" + hour + ":";
            } else {
                elapsedStr += hour + ":";
            }
        }
        if (minute < 10) {
            elapsedStr += "0" + minute + ":";
        } else {
            elapsedStr += minute + ":";
        }
        if (second < 10) {
            elapsedStr += "0" + second;
        } else {
            elapsedStr += second;
        }

        return elapsedStr;
    }

    /**
     * Input is in seconds and is scaled to milliseconds. Times at or after now give 刚刚, times
     * since today's midnight give HH:mm, the 24 hours before that give 昨天 HH:mm, earlier this year
     * gives M-d HH:mm, and older times get a two-digit year as well.
     */
    public static String formatSmartTime(long timeMillis) {
        String result = "刚刚";
        timeMillis = timeMillis * 1000;
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat yyyy = new SimpleDateFormat("yyyy");
        SimpleDateFormat HMM = new SimpleDateFormat("HH:mm");
        SimpleDateFormat YHM = new SimpleDateFormat("昨天 HH:mm");
        SimpleDateFormat MdHM = new SimpleDateFormat("M-d HH:mm");
        SimpleDateFormat yMdHM = new SimpleDateFormat("yy-M-d HH:mm");
        long now = System.currentTimeMillis();
        try {
            // Formatting and then parsing back with a date-only pattern drops the time of day,
            // which yields local midnight for today and, on the next line, January 1 of this year.
            Date today = ymd.parse(ymd.format(new Date(now)));
            Date thisYear = yyyy.parse(yyyy.format(new Date(now)));
            // All comparisons are strict, so a value exactly at today's midnight falls to the next
            // branch down.
            if (timeMillis >= now) {
                result = "刚刚";
            } else if (timeMillis > today.getTime()) {
                result = HMM.format(new Date(timeMillis));
            } else if (timeMillis > today.getTime() - 86400000L) {
                // Chinese characters are not pattern letters, so SimpleDateFormat prints 昨天 as
                // literal text before the time.
                result = YHM.format(new Date(timeMillis));
            } else if (timeMillis > thisYear.getTime()) {
                result = MdHM.format(new Date(timeMillis));
            } else {
                result = yMdHM.format(new Date(timeMillis));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Seconds are converted to milliseconds and delegated.
     */
    public static String formatRelativeTimeFromSeconds(long seconds) {
        long milliseconds = seconds * 1000;
        return formatRelativeTimeMillis(milliseconds);
    }

    /**
     * On the same day (per isNotSameDay) it gives 刚刚 below one minute, whole minutes below one
     * hour, or whole hours. Other days give 昨天 HH:mm, MM-dd HH:mm within this year, or the full
     * date and minute. A future time on the same day gives a negative delta and so 刚刚.
     */
    public static String formatRelativeTimeMillis(long timeMillis) {
        long now = getCurrentMillis();
        String relativeTime = "";
        long delta = now - timeMillis;
        if (isNotSameDay(timeMillis)) {
            if (delta < (1 * 60000L)) {
                relativeTime = "刚刚";
            } else if (delta < (60 * 60000L)) {
                long minutes = delta / 60000L;
                relativeTime = (int) Math.floor(minutes) + "分钟前";
            } else if (delta < 8.64E07F) {
                float hours = delta / 3.6E06F;
                relativeTime = (int) Math.floor(hours) + "小时前";
            }
        } else {
            if (isYesterday(timeMillis)) {
                relativeTime = "昨天 " + formatHourMinute(timeMillis);
            } else if (isSameYear(timeMillis)) {
                relativeTime = formatMonthDayTime(timeMillis);
            } else {
                relativeTime = formatDateTimeMinute(timeMillis);
            }
        }
        return relativeTime;
    }

    /**
     * A nonzero t is in seconds and becomes the milliseconds elapsed since then. With t of 0 the
     * two back-to-back clock reads give zero or a few negative milliseconds, which formatTimeAgo
     * turns into 刚刚.
     */
    public static String formatTimeAgoSinceNow(long t) {
        long now;
        if (t == 0) {
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            long zero = date.getTime();
            now = zero - new Date().getTime();
        } else {
            long target = t * 1000;
            now = System.currentTimeMillis() - target;
        }
        return formatTimeAgo(now);
    }

    /**
     * A nonzero t is in seconds. The result is true when that time is at most 48 hours
     * (172,800,000 ms) ahead of now, which includes every past time. A t of 0 yields a tiny
     * non-negative difference and so true.
     */
    public static boolean isWithinTwoDays(long t) {
        long now;
        if (t == 0) {
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            long zero = date.getTime();
            now = new Date().getTime() - zero;
        } else {
            long target = t * 1000;
            now = target - System.currentTimeMillis();
        }

        return (now <= 172800000L);
    }

    /**
     * Takes an elapsed span in milliseconds and uses 30-day months. A "year" is 13 such months
     * (390 days), while spans over 360 days and up to 390 days read 12个月前. Each test is a strict
     * greater-than, checked from the largest unit down, so a span exactly equal to a threshold
     * falls to the next smaller label.
     */
    private static String formatTimeAgo(long now) {
        String diff;
        long yearLen = 86400000L * 13 * 30;
        long monthLen = 86400000L * 12 * 30;
        long m11 = 86400000L * 11 * 30;
        long m10 = 86400000L * 10 * 30;
        long m9 = 86400000L * 9 * 30;
        long m8 = 86400000L * 8 * 30;
        long m7 = 86400000L * 7 * 30;
        long m6 = 86400000L * 6 * 30;
        long m5 = 86400000L * 5 * 30;
        long m4 = 86400000L * 4 * 30;
        long m3 = 86400000L * 3 * 30;
        long m2 = 86400000L * 2 * 30;
        long m1 = 86400000L * 30;
        long w3 = 86400000L * 3 * 7;
        long w2 = 86400000L * 2 * 7;
        long w1 = 86400000L * 7;
        long d1 = 86400000L * 1;
        float h1 = 3.6E06F;

        if (now > yearLen) {
            // Long division truncates: 800 days gives 800 / 390 = 2, so "2年前".
            diff = (int) Math.floor(now / yearLen) + "年前";
        } else if (now > monthLen) {
            diff = "12个月前";
        } else if (now > m11) {
            diff = "11个月前";
        } else if (now > m10) {
            diff = "10个月前";
        } else if (now > m9) {
            diff = "9个月前";
        } else if (now > m8) {
            diff = "8个月前";
        } else if (now > m7) {
            diff = "7个月前";
        } else if (now > m6) {
            diff = "6个月前";
        } else if (now > m5) {
            diff = "5个月前";
        } else if (now > m4) {
            diff = "4个月前";
        } else if (now > m3) {
            diff = "3个月前";
        } else if (now > m2) {
            diff = "2个月前";
        } else if (now > m1) {
            diff = "1个月前";
        } else if (now > w3) {
            diff = "3周前";
        } else if (now > w2) {
            diff = "2周前";
        } else if (now > w1) {
            diff = "1周前";
        } else if (now > d1) {
            // Dividing by a float keeps the fraction until floor: 3.5 days gives "3天前".
            diff = (int) Math.floor(now / (float) d1) + "天前";
        } else if (now > h1) {
            diff = (int) Math.floor(now / h1) + "小时前";
        } else if (now > 60000L) {
            diff = (int) Math.floor(now / 60000L) + "分钟前";
        } else {
            // Every span of 60 seconds or less, and every negative span, ends up here. now / 1000
            // is long division, and the absolute value turns a future span into positive seconds:
            // -5 days gives "432000秒前". Under one second gives 刚刚.
            int s = (int) Math.abs(Math.floor(now / 1000));
            if (s != 0) {

                diff = s + "秒前";
            } else {
                diff = "刚刚";
            }
        }
        return diff;
    }

    /**
     * Drops the year when it matches the current year, comparing four-digit year strings from
     * formatYear.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatSmartDateTime(long timeMillis) {
        String pattern;
        String currentYear = formatYear(getCurrentMillis());
        String timeYear = formatYear(timeMillis);
        if (!timeYear.equals(currentYear)) {
            pattern = "yyyy/MM/dd HH:mm";
        } else {
            pattern = "MM/dd HH:mm";
        }
        return new SimpleDateFormat(pattern).format(timeMillis);
    }

    /**
     * Epoch milliseconds from a new Calendar; the day tests and relative formatters use this as
     * "now".
     */
    public static long getCurrentMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }

    public static String formatHourMinute(long timeMillis) {
        return new SimpleDateFormat("HH:mm").format(timeMillis);
    }

    public static String formatDateSlash(long timeMillis) {
        return new SimpleDateFormat("yyyy/MM/dd").format(timeMillis);
    }

    public static String formatWithPattern(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern).format(timeMillis);
    }

    public static String formatCurrentDateSlash() {
        return new SimpleDateFormat("yyyy/MM/dd").format(System.currentTimeMillis());
    }

    public static String formatMonthDayTime(long timeMillis) {
        return new SimpleDateFormat("MM-dd HH:mm").format(timeMillis);
    }

    public static String formatMonthDay(long timeMillis) {
        return new SimpleDateFormat("MM-dd").format(timeMillis);
    }

    public static String formatIsoDate(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(timeMillis);
    }

    /**
     * HH is the 24-hour hour padded to two digits; formatMinute below does the same for minutes.
     */
    public static String formatHour(long timeMillis) {
        return new SimpleDateFormat("HH").format(timeMillis);
    }

    public static String formatMinute(long timeMillis) {
        return new SimpleDateFormat("mm").format(timeMillis);
    }

    public static String formatClockTime(long timeMillis) {
        return new SimpleDateFormat("HH:mm").format(timeMillis);
    }

    /**
     * A value whose decimal string is 10 characters long is taken as seconds, which covers
     * 1,000,000,000 to 9,999,999,999 and also negatives such as -123456789.
     */
    public static String formatDateTimeMinute(long timeMillis) {
        if (String.valueOf(timeMillis).length() == 10) {
            timeMillis = timeMillis * 1000;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(timeMillis);
    }

    public static String formatDotDate(long timeMillis) {
        if (String.valueOf(timeMillis).length() == 10) {
            timeMillis = timeMillis * 1000;
        }
        return new SimpleDateFormat("yyyy.MM.dd").format(timeMillis);
    }

    /**
     * Gives 今天, 昨天, MM-dd within this year, or yyyy-MM-dd. Uses the 24-hour isPreviousDay window
     * for yesterday.
     */
    public static String formatDayLabel(long timeMillis) {
        if (String.valueOf(timeMillis).length() == 10) {
            timeMillis = timeMillis * 1000;
        }
        String result = "";
        if (isToday(timeMillis)) {
            result = "今天";
        } else if (isYesterday(timeMillis)) {
            result = "昨天";
        } else {
            if (isSameYear(timeMillis)) {
                result = formatMonthDay(timeMillis);
            } else {
                result = formatIsoDate(timeMillis);
            }
        }
        return result;
    }

    /**
     * Only format runs inside the try, so a bad pattern still throws from the constructor, and any
     * exception from format leaves an empty string.
     */
    public static String formatWithLocale(long timeMillis, String partten) {
        SimpleDateFormat sdf = new SimpleDateFormat(partten, Locale.CHINA);
        String time = "";
        try {
            time = sdf.format(new Date(timeMillis));
        } catch (Exception e) {

        }
        return time;
    }

    /**
     * Fields are not padded, so month 3 and day 5 give "...-3-5".
     */
    public static String getTodayDateString() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return year + "-" + month + "-" + day;
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatYear(long timeMillis) {
        return new SimpleDateFormat("yyyy").format(timeMillis);
    }

    /**
     * Formats the day as two digits and parses it back to an int. ParseUtils.parseIntOrDefault is
     * passed 0 as its default.
     */
    @SuppressLint("SimpleDateFormat")
    public static int getDayOfMonth(long timeMillis) {
        String dayOfMonth = new SimpleDateFormat("dd").format(timeMillis);
        return ParseUtils.parseIntOrDefault(dayOfMonth, 0);
    }

    /**
     * Returns true only for targetTime at or after the midnight 24 hours before refTime's local
     * midnight and before that midnight itself. Any parse failure yields false.
     */
    public static boolean isPreviousDay(long refTime, long targetTime) {
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Round-tripping through yyyy-MM-dd gives local midnight of refTime's day, which is
            // the upper bound of the window.
            Date now = ymd.parse(ymd.format(new Date(refTime)));
            if ((targetTime < now.getTime())
                    && (targetTime >= (now.getTime() - (1 * 86400000L)))) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same window as isPreviousDay, with the current time as the reference.
     */
    public static boolean isYesterday(long timeMillis) {
        return isPreviousDay(System.currentTimeMillis(), timeMillis);
    }

    /**
     * A timestamp of 0 returns an empty string. Otherwise the result is HH:mm on the same day, 昨天,
     * MM-dd within this year, or yyyy-MM-dd.
     */
    public static String formatSmartDate(long timeMillis) {
        String result = "";
        if (timeMillis == 0) {
            return result;
        }
        if (String.valueOf(timeMillis).length() == 10) {
            timeMillis = timeMillis * 1000;
        }
        if (isNotSameDay(timeMillis)) {
            result = new SimpleDateFormat("HH:mm").format(new Date(timeMillis));
        } else if (isYesterday(timeMillis)) {
            // The pattern holds no letters, so it always prints the literal 昨天 whatever the time.
            result = new SimpleDateFormat("昨天").format(new Date(timeMillis));
        } else if (isSameYear(timeMillis)) {
            result = new SimpleDateFormat("MM-dd").format(new Date(timeMillis));
        } else {
            result = new SimpleDateFormat("yyyy-MM-dd").format(new Date(timeMillis));
        }
        return result;
    }

    /**
     * Same branches as formatRelativeTimeMillis, but also returns an empty string for 0 and scales
     * 10-digit seconds to milliseconds. The two hour branches give the same text, so every
     * same-day delta of one hour or more reads as whole hours.
     */
    public static String formatRelativeDateTime(long timeMillis) {
        String result = "";
        if (timeMillis == 0) {
            return result;
        }
        if (String.valueOf(timeMillis).length() == 10) {
            timeMillis = timeMillis * 1000;
        }
        long now = getCurrentMillis();
        long delta = now - timeMillis;
        if (isNotSameDay(timeMillis)) {
            if (delta < (1 * 60000L)) {
                result = "刚刚";
            } else if (delta < (60 * 60000L)) {
                long minutes = delta / 60000L;
                result = (int) Math.floor(minutes) + "分钟前";
            } else if (delta < 8.64E07F) {
                float hours = delta / 3.6E06F;
                result = (int) Math.floor(hours) + "小时前";
            } else {
                float hours = delta / 3.6E06F;
                result = (int) Math.floor(hours) + "小时前";
            }
        } else {
            if (isYesterday(timeMillis)) {
                result = new SimpleDateFormat("昨天 HH:mm").format(new Date(timeMillis));
            } else if (isSameYear(timeMillis)) {
                result = new SimpleDateFormat("MM-dd HH:mm").format(new Date(timeMillis));
            } else {
                result = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(timeMillis));
            }
        }
        return result;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm" in local time; on a ParseException it prints the stack trace and
     * returns the current time.
     */
    public static long parseDateTimeToMillis(String time) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = Calendar.getInstance().getTime();
        try {
            date = dateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.getTimeInMillis();
    }

    /**
     * The string must be decimal epoch milliseconds; anything else throws NumberFormatException
     * from the Long constructor.
     */
    public static String formatMillisString(String millisString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long time = new Long(millisString);
        return sdf.format(new Date(time));
    }

    /**
     * Reverse of formatMillisString. Parse failures propagate to the caller as ParseException.
     */
    public static String parseToMillisString(String time) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = sdf.parse(time);
        String millisString = String.valueOf(date.getTime());
        return millisString;
    }

    /**
     * Unlike formatSmartDate, today and yesterday are chosen by calendar fields (isToday,
     * isYesterdayInYear) rather than by time spans, and each label includes the time.
     */
    public static String formatSmartDateTimeHm(long timeMillis) {
        if (String.valueOf(timeMillis).length() == 10) {
            timeMillis = timeMillis * 1000;
        }
        String result = "";
        if (isToday(timeMillis)) {
            result = new SimpleDateFormat("HH:mm").format(new Date(timeMillis));
        } else if (isYesterdayInYear(timeMillis)) {
            result = new SimpleDateFormat("昨天 HH:mm").format(new Date(timeMillis));
        } else if (isSameYear(timeMillis)) {
            result = new SimpleDateFormat("MM-dd HH:mm").format(new Date(timeMillis));
        } else {
            result = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(timeMillis));
        }
        return result;
    }

    /**
     * True only when the year and the day of the year both match the current local date.
     */
    public static boolean isToday(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        Calendar tagCal = Calendar.getInstance();
        tagCal.setTime(new Date(timeMillis));
        int yearDiff = tagCal.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
        int dayDiff = tagCal.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR);
        return (yearDiff == 0) && (dayDiff == 0);
    }

    /**
     * Compared against the day before today, so the last day of the previous year counts as
     * yesterday on January 1.
     */
    public static boolean isYesterdayInYear(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        // Calendar.add rolls across the year boundary, so on January 1 this yields December 31 of
        // the year before.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        Calendar tagCal = Calendar.getInstance();
        tagCal.setTime(new Date(timeMillis));
        int yearDiff = tagCal.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
        int dayDiff = tagCal.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR);
        return (yearDiff == 0) && (dayDiff == 0);
    }

    public static boolean isSameYear(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        Calendar tagCal = Calendar.getInstance();
        tagCal.setTime(new Date(timeMillis));
        return tagCal.get(Calendar.YEAR) == calendar.get(Calendar.YEAR);
    }

    /**
     * Both arguments are in seconds. Year and month are compared.
     */
    public static boolean isSameMonth(long targetTimeSeconds, long nowTimeSeconds) {
        Calendar tagCal = Calendar.getInstance();
        tagCal.setTime(new Date(targetTimeSeconds * 1000));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(nowTimeSeconds * 1000));
        return tagCal.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && tagCal.get(Calendar.MONTH) == calendar.get(Calendar.MONTH);
    }

    public static String formatNowMinute() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    public static String formatDateIso(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * Returns 0 for a null birthday or one after now. Otherwise the age drops by one when today's
     * month and day are before the birthday's.
     */
    public static int getAge(Date birthday) {
        int age = 0;
        Calendar birthCal = Calendar.getInstance();
        Calendar nowCal = Calendar.getInstance();
        if (birthday != null) {
            nowCal.setTime(new Date());
            birthCal.setTime(birthday);
            if (birthCal.after(nowCal)) {//出生日期晚于当前时间，无法计算
                return age;
            } else {//当前年份与出生年份相减，初步计算年龄
                age = nowCal.get(Calendar.YEAR) - birthCal.get(Calendar.YEAR);
                // MONTH is zero-based, so month * 100 + day orders dates within a year: the fifth
                // of March encodes as 205 and the twelfth of November as 1012.
                int nowDayOfYear = nowCal.get(Calendar.MONTH) * 100 + nowCal.get(Calendar.DAY_OF_MONTH);
                int birthDayOfYear = birthCal.get(Calendar.MONTH) * 100 + birthCal.get(Calendar.DAY_OF_MONTH);
                if (nowDayOfYear < birthDayOfYear) {//当前日期在生日之前，年龄减一
                    age = age - 1;
                }
            }
        }
        return age;
    }

    /**
     * Input is the end time in epoch seconds. The remaining span is split into days, hours and
     * minutes, each truncated. Days and minutes are padded to two digits and hours are not.
     * Example: one day and five minutes left gives "01天0小时05分". A span under a minute, or an
     * overdue span of under a minute, gives 不到一分钟. An overdue span of a minute or more makes the
     * fields zero or negative and returns an empty string.
     */
    public static String formatCountdown(long endingTimeSeconds) {
        StringBuffer timeSb = new StringBuffer();
        long endingTime = new Date(endingTimeSeconds * 1000).getTime();
        long diff = endingTime - System.currentTimeMillis();
        long oneSecond = 1000;
        long oneMinute = oneSecond * 60;
        long oneHour = oneMinute * 60;
        long oneDay = oneHour * 24;
        long day = diff / oneDay;
        long hour = diff / oneHour - day * 24;
        long minute = diff / oneMinute - day * 24 * 60 - hour * 60;
        long second = diff / oneSecond - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60;
        long millisecond = diff - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - minute * 60 * 1000 - second * 1000;
        if (day > 0) {
            if (day < 10) {
                timeSb.append(0);
            }
            timeSb.append(day).append("天");
        }
        // Shows 0小时 only when whole days are followed by nonzero minutes, so no gap appears
        // between 天 and 分.
        if (hour > 0 || (hour == 0 && day > 0 && minute > 0)) {
            timeSb.append(hour).append("小时");
        }
        if (minute > 0) {
            if (minute < 10) {
                timeSb.append(0);
            }
            timeSb.append(minute).append("分");
        }
        if (day == 0 && hour == 0 && minute == 0) {
            timeSb.append("不到一分钟");
        }
        return timeSb.length() == 0 ? "" : timeSb.toString();
    }

    /**
     * Pads hours below 10: 9 gives "09:00".
     */
    public static String formatHourOClock(int time) {
        StringBuffer timeSb = new StringBuffer();
        if (time < 10) {
            timeSb.append(0);
        }
        timeSb.append(time).append(":00");
        return timeSb.toString();
    }

    /**
     * times is a comma list of day codes, with 1 for Monday through 7 for Sunday as
     * toChineseWeekday maps them. Exactly "6,7" gives 周末, exactly "1,2,3,4,5" gives 工作日, and any
     * seven entries give 每天 whatever their values. Other lists are joined with 、 after 每周.
     * Matching depends on order, so "7,6" is not 周末.
     */
    public static String formatRepeatDays(String times) {
        StringBuffer timeSb = new StringBuffer();
        String[] weekdays = times.split(",");
        switch (weekdays.length) {
            case 2:
                if (weekdays[0].equals("6") && weekdays[1].equals("7")) {
                    timeSb.append("周末");
                } else {
                    timeSb.append("每周").append(toChineseWeekday(weekdays[0])).append("、").append(toChineseWeekday(weekdays[1]));
                }
                break;
            case 5:
            case 6:
                // The length check is needed because lists of five and six entries share this
                // case.
                if (weekdays.length == 5 && weekdays[0].equals("1") && weekdays[1].equals("2") && weekdays[2].equals("3") && weekdays[3].equals("4") && weekdays[4].equals("5")) {
                    timeSb.append("工作日");
                } else {
                    timeSb.append("每周").append(joinWeekdayNames(weekdays));
                }
                break;
            case 7:
                timeSb.append("每天");
                break;
            default:
                timeSb.append("每周").append(joinWeekdayNames(weekdays));
                break;
        }
        return timeSb.toString();
    }

    /**
     * Puts 、 before every name and then removes the first character. split always returns at least
     * one element, so the deleted character is always that first 、.
     */
    private static String joinWeekdayNames(String[] weekdays) {
        StringBuffer timeSb = new StringBuffer();
        for (String weekday : weekdays) {
            timeSb.append("、").append(toChineseWeekday(weekday));
        }
        timeSb.deleteCharAt(0);
        return timeSb.toString();
    }

    /**
     * Codes outside 1..7 are returned unchanged. Non-numeric text, including an empty string,
     * throws NumberFormatException from Integer.valueOf.
     */
    private static String toChineseWeekday(String weekday) {
        int day = Integer.valueOf(weekday);
        switch (day) {
            case 1:
                weekday = "一";
                break;
            case 2:
                weekday = "二";
                break;
            case 3:
                weekday = "三";
                break;
            case 4:
                weekday = "四";
                break;
            case 5:
                weekday = "五";
                break;
            case 6:
                weekday = "六";
                break;
            case 7:
                weekday = "日";
                break;
            default:
                break;
        }
        return weekday;
    }

    /**
     * Hours go through formatHourOClock. An end at or before the start is read as the next day: 22
     * and 6 give "22:00~次日06:00", and equal hours also get 次日.
     */
    public static String formatTimeRange(int start, int end) {
        StringBuffer timeSb = new StringBuffer();
        String from = formatHourOClock(start);
        String to = formatHourOClock(end);
        timeSb.append(from);
        if (end <= start) {
            timeSb.append("~次日");
        } else {
            timeSb.append("~");
        }
        timeSb.append(to);
        return timeSb.toString();
    }

    /**
     * Turns Calendar's Sunday-first DAY_OF_WEEK into the 1 to 7 Monday-first codes that
     * formatRepeatDays reads, so Sunday gives "7".
     */
    public static String getTodayWeekdayCode() {
        Date nowDate = new Date();
        String[] weekDays = {"7", "1", "2", "3", "4", "5", "6"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(nowDate);
        int index = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return weekDays[index >= 0 ? index : 0];
    }

    /**
     * Minutes become the decimal part, not a fraction of an hour: 14:05 gives 14.05 and 14:30
     * gives 14.3.
     */
    public static float getCurrentHourFloat() {
        String time = new SimpleDateFormat("HH.mm").format(new Date());
        return Float.parseFloat(time);
    }

    /**
     * The value is treated as seconds despite the parameter name, and whole hours are dropped:
     * 3725 gives "02:05".
     */
    public static String formatMinuteSecond(long milliSeconds) {
        String elapsedStr = "";
        long second = milliSeconds % 60;
        long minute = milliSeconds / 60 % 60;
        if (minute < 10) {
            elapsedStr += "" + "0" + minute + ":";
        } else {
            elapsedStr += "" + minute + ":";
        }
        if (second < 10) {
            elapsedStr += "0" + second;
        } else {
            elapsedStr += second;
        }

        return elapsedStr;
    }

    /**
     * Calls alternate. When the set is empty, the current time is recorded. When it holds one
     * entry, a Toast shows the milliseconds since that entry and the set is cleared. The loop just
     * reads the single stored value.
     */
    public static void showRoomEnterTime(Context context) {
        long currTimestamp = System.currentTimeMillis();
        if (enterTimestamps.size() == 1) {
            Long timestamp = 0l;
            Iterator<Long> iterator = enterTimestamps.iterator();
            while (iterator.hasNext()) {
                timestamp = iterator.next();
            }
            Toast.makeText(context, "进入房间时间：" + (currTimestamp - timestamp) + "ms", Toast.LENGTH_SHORT).show();
            enterTimestamps.clear();
        } else if (enterTimestamps.size() == 0) {
            enterTimestamps.add(System.currentTimeMillis());
        }
    }

    /**
     * Drops any pending start time, so the next showRoomEnterTime call begins a new measurement.
     */
    public static void clearEnterTimestamps() {
        enterTimestamps.clear();
    }

}
