package format;

import java.util.Locale;

/** A call's talk time as the chat shows it: mm:ss, or h:mm:ss from an hour on. */
public class DurationFormatter {
    public static String format(long seconds) {
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
