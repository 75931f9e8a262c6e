/*
 * Holds one boolean, set at construction and read through isFlag.
 */
package app.model;

public class BooleanBean {
  public boolean flag;

  public BooleanBean(boolean flag) {
    this.flag = flag;
  }

  public boolean isFlag() {
    return flag;
  }
}
