package com.renvozo.library.account.bean;

import java.io.Serializable;

/** Common base of the account beans that Gson fills and intents carry. */
public class AccountSdkBaseBean implements Serializable {
}
