/*
 * Holds one String value, set at construction, possibly null.
 */
package app.model;

public class StringBean {
  public String value;

  public StringBean(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}
