/* Stand-in for the Huawei HMS push SDK (com.huawei.hms / com.huawei.agconnect), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does without HMS Core. */
package com.huawei.hms.api;

/** A connection to HMS Core; none can be made here. */
public abstract class HuaweiApiClient {
}
