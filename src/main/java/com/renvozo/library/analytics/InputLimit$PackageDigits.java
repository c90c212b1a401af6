package com.renvozo.library.analytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 包名所占字节范围
 */
@Retention(RetentionPolicy.SOURCE)
public @interface InputLimit$PackageDigits {
}
