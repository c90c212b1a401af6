/*
 * Memberless type; TeemoContext keeps the builder's instance, which may be null.
 */
package app.contract;

public interface LocationSource {
}
