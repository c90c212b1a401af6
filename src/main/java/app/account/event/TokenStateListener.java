/*
 * Reports whether a stored token state is valid and lets callers clear it; it is reached through
 * the custom config.
 */
package app.account.event;

public interface TokenStateListener {

    boolean isValid();

    void clear();
}
