package config;

import nim.NimServices;

/** The chat's earpiece switch: voice messages play through the earpiece while it is on. */
public class SwitchUtils {
    public static boolean isEnabled() {
        return NimServices.INSTANCE.isEarModeOpen();
    }
}
