package com.renvozo.library.account.bean;

import java.io.Serializable;

/** Common base of the account beans that Gson fills and intents carry; copies are shallow. */
public class AccountSdkBaseBean implements Serializable, Cloneable {

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
