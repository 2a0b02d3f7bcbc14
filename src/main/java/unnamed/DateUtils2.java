/*
 * Static helpers that turn millisecond or second timestamps into Chinese-labelled date, time,
 * relative-time, countdown and weekday strings, parse a few fixed patterns back to milliseconds,
 * and compare timestamps with the current clock by day, week, month and year. The relative
 * formatters (formatFriendlyTime, formatSmartDate, formatRelativeOrDate, formatConversationDate,
 * formatDayLabel) first classify a time with the predicates isRecent, isYesterday/isPreviousDay,
 * isToday, isSameWeek and isSameYear, then hand it to a pattern formatter. Many methods treat a
 * 10-digit value as seconds and multiply it by 1000, so inputs are expected to be either seconds
 * near the present or milliseconds. The formatters build a new SimpleDateFormat on each call, in
 * the default time zone, and all but formatWithLocale use the default locale. The one piece of
 * shared state is the tap set used by recordTap and clearTaps.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;

/**
 * 对日期和时间进行处理的工具类
 * Provides general purpose methods for handling date and time related tasks.
 */
public class DateUtils2 {

    /**
     * 把秒数格式化为 HH:mm:ss，不足一小时为 mm:ss
     */
    public static String formatDuration(long duration) {
        // Input is whole seconds. For example, 3725 gives second 5, temp 62, minute 2 and hour 1,
        // so the result is "01:02:05". For 125 the hour is 0 and the hour part is dropped, giving
        // "02:05". Hours above 99 print in full, so 360000 gives "100:00:00".
        long second = duration % 60;
        long temp = duration / 60;
        long minute = temp % 60;
        long hour = temp / 60;
        String Duration = "";
        Duration += hour > 0 ? (hour < 10 ? "0" + hour + ":" : hour + ":") : "";
        Duration += (minute < 10 ? "0" + minute + ":" : minute + ":");
        Duration += (second < 10 ? "0" + second : second);
        return Duration;
    }

    /**
     * 根据日期格式化时间
     *
     * @param time(秒)
     * @return
     */
    public static String formatRelativeTime(long time) {
        // This "刚刚" (just now) default is what the method returns if a parse below fails. The
        // input is in seconds and is scaled to milliseconds on the next line.
        String relativetime = "刚刚";
        time = time * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sdf2 = new SimpleDateFormat("昨天 HH:mm");
        SimpleDateFormat sdf3 = new SimpleDateFormat("M-d HH:mm");
        SimpleDateFormat sdf4 = new SimpleDateFormat("yy-M-d HH:mm");
        long nowTime = System.currentTimeMillis();
        try {
            // Formatting now as yyyy-MM-dd and parsing the text back yields local midnight today.
            // The yyyy round trip likewise yields midnight at the start of this year. These two
            // instants are the bucket boundaries below.
            Date dt = sdf.parse(sdf.format(new Date(nowTime)));
            Date dtYear = sdfYear.parse(sdfYear.format(new Date(nowTime)));
            // The buckets are checked in this order. A time not earlier than now gives "刚刚". A
            // time after today's midnight gives HH:mm. A time in the 24 hours before that midnight
            // gives "昨天 HH:mm" (yesterday). A time after the start of the year gives M-d HH:mm.
            // Anything older gives yy-M-d HH:mm. For example, 09:30 yesterday lands in the third
            // branch and prints "昨天 09:30".
            if (time >= nowTime) {
                relativetime = "刚刚";
            } else if (time > dt.getTime()) {
                relativetime = sdf1.format(new Date(time));
            } else if (time > (dt.getTime() - (1000 * 60 * 60 * 24))) {
                relativetime = sdf2.format(new Date(time));
            } else if (time > dtYear.getTime()) {
                relativetime = sdf3.format(new Date(time));
            } else {
                relativetime = sdf4.format(new Date(time));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return relativetime;
    }

    /**
     * 时间戳转化为友好显示时间
     * @param time
     * @return
     */
    public static String formatRelativeTimeFromSeconds(long time){
        String relativetime = "刚刚";

        // Scales seconds to milliseconds and delegates to formatFriendlyTime. Because time is a
        // long, the multiplication is done in long arithmetic.
        relativetime = DateUtils2.formatFriendlyTime(1000 * time);
        return relativetime;
    }
    /**
     * 相对时间日期格式化,当天显示相对时间，昨天显示：昨天 HH:mm，今年显示：MM-dd HH:mm，非今年显示：yyyy-MM-dd HH:mm
     */
    public static String formatFriendlyTime(long time) {
        // Input is milliseconds. Times on the same day as now, per isRecent, are shown relative to
        // now. Other times get absolute forms for yesterday, for this year and for earlier years.
        long now = getCurrentMillis();
        String friendlyTime = "";
        long diff = now - time;
        // A same-day time that is later than now has a negative diff, so it falls into the first
        // branch and shows "刚刚".
        if (isRecent(time)) {
            // For example, a diff of 150000 ms is under an hour and gives 150000 / 60000 = 2, so
            // "2分钟前" (2 minutes ago). A diff of 7200000 ms gives 7200000 / 3600000 = 2, so "2小时前"
            // (2 hours ago).
            if (diff < 60 * 1000) {
                friendlyTime = "刚刚";
            } else if (diff < 60 * 60 * 1000) {
                int minutes = (int) Math.floor(diff / (60 * 1000));
                friendlyTime = minutes + "分钟前";
            } else if (diff < 24 * 60 * 60 * 1000f) {
                int hours = (int) Math.floor(diff / (60 * 60 * 1000f));
                friendlyTime = hours + "小时前";
            }
        } else {
            // Here the previous calendar day, judged by isPreviousDay's midnight window, gives "昨天
            // HH:mm". Times from this year go to formatDateTimeShort (MM-dd HH:mm), and older ones
            // go to formatDateTime (yyyy-MM-dd HH:mm).
            if (isYesterday(time)) {
                friendlyTime = "昨天 " + formatTime(time);
            } else {
                if (isSameYear(time)) {
                    friendlyTime = formatDateTimeShort(time);
                } else {
                    friendlyTime = formatDateTime(time);
                }
            }

        }
        return friendlyTime;
    }

    /**
     * 计算是不是在2天内,输入秒
     * @param time
     * @return
     */
    public static boolean isWithinTwoDays(long time) {
        // Input is seconds. With 0, diff is the gap between two clock reads taken moments apart,
        // so it is about zero and the result is true. Otherwise diff is the target minus now. Any
        // past time (negative diff) and any time up to 48 hours ahead give true. Three days ahead
        // gives 259200000, which exceeds 172800000, so the result is false.
        long diff = 0;
        if (time == 0) {
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            diff = new Date().getTime() - date.getTime();
        } else {
            diff = 1000 * time - System.currentTimeMillis();
        }
        if (diff <= (2 * 24 * 60 * 60 * 1000)) {
            return true;
        }
        return false;
    }


    /**
     * Calendar.getInstance is initialised to the current time, so this returns now in epoch
     * milliseconds. It is the "now" used by the relative formatters.
     */
    public static long getCurrentMillis() {
        Calendar cal = Calendar.getInstance();
        return cal.getTimeInMillis();
    }

    /**
     * DateFormat.format accepts the boxed long as a Number of epoch milliseconds. The result is
     * 24-hour HH:mm in the default time zone.
     */
    public static String formatTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(time);
    }

    public static String formatDateSlash(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(time);
    }

    /**
     * The pattern may be any SimpleDateFormat pattern. An invalid pattern throws
     * IllegalArgumentException from the constructor.
     */
    public static String formatWithPattern(long time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(time);
    }

    /**
     * 获取当前日期时间,格式为yyyy/MM/dd
     *
     * @return 当前日期时间字符串
     */
    public static String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String time = sdf.format(System.currentTimeMillis());
        return time;

    }

    /**
     * 格式化日期时间,输出格式为:月-日 小时:分钟
     *
     * @param time
     * @return
     */
    public static String formatDateTimeShort(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        return sdf.format(time);
    }

    /**
     * 格式化为 MM-dd
     * @param time
     * @return
     */
    public static String formatMonthDay(long time){
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        return sdf.format(time);
    }

    public static String formatDate(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(time);
    }

    /**
     * Gives a Chinese year-month-day form with the month and day zero-padded to two digits.
     */
    public static String formatDateChinese(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
        return df.format(time);
    }

    /**
     * Hour of day from 00 to 23 in the default zone, as two-digit text.
     */
    public static String formatHour(long time){
        SimpleDateFormat df = new SimpleDateFormat("HH");
        return df.format(time);
    }

    /**
     * Minute of the hour from 00 to 59, as two-digit text.
     */
    public static String formatMinute(long time){
        SimpleDateFormat df = new SimpleDateFormat("mm");
        return df.format(time);
    }

    public static String formatHourMinute(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(time);
    }

    /**
     * yyyy-MM-dd HH:mm
     * @param time 秒或毫秒
     * @return
     */
    public static String formatDateTime(long time) {
        // A value with exactly 10 digits is read as seconds and scaled to milliseconds; any other
        // length is used as milliseconds. Ten digits covers second counts from 1000000000 to
        // 9999999999, while present-day millisecond values have 13 digits.
        if(String.valueOf(time).length()==10){
            time *= 1000;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time);
    }

    /**
     * yyyy.MM.dd
     *
     * @param time
     * @return
     */
    public static String formatDateDot(long time) {
        // Uses the same seconds-or-milliseconds rule as formatDateTime before formatting.
        if(String.valueOf(time).length()==10){
            time *= 1000;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(time);
    }

    /**
     * 解析日期时间字符串,格式为：yyyy/MM/dd 即2012/03/12
     *
     * @param dateTimeStr 日期时间字符串
     * @return
     */
    public static long parseSlashDate(String dateTimeStr) {

        // If the parse fails, the stack trace is printed and date keeps its initial value, the
        // current time, so a bad string returns now instead of throwing. A successful parse gives
        // local midnight of that day. The Calendar round trip returns the same instant as
        // date.getTime().
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date date = Calendar.getInstance().getTime();
        try {
            date = sdf.parse(dateTimeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.getTimeInMillis();
    }

    public static long parseDateTimeToMillis(String dateTimeStr) {

        // Has the same fallback as parseSlashDate: text that does not parse as yyyy-MM-dd HH:mm
        // yields the current time in milliseconds. Parsed text is read in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = Calendar.getInstance().getTime();
        try {
            date = sdf.parse(dateTimeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.getTimeInMillis();
    }

    /**
     * 格式化时间戳,输出格式为:2011-11-19 14:20:18
     *
     * @param time
     * @return
     */
    public static String formatTimestampString(String time) {
        // The string must be a decimal count of milliseconds. Long.valueOf throws
        // NumberFormatException for anything else, including null.
        SimpleDateFormat df3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
        long lcc_time = Long.valueOf(time);
        return df3.format(new Date(lcc_time));
    }

    public static String formatWithLocale(long unixTime, String pattern) {
        // Locale.CHINA makes text fields such as weekday or month names come out in Chinese. An
        // exception thrown while formatting inside the try gives an empty string. The constructor
        // sits before the try, so an invalid pattern is thrown from there.
        DateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        String date = "";
        try {
            date = sdf.format(new Date(unixTime));
        } catch (Exception ex) {

        }
        return date;
    }

    /**
     * 解析时间字符串到时间戳字符串
     *
     * @param time
     * @return
     */
    public static String parseTimestampToString(String time)
            throws ParseException {
        // Parses yyyy-MM-dd HH:mm:ss in the default zone and returns the epoch milliseconds as
        // decimal text. Unlike parseDateTimeToMillis, a bad string passes ParseException to the
        // caller.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = format.parse(time);
        long l = d.getTime();
        return String.valueOf(l);
    }

    /**
     * 获取当前系统的日期
     *
     * @return
     */
    public static String getCurrentDateParts() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added; no field is zero-padded.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        return year + "-" + month + "-" + day;
    }

    /**
     * Returns the four-digit year of a millisecond timestamp in the default zone.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatYear(long unixTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        return sdf.format(unixTime);
    }

    /**
     * Returns the day of month in the default zone. It formats the time as two-digit dd text and
     * passes that text, with 0, to NumberFormatter.parseInt. isDifferentDay compares these values.
     */
    @SuppressLint("SimpleDateFormat")
    public static int getDayOfMonth(long unixTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        return NumberFormatter.parseInt(sdf.format(unixTime), 0);
    }


    /**
     * cur 是否在 pre 所在日期的前一天
     * @param pre
     * @param cur
     * @return
     */
    public static boolean isPreviousDay(long pre, long cur) {
        // Both arguments are milliseconds. For example, pre at 10:00 today makes dt today's
        // midnight. Then cur at 23:59 yesterday passes, but cur at 00:00 today fails because the
        // upper bound is exclusive. A parse failure gives false.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Cuts pre down to local midnight of its day; cur counts only if it lies at or after
            // that midnight minus 24 hours and before that midnight.
            Date dt = sdf1.parse(sdf1.format(new Date(pre)));
            if (cur < dt.getTime() && cur >= dt.getTime() - 24 * 3600 * 1000) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
    public static boolean isYesterday(long time){
        // Uses the current clock as pre, so this is true when time falls on the calendar day
        // before now.
        return isPreviousDay(System.currentTimeMillis(),time);
    }


    /**
     *
     * 格式化时间(相对时间日期格式化),输入时间戳秒或毫秒
     * 当天：显示HH:mm
     * 昨天：显示昨天
     * 今年：显示MM-dd
     * 其他：显示yyyy-MM-dd
     */
    public static String formatSmartDate(long time){
        // A value of 0 is treated as no value and gives an empty string before any seconds scaling
        // happens.
        if(time==0){
            return "";
        }
        if(String.valueOf(time).length()==10){
            time *= 1000;
        }
        String smartTime ;
        // A same-day time shows HH:mm. The previous day shows the bare word "昨天" with no time,
        // because that pattern contains no pattern letters. Times from this year show MM-dd, and
        // older times show yyyy-MM-dd.
        if (isRecent(time)) {
            // 当天内
            smartTime = new SimpleDateFormat("HH:mm").format(new Date(time));
        }else if(isYesterday(time)){
            // 昨天
            smartTime=new SimpleDateFormat("昨天").format(new Date(time));
        }else if(isSameYear(time)){
            // 同一年
            smartTime=new SimpleDateFormat("MM-dd").format(new Date(time));
        }else {
            smartTime=new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
        }
        return smartTime;
    }

    /**
     * 相对时间或者日期格式化
     * 一分钟以内：刚刚
     * 时间一小时以内：相对分钟（xx分钟前）
     * 当天其他时间：显示相对小时（xx小时前）
     * 昨天显示：昨天 HH:mm
     * 今年的日期显示：MM-dd HH:mm
     * 非今年的日期显示：yyyy-MM-dd HH:mm
     * 参数输入时间戳秒或毫秒
     */
    public static String formatRelativeOrDate(long time){
        // A value of 0 yields an empty string. A 10-digit value is read as seconds.
        if(time==0){
            return "";
        }
        if(String.valueOf(time).length()==10){
            time *= 1000;
        }
        String smartTime ;
        long now = getCurrentMillis();
        long diff = now - time;
        // For example, with now at 15:00 and time at 12:20 on the same day, diff is 9600000 ms,
        // which is past an hour. floor(9600000 / 3600000.0) = 2, so the result is "2小时前". A
        // same-day future time has a negative diff and shows "刚刚".
        if (isRecent(time)) {
            if (diff < 60 * 1000) {
                smartTime = "刚刚";
            } else if (diff < 60 * 60 * 1000) {
                int minutes = (int) Math.floor(diff / (60 * 1000));
                smartTime = minutes + "分钟前";
            } else if (diff < 24 * 60 * 60 * 1000f) {
                int hours = (int) Math.floor(diff / (60 * 60 * 1000f));
                smartTime = hours + "小时前";
            } else {
                int hours = (int) Math.floor(diff / (60 * 60 * 1000f));
                smartTime = hours + "小时前";
            }
        }else if(isYesterday(time)){
            // 昨天
            smartTime=new SimpleDateFormat("昨天 HH:mm").format(new Date(time));
        }else if(isSameYear(time)){
            // 同一年
            smartTime=new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
        }else {
            smartTime=new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
        }
        return smartTime;
    }

    /**
     * 会话列表日期格式化,输入毫秒
     * 当天：HH:mm
     * 昨天：昨天
     * 本周：星期几
     * 其他：MM月dd日
     */
    public static String formatConversationDate(long time){
        // 当天返回 formatTime-》xx:xx
        if(isRecent(time)){
            return formatTime(time);
        }else if(isPreviousDay(getCurrentMillis(),time)){
            // Input is milliseconds. The checks run in order, so a time from yesterday that is
            // also in the current week shows "昨天", not a weekday. Earlier days of this week get
            // getWeekdayName, and any other time gets MM月dd日.
            return "昨天";
        }else if(isSameWeek(time)){
            return getWeekdayName(time);
        }else{
            return formatWithPattern(time,"MM月dd日");
        }
    }

    /** 是否与当前时间在同一周*/
    public static boolean isSameWeek(long time){
        // A value of 0 is treated as no value. Otherwise the week-of-year number and the calendar
        // year of now and of time must both match. Week boundaries follow the default locale's
        // first-day-of-week and minimal-days settings.
        if (time==0)
            return false;

        boolean same = false;

        Calendar calendar = Calendar.getInstance();
        Calendar oldCalendar = Calendar.getInstance();
        calendar.setTime(new Date());
        oldCalendar.setTime(new Date(time));

        if (calendar.get(Calendar.WEEK_OF_YEAR) == oldCalendar.get(Calendar.WEEK_OF_YEAR)
                && calendar.get(Calendar.YEAR) == oldCalendar.get(Calendar.YEAR)) {
            same = true;
        }
        return same;
    }

    /**
     * 输入时间戳毫秒
     * @param time
     * @return
     */
    public static String getWeekdayName(long time){
        Date date = new Date(time);
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7. Subtracting 1 therefore indexes the
        // array with Sunday, "星期日", at 0.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if(w<0){
            w = 0;
        }
        return weekDays[w];
    }

    /**
     * True when t2 is on the same day as now according to isDifferentDay, whether t2 is earlier or
     * later than now.
     */
    public static boolean isRecent(long t2) {
        long t1 = getCurrentMillis();
        return !isDifferentDay(t1,t2);
    }

    /**
     * 两个时间是否不在同一天,输入毫秒
     *
     * @param t1
     * @param t2
     * @return
     */
    public static boolean isDifferentDay(long t1, long t2) {
        // Swapping the pair first makes t1 - t2 non-negative. Two times count as the same day only
        // if they are at most 24 hours apart and share a day of month. For example, 23:00 and
        // 01:00 two hours later have different days of month, so they are different days. 08:00
        // and 20:00 on one day are the same day.
        if (t1 < t2) {
            long tmp = t1;
            t1 = t2;
            t2 = tmp;
        }
        return ((t1 - t2 > 24 * 60 * 60 * 1000f) || getDayOfMonth(t1) != getDayOfMonth(t2)) ? true
                : false;
    }

    /**
     * Input is milliseconds and is cut to whole seconds. The MessageFormat pattern pads minutes
     * and seconds to two digits, so 125000 ms becomes 125 s and "02:05". Minutes do not wrap at
     * 60, so 3725000 ms gives "62:05". If formatting throws, "00:00" is returned.
     */
    public static String formatMinutesSeconds(long time) {
        //ms to s
        time = time / 1000;
        String value = "00:00";
        try {

            value = MessageFormat.format("{0,number,00}:{1,number,00}", time / 60, time % 60);
        } catch (Exception ex) {
        }
        return value;
    }

    /**
     * 获取两个时间戳的绝对值
     * @param time1
     * @param time2
     * @return
     */
    public static long getAbsoluteDifference(long time1, long time2){
        //绝对值：非负数
        return Math.abs(time1-time2);
    }

    /**
     * Builds a default-locale SimpleDateFormat; formatDateWithPattern calls it.
     */
    private static final DateFormat createFormat(String format) {
        return new SimpleDateFormat(format);
    }

    /**
     * 当天返回HH:mm，昨天返回“昨天 HH:mm”，今年返回MM-dd HH:mm，否则返回yyyy-MM-dd HH:mm
     * @param time 秒或毫秒
     * @return
     */
    public static String formatSmartTimeOfDay(long time){
        // Here today and yesterday are judged by calendar fields through isToday and
        // isYesterdayDate. formatFriendlyTime instead uses isRecent and isPreviousDay.
        if(String.valueOf(time).length()==10){
            time = time * 1000;
        }
        String dateStr="";
        if(isToday(time)){
            dateStr=new SimpleDateFormat(("HH:mm")).format(new Date(time));
        }else if(isYesterdayDate(time)){
            dateStr= new SimpleDateFormat("昨天 HH:mm").format(new Date(time));
        }else if(isSameYear(time)){
            dateStr = new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
        }else{
            dateStr=new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
        }
        return dateStr;
    }

    /**
     * Compares the year and the day of year of the target with those of now in the default zone.
     * Both must match, so the same day of year in another year is not today.
     */
    public static boolean isToday(long date) {
        boolean b = false;
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(System.currentTimeMillis()));
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(new Date(date));

        if (targetCalendar.get(Calendar.YEAR) == c.get(Calendar.YEAR))
            if (targetCalendar.get(Calendar.DAY_OF_YEAR) - c.get(Calendar.DAY_OF_YEAR) == 0)
                b = true;
        return b;
    }

    /**
     * Moves a second calendar for now back one day with Calendar.add, which rolls back across
     * month and year ends. Then it compares year and day of year.
     */
    public static boolean isYesterdayDate(long date) {
        boolean b = false;
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(System.currentTimeMillis()));
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(new Date(date));
        c.add(Calendar.DAY_OF_YEAR, -1);
        if (targetCalendar.get(Calendar.YEAR) == c.get(Calendar.YEAR)) {
            // Year and day of year are compared against the day before today, so the last day of
            // the previous year counts on January 1.
            if (targetCalendar.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR)) {
                b = true;
            }
        }
        return b;
    }

    /**
     * 传入的时间是否是今年
     * @param date 毫秒
     * @return
     */
    public static boolean isSameYear(long date) {
        // Input is milliseconds and is not scaled from seconds. Only the YEAR field is compared
        // with now's, in the default zone.
        boolean b = false;
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(System.currentTimeMillis()));
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(new Date(date));

        if (targetCalendar.get(Calendar.YEAR) == c.get(Calendar.YEAR)){
            b = true;
        }
        return b;
    }

    /**
     * 是否是同一个月
     * @param now
     * @param time
     * @return
     */
    public static boolean isSameMonth(long now,long time){
        // The multiplications use 1000L, so the seconds-to-milliseconds conversion runs in long
        // arithmetic.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(now * 1000L));
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(new Date(time * 1000L));
        // Year and month are compared; both inputs are in seconds.
        return c.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)
                && c.get(Calendar.MONTH) == targetCalendar.get(Calendar.MONTH);
    }
    /**
     * 是否是同一个月
     * @param now
     * @param time
     * @return
     */
    public static boolean isSameMonthInSeconds(long now,long time){
        // Has the same body as isSameMonth: both arguments are in seconds, and the result is true
        // when year and month are equal.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(now * 1000L));
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(new Date(time * 1000L));
        return c.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)
                && c.get(Calendar.MONTH) == targetCalendar.get(Calendar.MONTH);
    }

    /**
     * 获取当前时间 格式 yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static String getCurrentDateTime(){
      return   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String getCurrentDateTimeWithSeparator(){
        // Like getCurrentDateTime, but with a double hyphen between the date and the time.
        return   new SimpleDateFormat("yyyy-MM-dd--HH:mm:ss").format(new Date());
    }

    /**
     * Formats a Date as yyyy-MM-dd in the default zone.
     */
    public static String formatDateValue(Date date) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        return fmt.format(date);
    }

    /**
     * 获取年龄
     * @param birthDate
     * @return
     */
    public static int getAge(Date birthDate) {
        int age = 0;
        Calendar born = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        if (birthDate != null) {
            now.setTime(new Date());
            born.setTime(birthDate);
            if (born.after(now)) {
                return age;
            } else {
                age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
                // Month * 100 + day packs both fields into one comparable number. For example,
                // month index 6 with day 15 gives 615, and month index 5 with day 20 gives 520.
                // Because a day is at most 31, the month always decides the order first.
                int nowDayOfYear = now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH);
                int bornDayOfYear = born.get(Calendar.MONTH) * 100 + born.get(Calendar.DAY_OF_MONTH);
                // One year is taken off until this year's month and day reach the birth month and
                // day; a null or future birth date gives 0.
                if (nowDayOfYear < bornDayOfYear) {
                    age -= 1;
                }
            }
        }
        return age;
    }

    /**
     * 格式化倒计时
     * @param timestamp,second
     * @return
     */
    public static String formatCountdown(long timestamp){
        // Input is the end time in seconds. diff is the remaining milliseconds, split into whole
        // days, hours within the day and minutes within the hour. One day, 3 hours and 5 minutes
        // left gives "01天3小时05分". One day, 0 hours and 5 minutes keeps the zero and gives
        // "01天0小时05分". Under one minute gives "不到一分钟". An end time a minute or more in the past
        // leaves every part zero or negative, nothing is appended, and "" is returned.
        StringBuffer sb = new StringBuffer();
        Date endDate = new Date(timestamp * 1000);
        Date now = new Date();
        long diff = endDate.getTime() - now.getTime();
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff / (1000 * 60 * 60) - days * 24);
        long minutes = (diff / (1000 * 60) - days * 24 * 60 - hours * 60);
        long second1 = (diff / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60);
        second1 = (diff - second1 * 1000 - minutes * 1000 * 60 - hours * 1000
                * 60 * 60 - days * 1000 * 60 * 60 * 24);// 毫秒

        if (days > 0) {
            if (days < 10)
                sb.append(0);
            sb.append(days);
            sb.append("天");
        }
        if (hours > 0 || (hours == 0 && days > 0 && minutes > 0)) {
            sb.append(hours);
            sb.append("小时");
        }
        if (minutes > 0) {
            if (minutes < 10)
                sb.append(0);
            sb.append(minutes);
            sb.append("分");
        }
        if (days == 0 && hours == 0 && minutes == 0)
            sb.append("不到一分钟");
        if (sb.length() == 0) {
            // 这样子使用的话 外层要判断了 空
            return "";
        }
        return sb.toString();
    }



    /**
     * 格式化大概剩余时间示意
     *
     * @param timestamp 秒的时间戳
     * @return
     */
    public static String formatRemainingcoarse(long timestamp) {
        // Shows only the largest unit: whole days when at least one day remains, otherwise whole
        // hours, otherwise "不足一小时" (less than an hour). For a past end time, integer division
        // keeps days and hours at zero or below, so it also gets "不足一小时".
        StringBuffer sb = new StringBuffer();
        Date endDate = new Date(timestamp * 1000);
        Date now = new Date();

        long diff = endDate.getTime() - now.getTime();
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff / (1000 * 60 * 60) - days * 24);
        long minutes = (diff / (1000 * 60) - days * 24 * 60 - hours * 60);
        if (days > 0) {
            sb.append(days);
            sb.append("天");
        } else if (hours > 0) {
            sb.append(hours);
            sb.append("小时");
        } else {
            sb.append("不足一小时");
        }
        return sb.toString();

    }

    /**
     * 格式化小时显示.
     *
     * @param hourOfDay
     * @return
     */
    public static String formatHourOfDay(int hourOfDay) {
        // Pads single-digit hours with a zero: 9 gives "09:00" and 14 gives "14:00".
        StringBuffer hour = new StringBuffer();
        if (hourOfDay < 10) {
            hour.append(0);
        }
        hour.append(hourOfDay).append(":00");
        return hour.toString();
    }


    /**
     * 格式化重复天(一周中的某几天)。<br>
     * 例如。1,3,5,7 表示星期一、星期三、星期五、星期日。
     *
     * @param repeatStr
     * @return
     */
    public static String formatRepeatDays(String repeatStr) {
        // Input is comma-separated day numbers, 1 for Monday through 7 for Sunday. Seven entries
        // give "每天" (every day) whatever their values. "6,7" gives "周末" (weekend), and exactly
        // "1,2,3,4,5" gives "工作日" (workdays). Other lists give "每周" followed by Chinese numerals
        // joined with "、", so "1,3" gives "每周一、三".
        StringBuffer repeat = new StringBuffer();
        String[] ts = repeatStr.split(",");
        switch (ts.length) {
            case 7: {
                repeat.append("每天");
                break;
            }
            case 2: {
                if (ts[0].equals("6") && ts[1].equals("7")) {
                    repeat.append("周末");
                } else {
                    repeat.append("每周")
                            .append(toChineseWeekNumber(ts[0]))
                            .append("、")
                            .append(toChineseWeekNumber(ts[1]));
                }
                break;
            }
            case 5:
            case 6: {
                if (ts.length == 5 && ts[0].equals("1") && ts[1].equals("2")
                        && ts[2].equals("3") && ts[3].equals("4")
                        && ts[4].equals("5")) {
                    repeat.append("工作日");
                } else {
                    repeat.append("每周").append(joinWeekdays(ts));
                }
                break;
            }
            default: {
                repeat.append("每周").append(joinWeekdays(ts));
                break;
            }
        }

        return repeat.toString();
    }

    /**
     * Puts "、" before each item and then deletes the first character, which leaves separators only
     * between items.
     */
    private static String joinWeekdays(String[] ts) {
        StringBuffer repeat = new StringBuffer();
        for (String t : ts) {
            repeat.append("、").append(toChineseWeekNumber(t));
        }
        repeat.deleteCharAt(0);
        return repeat.toString();
    }

    private static String toChineseWeekNumber(String t) {
        // Maps 1 to 7 to the Chinese numerals 一 to 六 and 日 for Sunday. Other integers return the
        // input text unchanged. Non-numeric text throws NumberFormatException from
        // Integer.valueOf.
        switch (Integer.valueOf(t)) {
            case 1: {
                t = "一";
                break;
            }
            case 2: {
                t = "二";
                break;
            }
            case 3: {
                t = "三";
                break;
            }
            case 4: {
                t = "四";
                break;
            }
            case 5: {
                t = "五";
                break;
            }
            case 6: {
                t = "六";
                break;
            }
            case 7: {
                t = "日";
                break;
            }
        }
        return t;
    }

    /**
     * 格式化开始小时到结束小时.
     *
     * @param startHourOfDay
     * @param endHourOfDay
     * @return
     */
    public static String formatHourRange(int startHourOfDay, int endHourOfDay) {
        // An end hour not after the start is read as the next day. 22 and 6 give "22:00~次日06:00",
        // equal hours take the next-day form too, and 8 and 18 give "08:00~18:00".
        StringBuffer hour = new StringBuffer();

        String start = formatHourOfDay(startHourOfDay);
        String end = formatHourOfDay(endHourOfDay);

        hour.append(start);
        if (endHourOfDay <= startHourOfDay) {
            hour.append("~次日");
        } else {
            hour.append("~");
        }
        hour.append(end);
        return hour.toString();
    }

    /**
     * 获取当天星期几，星期一为1，星期天为7.
     *
     * @return
     */

    public static String getTodayWeekdayCode() {
        // The array is indexed by DAY_OF_WEEK minus 1, Sunday first. Sunday maps to "7" and Monday
        // to "1", which matches the day codes that formatRepeatDays reads.
        Date dateCur = new Date();
        String[] weekDays = {"7", "1", "2", "3", "4", "5", "6"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateCur);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekDays[w];
    }

    /**
     * 获取当前时间，格式为HH.mm，比如9点半返回9.3
     *
     * @return
     */

    public static float getCurrentHourFloat() {
        float f = 0;
        // The minutes become the digits after the decimal point, not a fraction of an hour. 09:30
        // gives "09.30", parsed as 9.3, and 09:05 gives 9.05. Because minutes stay below 60, the
        // values still sort in time order.
        String string = new SimpleDateFormat("HH.mm").format(new Date());
        f = Float.parseFloat(string);
        return f;
    }

    /**
     * 把秒数格式化为 mm:ss
     */
    public static String formatMinutesSecondsShort(long time) {
        // Input is seconds. Minutes wrap at 60, so hours are dropped: 3725 gives "02:05".
        long second = time % 60;
        long minute = time / 60 % 60;
        String value = "";
        value += (minute < 10 ? "0" + minute + ":" : minute + ":");
        value += (second < 10 ? "0" + second : second);
        return value;
    }

    /**
     * Static tap history shared by recordTap and clearTaps. A LinkedHashSet keeps insertion order,
     * and recordTap leaves at most one entry in it.
     */
    private static LinkedHashSet<Long> timestamps = new LinkedHashSet<Long>();

    /**
     * 记录连续点击
     * @param context
     */
    public static void recordTap(final Context context) {
        // With the set empty, this tap's time is stored. With one entry stored, the next call
        // reads that entry as the previous tap, takes the interval from it and empties the set.
        // Successive calls therefore alternate between the two branches.
        long thisClickTime = System.currentTimeMillis();
        if (timestamps.size() == 1) {
            Long lastClickTime = 0L;
            for (Long time : timestamps) {
                lastClickTime = time;
            }
            long interval = thisClickTime - lastClickTime;
            timestamps.clear();
        } else if (timestamps.size() == 0) {
            timestamps.add(System.currentTimeMillis());
        }
    }

    /**
     * Drops a pending tap, so the next recordTap stores a fresh first time.
     */
    public static void clearTaps(){
        timestamps.clear();
    }

    /**
     * 在时间戳上加一些分钟，输入秒，返回秒
     * @param timestamp
     * @param minutes
     * @return
     */

    public static long addMinutesToSeconds(long timestamp, int minutes) {
        // A 10-digit input is taken as seconds and scaled; any other length is used as
        // milliseconds. The result is seconds, truncated by the final division. For a seconds
        // input, adding 30 minutes returns the input plus 1800.
        long time =timestamp;
        if(String.valueOf(timestamp).length() == 10){
            time = timestamp * 1000;
        }
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(time);
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, minutes);
        Date endDate = calendar.getTime();
        return endDate.getTime()/ 1000;
    }

    /**
     *
     * @param timestamp
     * @param days
     * @return 格式化为 yyyy年M月d日
     */
    public static String addDaysFormatted(long timestamp, int days) {
        // Adding to DAY_OF_MONTH rolls over month and year ends. The month is shifted up from
        // Calendar's zero base, and the parts are unpadded, giving year年month月day日.
        long time =timestamp;
        if(String.valueOf(timestamp).length() == 10){
            time = timestamp * 1000;
        }
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(time);
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH,days);
        return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月"
                + calendar.get(Calendar.DAY_OF_MONTH) + "日";
    }

    /**
     *
     * @param timestamp0
     * @param days
     * @return 返回时间戳
     */
    public static Long addDaysMillis(long timestamp0, int days){
        // Uses the same seconds-or-milliseconds input rule but returns milliseconds. A negative
        // days count moves backwards.
        long time =timestamp0;
        if(String.valueOf(timestamp0).length() == 10){
            time = timestamp0 * 1000;
        }
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(time);
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH,days);
        return calendar.getTimeInMillis();
    }

    /**
     * 输入时间戳 秒 ，返回与当前时间之间的天数
     * @param timestamp
     * @return
     */
    public static int getDaysUntil(long timestamp){
        // Integer division truncates toward zero. 36 hours ahead gives 1, 23 hours ahead gives 0,
        // and 36 hours ago gives -1.
        Date date = new Date(timestamp * 1000);
        Date now = new Date();
        long diff = date.getTime() - now.getTime();
        long days = diff / (1000 * 60 * 60 * 24);
        return (int)days;
    }

    public static String formatDateWithPattern(Date date, String pattern){
        return createFormat(pattern).format(date);
    }

    /**
     * Checks today by calendar fields through isToday, and yesterday through isYesterday's
     * midnight window. Otherwise it shows MM-dd for this year and yyyy-MM-dd for other years, so a
     * future time on a later day falls through to the date forms.
     */
    public static String formatDayLabel(long timestamp){
        if(String.valueOf(timestamp).length()==10){
            timestamp = timestamp * 1000;
        }

        if (isToday(timestamp)) {
            return "今天";
        } else if (isYesterday(timestamp)) {
            return "昨天";
        } else if (isSameYear(timestamp)) {
            return formatMonthDay(timestamp);
        } else {
            return formatDate(timestamp);
        }
    }

    /**
     * The time left until deadline (a unix time in seconds) in its largest whole unit: "3天",
     * "5小时", "12分钟"; "0分钟" once it has passed.
     */
    public static String formatRemainingCoarse(long deadline) {
        // deadline is in seconds. Clamping at zero turns a deadline that has passed into "0分钟".
        // For example, 90000 seconds left is at least 86400, giving 90000 / 86400 = 1 and "1天".
        // 5400 gives "1小时", and 3599 gives "59分钟".
        long left = Math.max(0L, deadline - System.currentTimeMillis() / 1000L);
        if (left >= 24 * 3600L) {
            return left / (24 * 3600L) + "天";
        }
        if (left >= 3600L) {
            return left / 3600L + "小时";
        }
        return left / 60L + "分钟";
    }
}
