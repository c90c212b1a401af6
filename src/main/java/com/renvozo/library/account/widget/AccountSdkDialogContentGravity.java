package com.renvozo.library.account.widget;

/** Alignment of an account dialog's message text. */
public enum AccountSdkDialogContentGravity {
    CENTER,
    LEFT
}
