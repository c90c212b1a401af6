/* Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does when WeChat is not installed. */
package com.tencent.mm.opensdk.constants;

/** Request/response type ids. */
public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
    public static final int COMMAND_LAUNCH_WX_MINIPROGRAM = 19;

    private ConstantsAPI() {
    }
}
