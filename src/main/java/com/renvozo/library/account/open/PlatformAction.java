package com.renvozo.library.account.open;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * What the account web page asked the platform login for: 0 sends the token to the page's
 * login_callback route; any other value is dispatched to the page as a JS event with this action.
 */
@IntDef({0, 1, 2})
@Retention(RetentionPolicy.SOURCE)
public @interface PlatformAction {
}
