package com.renvozo.library.analytics.sdk.content;

/**
 * How a SensitiveData value is reported: as it is (the default, ordinal 0) or as its MD5.
 */
public enum SensitiveDataControl {
    DEFAULT,
    MD5
}
