/*
 * A read-only pair of an identifier string and an integer status code.
 */
package app.contract;

public interface StatusInfo {
    String getId();

    int getStatus();
}
