/*
 * Empty type passed to onReset and held by ConfigReceiver.
 */
package app.analytics;

public interface Marker {

}
