/*
 * Builds log file names and log entry text, and turns timestamps into text with a one-entry cache.
 * buildFileName and formatTime share one static Date, and the file uses two static
 * SimpleDateFormat instances and static cache fields. None of these is guarded by a lock.
 * LogOptions calls formatTime from its single executor thread.
 */
package app.log4;

import android.text.TextUtils;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogFormatter {

    private static final String LOG_SUFFIX = ".log";
    private static final String DATE_PATTERN = "yyyyMMdd";
    private static final String TIME_PATTERN = "MM-dd HH:mm:ss.SSS";
    private static final DateFormat timeFormat = new SimpleDateFormat(TIME_PATTERN, Locale
            .getDefault());
    private static long lastTime;
    private static String lastTimeText;
    private static final Date cachedDate = new Date();
    private static final DateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN, Locale
            .getDefault());


    /**
     * For a non-empty tag the result is the tag, an underscore, the current day as yyyyMMdd, then
     * ".log", e.g. tag "im" gives "im_" plus eight digits plus ".log"; a null or empty tag drops
     * both the tag and the underscore.
     */
    public static String buildFileName(String tag) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(tag)) {
            sb.append(tag);
            sb.append('_');
        }
        cachedDate.setTime(System.currentTimeMillis());
        sb.append(dateFormat.format(cachedDate));
        sb.append(LOG_SUFFIX);
        return sb.toString();
    }

    /**
     * Produces "t: tag: msg" ending in CRLF, where t is the already formatted time; a non-null
     * throwable adds its stack trace and another CRLF.
     */
    public static String format(String tag, String t, String msg, Throwable th) {
        StringBuilder sb = new StringBuilder();
        sb.append(t);
        sb.append(": ");
        sb.append(tag);
        sb.append(": ");
        sb.append(msg);
        sb.append("\r\n");
        if (th != null) {
            sb.append(Log.getStackTraceString(th));
            sb.append("\r\n");
        }
        return sb.toString();
    }

    public static String formatTime(long curTime) {
        // Several entries logged in the same millisecond reuse the text formatted for the first
        // one, skipping the SimpleDateFormat work.
        if (curTime == lastTime) {
            return lastTimeText;
        }
        cachedDate.setTime(curTime);
        lastTime = curTime;
        lastTimeText = timeFormat.format(cachedDate);
        return lastTimeText;
    }
}
