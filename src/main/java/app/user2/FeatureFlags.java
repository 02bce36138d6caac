package app.user2;

/**
 * Global switches that are all off until code sets them. They are shared mutable statics.
 */
public class FeatureFlags {

    public static boolean flagA = false;

    public static boolean flagB = false;

    public static boolean flagC = false;

    /** Set when the last login was the account's first. */
    public static boolean isFirstLogin = false;

}
