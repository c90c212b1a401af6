/*
 * Holds a timeout, 20000 by default, and a header map that starts null.
 */
package app.webview.script;

import java.util.HashMap;

public class BridgeConfig {
    public int timeoutMillis = 20000;
    public HashMap<String, String> headers;
}
