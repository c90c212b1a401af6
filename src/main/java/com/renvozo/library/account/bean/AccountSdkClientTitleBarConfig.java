package com.renvozo.library.account.bean;

/**
 * Title-bar settings of the client configs reply (title_bar).
 */
public class AccountSdkClientTitleBarConfig extends AccountSdkBaseBean {
}
