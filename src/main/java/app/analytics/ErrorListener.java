/*
 * Callback receiving an error message together with a numeric id.
 */
package app.analytics;

public interface ErrorListener {

    void onError(String message, int id);
}
