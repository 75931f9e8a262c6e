/*
 * Mutable boolean enabled, false until setEnabled is called.
 */
package app.model;

public class ToggleBean {
  public boolean enabled;

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
