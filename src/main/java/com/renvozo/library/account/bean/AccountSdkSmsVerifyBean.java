package com.renvozo.library.account.bean;

/** Reply of the verify-code requests (login, text and voice code); callers read the meta only. */
public class AccountSdkSmsVerifyBean extends AccountSdkResponseBaseBean {
}
