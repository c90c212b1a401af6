/*
 * Interface with no methods, so implementing it only tags a type.
 */
package app.webcallback;

public interface WebViewMarker {
}
