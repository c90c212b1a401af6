/*
 * A CommonWebView whose constructors each turn off zoom support in its WebSettings.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.renvozo.webview.core.CommonWebView;

/**
 * 关闭缩放的CommonWebView。
 */

public class AccountSdkWebView extends CommonWebView {

    public AccountSdkWebView(Context context) {
        // Delegating to the two-argument constructor already disables zoom, so this call repeats
        // it.
        this(context, null);
        disableZoom();
    }

    public AccountSdkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableZoom();
    }

    public AccountSdkWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        disableZoom();
    }

    public final void disableZoom() {
        getSettings().setSupportZoom(false); //关闭缩放
    }
}
