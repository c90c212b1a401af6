/* Stand-in for the MSA OAID SDK (com.bun.miitmdid / com.bun.supplier), a device service this machine does not have. Written from the app's call sites; it answers as the SDK does on an unsupported device. */
package com.bun.supplier;

/** Receives the identifiers once the SDK has asked the device. */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
