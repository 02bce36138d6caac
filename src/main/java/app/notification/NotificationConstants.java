/*
 * Shared static string keys, not final, for notification-origin and account values.
 */
package app.notification;

public class NotificationConstants {
    public static String fromNotification = "from_notification";
    public static String accountTag = "account";
}
