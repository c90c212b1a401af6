/* Stand-in for Cronet's implementation classes (org.chromium.net.impl), whose native engine is not used on this machine; the Cronet API comes from the served cronet-api. Written from the app's call sites. */
package org.chromium.net.impl;

/** The request context of the native engine; only its log hook is used by the app. */
public class CronetUrlRequestContext {
    private static volatile LogMessageHandler logMessageHandler;

    private CronetUrlRequestContext() {
    }

    /** Installs the handler of native log lines; with no native engine here, none arrive. */
    public static void nativeSetLogMessageHandler(LogMessageHandler handler) {
        logMessageHandler = handler;
    }
}
