/*
 * Mutable holder for one int, which is 0 until setValue is called.
 */
package app.model;

public class IntHolder {
  public int value;

  public int getValue() {
    return value;
  }

  public void setValue(int value) {
    this.value = value;
  }
}
