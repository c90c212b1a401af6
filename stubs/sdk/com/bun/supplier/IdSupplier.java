/* Stand-in for the MSA OAID SDK (com.bun.miitmdid / com.bun.supplier), a device service this machine does not have. Written from the app's call sites; it answers as the SDK does on an unsupported device. */
package com.bun.supplier;

/** The device identifiers, when the device supports them. */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
