package com.renvozo.library.analytics.sdk.contract;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a method or class that runs in the app's main process only.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface MainProcess {
}
