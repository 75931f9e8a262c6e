/*
 * Holds one int count, set at construction and read by getCount.
 */
package app.model;

public class CounterBean {
  public int count = 0;

  public CounterBean(int count) {
    this.count = count;
  }

  public int getCount() {
    return count;
  }
}
