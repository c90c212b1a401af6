/*
 * Declares an empty marker annotation that is kept only in source and dropped on compilation.
 */
package com.renvozo.library.account.activity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PageFrom {
}
