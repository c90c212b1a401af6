/* Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does when WeChat is not installed. */
package com.tencent.mm.opensdk.modelbase;

/** A response WeChat sends back. */
public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public abstract int getType();
}
