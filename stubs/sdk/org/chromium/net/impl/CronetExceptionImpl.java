/* Stand-in for Cronet's implementation classes (org.chromium.net.impl), whose native engine is not used on this machine; the Cronet API comes from the served cronet-api. Written from the app's call sites. */
package org.chromium.net.impl;

import org.chromium.net.CronetException;

/** A Cronet failure that is not a network error. */
public class CronetExceptionImpl extends CronetException {
    public CronetExceptionImpl(String message, Throwable cause) {
        super(message, cause);
    }
}
