/*
 * Single-method listener taking an int status, carried by the payment helpers.
 */
package app.pay;

public interface ResultCallback {
    public void onResult(int status);
}
