/*
 * Memberless type; TeemoContext stores a TimeCache here and casts it back to read gps_switch.
 */
package app.contract;

public interface LocationControl {
}
