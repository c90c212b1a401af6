/*
 * Carries the settings for the agreement text shown at login: two text colors, a user agent
 * string, and a fixed pair of default policy links built at construction. The colors start at 0,
 * and the pair can only change through the array that getDefaultAgreementPolicyBeans returns.
 */
package com.renvozo.library.account.bean;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.renvozo.library.account.R;

import org.jetbrains.annotations.NotNull;

public class AccountSdkAgreementBean extends AccountSdkBaseBean {
    @ColorInt
    private int defaultAgreementColor = 0;
    @ColorInt
    private int quickLoginAgreementColor = 0;
    @NotNull
    private String userAgent;
    @NonNull
    private final AccountPolicyBean[] defaultAgreementPolicyBeans = new AccountPolicyBean[2];

    /**
     * Slot 0 is the terms of service and slot 1 the personal information protection policy; their
     * display names stay resource ids resolved later, while the labels are read from context now.
     */
    public AccountSdkAgreementBean(Context context,
                                   String serviceUrl,
                                   String privacyUrl) {
        defaultAgreementPolicyBeans[0] = new AccountPolicyBean(R.string.terms_of_service,
            serviceUrl,
            context.getString(R.string.terms_of_service_zh));
        defaultAgreementPolicyBeans[1] = new AccountPolicyBean(R.string.personal_information_protection_policy,
            privacyUrl,
            context.getString(R.string.personal_information_protection_policy_zh));
    }

    @ColorInt
    public int getDefaultAgreementColor() {
        return defaultAgreementColor;
    }

    /**
     * Returns the field itself, not a copy, so writes into the array change this bean.
     */
    @NonNull
    public AccountPolicyBean[] getDefaultAgreementPolicyBeans() {
        return defaultAgreementPolicyBeans;
    }

    /**
     * 快速登录页 协议文字颜色
     *
     * @return 颜色
     */
    @ColorInt
    public int getQuickLoginAgreementColor() {
        return quickLoginAgreementColor;
    }

    @NotNull
    public String getUserAgent() {
        return userAgent;
    }

    public void setDefaultAgreementColor(@ColorInt int defaultAgreementColor) {
        this.defaultAgreementColor = defaultAgreementColor;
    }

    public void setQuickLoginAgreementColor(int quickLoginAgreementColor) {
        this.quickLoginAgreementColor = quickLoginAgreementColor;
    }

    public void setUserAgent(@NotNull String userAgent) {
        this.userAgent = userAgent;
    }
}
