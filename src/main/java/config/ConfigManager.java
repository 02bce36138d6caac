package config;

/** The chat's switches that are set at run time. */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    private boolean avChatEnabled;

    public static ConfigManager getInstance() {
        return instance;
    }

    public void setAvChatEnabled(boolean enabled) {
        avChatEnabled = enabled;
    }

    public boolean isAvChatEnabled() {
        return avChatEnabled;
    }
}
