/*
 * Holds one boolean enabled, set at construction, read by isEnabled.
 */
package app.model;

public class FlagBean {
    public boolean enabled = false;
    public FlagBean(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
