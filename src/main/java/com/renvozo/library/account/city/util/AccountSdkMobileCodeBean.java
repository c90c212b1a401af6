/*
 * Holds one picker row as three plain strings, each null until its setter runs; being
 * Serializable, it can be stored or passed as a whole object.
 */
package com.renvozo.library.account.city.util;

import java.io.Serializable;

/**
 * One entry of the calling-code picker: country name, calling code and its index letter.
 */
public class AccountSdkMobileCodeBean implements Serializable {

    private String name;
    private String code;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    @Override
    public String toString() {
        // Prints all three fields by name, with any null field shown as the text null.
        return "AccountSdkMobileCodeBean{name='" + name + "', code='" + code + "', sortLetters='" + sortLetters + "'}";
    }
}
