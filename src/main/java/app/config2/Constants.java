/*
 * Holds one shared constant, the integer 200 named successCode.
 */
package app.config2;

public class Constants {

    public static final Integer successCode = 200;

}
