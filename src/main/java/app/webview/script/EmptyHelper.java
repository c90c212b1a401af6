/*
 * Declares a public class that has no fields or methods.
 */
package app.webview.script;

public class EmptyHelper {
}
