/*
 * Declares a getter and setter pair for the shared TeemoContext settings object.
 */
package app.context;

public interface SettingsProvider {
    void setSettings(TeemoContext settings);
    TeemoContext getSettings();
}
