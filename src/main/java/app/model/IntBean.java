/*
 * Holds one int value, set at construction and read by getValue.
 */
package app.model;

public class IntBean {
  public int value;

  public int getValue() {
    return value;
  }

  public IntBean(int value) {
    this.value = value;
  }
}
