package com.renvozo.library.account.bean;

/** Device login password as an older version kept it in the persistent table (JSON). */
public class AccountSdkDevicePasswordBean extends AccountSdkBaseBean {

    private String devicePassword;

    public String getDevicePassword() {
        return devicePassword;
    }
}
