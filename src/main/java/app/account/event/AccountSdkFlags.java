/*
 * Two global logging switches, verbose and debug, both false until set.
 */
package app.account.event;

public class AccountSdkFlags {
    public static boolean verboseEnabled;

    public static boolean debugEnabled;
}
