/*
 * Five mutable process-wide string slots, each null until some code assigns it.
 */
package app.apm.upload;

public class Constants {
    public static String firstValue;
    public static String secondValue;
    public static String thirdValue;
    public static String fourthValue;
    public static String fifthValue;
}
