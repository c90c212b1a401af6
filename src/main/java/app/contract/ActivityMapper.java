/*
 * Memberless type; TeemoContext keeps one that maps activities to IntentQuery values.
 */
package app.contract;

public interface ActivityMapper<In, Out> {
}
