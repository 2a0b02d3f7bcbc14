// Small working replacement of the PictureSelector library (com.luck.picture.lib) for this app,
// written from its callers (the project's own com.luck.picture files and the screens that pick,
// compress and publish pictures): formats a duration for display.
package com.luck.picture.lib.tools;

import java.util.Locale;

public final class DateUtils {

    private DateUtils() {
    }

    /** Milliseconds as "mm:ss" (minutes are not capped). */
    public static String parseToTime(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
