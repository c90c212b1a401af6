/*
 * Maps command names to the JsAction classes that carry them out. setScheme finds a constant by
 * name, ignoring case. getSchemeProcessor creates that constant's handler on first use and then
 * returns the same instance, which every caller shares because each enum constant exists once.
 */
package com.renvozo.library.account.webauth.parse;

import androidx.annotation.Nullable;

import com.renvozo.library.account.webauth.CallbackEventAction;
import com.renvozo.library.account.webauth.JsAction;
import com.renvozo.library.account.webauth.LoginConnectAction;

/**
 * 命令集合
 */

public enum AccountSdkCommandData {
    WEB_LOGIN_CONNECT("accountLoginConnect", LoginConnectAction.class),
    WEB_OPEN_LOGIN("accountWebOpenAppLogin", CallbackEventAction.class);

    private JsAction mSchemeProcessor;
    private String mScheme;
    private Class<? extends JsAction> mSchemeProcessorCls;

    AccountSdkCommandData(String schemeDesc, Class<? extends JsAction> processor) {
        this.mScheme = schemeDesc;
        this.mSchemeProcessorCls = processor;
    }

    public static AccountSdkCommandData setScheme(String scheme) {
        AccountSdkCommandData[] schemes = AccountSdkCommandData.values();
        for (AccountSdkCommandData item : schemes) {
            // Both sides are lower-cased, so "ACCOUNTLOGINCONNECT" matches WEB_LOGIN_CONNECT. A
            // null scheme throws here, and a name that matches nothing returns null.
            if (item.mScheme.toLowerCase().equals(scheme.toLowerCase()))
                return item;
        }
        return null;
    }

    /**
     * 根据 scheme 获取具体的执行者
     */
    @Nullable
    public JsAction getSchemeProcessor() {
        if (mSchemeProcessor != null) {
            return mSchemeProcessor;
        } else if (mSchemeProcessorCls != null) {
            try {
                this.mSchemeProcessor = mSchemeProcessorCls.newInstance();
            } catch (Exception e) {
                // If the class can't be instantiated, the error is only printed and null is
                // returned, and the next call tries again.
                e.printStackTrace();
            }
        }
        return mSchemeProcessor;
    }

}
