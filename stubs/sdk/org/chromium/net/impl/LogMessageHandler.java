/* Stand-in for Cronet's implementation classes (org.chromium.net.impl), whose native engine is not used on this machine; the Cronet API comes from the served cronet-api. Written from the app's call sites. */
package org.chromium.net.impl;

/** Receives the native engine's log lines. */
public interface LogMessageHandler {
}
