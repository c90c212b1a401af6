/*
 * Holds one optional string as an immutable data class that compares by value.
 */
package com.renvozo.groupdating.libcore.base.data

data class CommonValueBean(val value: String?)
