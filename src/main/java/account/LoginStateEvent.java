package account;

/**
 * Carries one mutable flag; setEnabled changes this same instance.
 */
public class LoginStateEvent {

    private boolean enabled;

    public LoginStateEvent(boolean enabled) {
        this.enabled = enabled;
    }

    /** A plain notice that the login state changed (login or logout); the flag stays false. */
    public LoginStateEvent() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
