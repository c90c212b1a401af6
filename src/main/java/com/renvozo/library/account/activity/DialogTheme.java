package com.renvozo.library.account.activity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an account screen shown as a dialog (half screen). BaseAccountSdkActivity reads it at
 * runtime and then plays the dialog exit animation on finish.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DialogTheme {
}
