/* Stand-in for TUIKit (com.tencent.qcloud.tim.uikit), the IM UI kit that no registry serves. Written from the app's call sites, on top of the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.base;

/** Result of a kit call. */
public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
