/* Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does when WeChat is not installed. */
package com.tencent.mm.opensdk.modelbase;

/** A request sent to WeChat. */
public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();
}
