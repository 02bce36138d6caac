package account;

/**
 * Carries one mutable flag; setEnabled changes this same instance.
 */
public class LoginStateEvent {

    private boolean enabled;

    public LoginStateEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
