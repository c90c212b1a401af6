/*
 * Wraps an area code and phone number as a Serializable value that is stored in and read back from
 * an Android Bundle under one fixed key, with the readers returning only pairs that look usable.
 */
package com.renvozo.library.account.bean;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class AccountSdkPhoneExtra implements Serializable {

    public static final String EXTRA_EXTRA = "PhoneExtra";

    /**
     * Does nothing when either argument is null, so passing a null phoneExtra never overwrites an
     * earlier entry under the key.
     */
    public static void setExtra(Bundle extra, @Nullable AccountSdkPhoneExtra phoneExtra) {
        if (extra == null || phoneExtra == null) {
            return;
        }
        extra.putSerializable(EXTRA_EXTRA, phoneExtra);
    }

    /**
     * 从传递的 extra 中获取区号手机号信息
     *
     * @param extra extra信息
     */
    @Nullable
    public static AccountSdkPhoneExtra getPhoneExtra(Intent extra) {
        // The Intent itself must be non-null; a missing extras Bundle is passed on as null and
        // yields null.
        Bundle bundle = extra.getExtras();
        return getPhoneExtra(bundle);
    }

    /**
     * 从传递的 extra 中获取区号手机号信息
     *
     * @param bundle extra信息
     */
    @Nullable
    public static AccountSdkPhoneExtra getPhoneExtra(Bundle bundle) {
        if (bundle != null) {
            AccountSdkPhoneExtra extra = (AccountSdkPhoneExtra) bundle.getSerializable(EXTRA_EXTRA);
            // Rejects empty area codes, "0" and "+0", and empty numbers; for example ("+1", "")
            // returns null, while ("+1", "555") is returned as stored.
            if (extra != null && !TextUtils.isEmpty(extra.getAreaCode()) && !"0".equals(extra.getAreaCode()) && !"+0".equals(extra.getAreaCode()) && !TextUtils.isEmpty(extra.getPhoneNumber())) {
                return extra;
            }
        }
        return null;
    }

    private final String areaCode;
    private final String phoneNumber;

    public AccountSdkPhoneExtra(@Nullable String areaCode, @Nullable String phoneNumber) {
        this.areaCode = areaCode;
        this.phoneNumber = phoneNumber;
    }

    /**
     * 获取区号
     */
    @Nullable
    public String getAreaCode() {
        return areaCode;
    }

    /**
     * 获取手机号
     */
    @Nullable
    public String getPhoneNumber() {
        return phoneNumber;
    }

}
