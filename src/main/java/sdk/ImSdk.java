/*
 * Static holder whose settings is one shared mutable ImSettings, so a field change applies
 * everywhere; callers of getPushProvider must handle null.
 */
package sdk;

import push.PushProvider;

/** Settings of the chat UI and its push provider (none unless one is set). */
public class ImSdk {
    private static final ImSettings settings = new ImSettings();
    private static PushProvider pushProvider;

    public static ImSettings getSettings() {
        return settings;
    }

    public static PushProvider getPushProvider() {
        return pushProvider;
    }
}
