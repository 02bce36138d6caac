package flags;

import app.util.PrefsHelper;

/** Flags that outlive the app run: a flag is set while its key holds a value. */
public class FlagStore {
    private static final String PREFS = "flag_store";

    public static boolean contains(String key) {
        return !PrefsHelper.INSTANCE.getStringFromPrefs(PREFS, key).isEmpty();
    }

    public static void remove(String key) {
        PrefsHelper.INSTANCE.putStringInPrefs(PREFS, key, "");
    }
}
