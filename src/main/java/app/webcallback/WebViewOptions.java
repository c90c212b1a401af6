/*
 * Class with no fields or methods, so instances carry nothing.
 */
package app.webcallback;

public class WebViewOptions {
}
