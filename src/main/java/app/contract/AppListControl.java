/*
 * Memberless type; TeemoContext stores a SettingsCache here and casts it back to read
 * applist_switch.
 */
package app.contract;

public interface AppListControl {
}
