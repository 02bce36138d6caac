/*
 * Formats a message with String.format and its arguments, then sends it to Android's log under the
 * OpenInstall tag at debug, warning or error level.
 */
package app.openinstall;

public class OpenInstallLog {

    public static boolean debugEnabled = true;

    public static void logInfo(String string, Object... args) {
        // A pattern that does not match its arguments throws here, before anything is logged.
        String msg = String.format(string, args);
        android.util.Log.d("OpenInstall", msg);
    }

    public static void logWarning(String string, Object... args) {
        String msg = String.format(string, args);
        android.util.Log.w("OpenInstall", msg);
    }

    public static void logError(String string, Object... args) {
        String msg = String.format(string, args);
        android.util.Log.e("OpenInstall", msg);
    }
}
