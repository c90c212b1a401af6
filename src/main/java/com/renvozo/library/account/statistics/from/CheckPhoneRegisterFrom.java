package com.renvozo.library.account.statistics.from;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Which flow asked whether a phone is registered (login, register or bind step).
 */
@IntDef({0, 1, 2, 3})
@Retention(RetentionPolicy.SOURCE)
public @interface CheckPhoneRegisterFrom {
}
