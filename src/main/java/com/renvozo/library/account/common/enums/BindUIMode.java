package com.renvozo.library.account.common.enums;

/** How a bind-phone page behaves on back and what it offers. */
public enum BindUIMode {
    CANCEL_AND_BIND,
    IGNORE_AND_BIND,
    CHANGE_PHONE,
    UNBIND_PHONE,
    VERIFY_BIND_PHONE
}
