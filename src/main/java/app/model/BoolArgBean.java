/*
 * Declares no fields; its one constructor takes a boolean argument.
 */
package app.model;

public class BoolArgBean {
  public BoolArgBean(boolean v) {
  }
}
