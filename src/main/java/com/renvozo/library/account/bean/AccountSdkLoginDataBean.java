package com.renvozo.library.account.bean;

/**
 * Extra login data a host hands to the login flow through LoginBuilder.setExtraLoginData.
 */
public class AccountSdkLoginDataBean extends AccountSdkBaseBean {
}
