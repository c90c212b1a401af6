package com.renvozo.library.analytics;

/**
 * 包名所占字节范围
 */
public @interface PackageDigits {
}
