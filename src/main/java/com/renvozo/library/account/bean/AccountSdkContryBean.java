package com.renvozo.library.account.bean;

/** Country calling code handed back to the web page after the code picker. */
public class AccountSdkContryBean extends AccountSdkBaseBean {

    private int country;

    public void setCountry(int country) {
        this.country = country;
    }
}
