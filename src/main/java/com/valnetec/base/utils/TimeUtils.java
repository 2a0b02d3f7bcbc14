package com.valnetec.base.utils;

import java.text.DateFormat;
import java.util.Date;

/**
 * Time formatting helpers of the libraries.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    /** The time in milliseconds as text in the given format. */
    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }
}
