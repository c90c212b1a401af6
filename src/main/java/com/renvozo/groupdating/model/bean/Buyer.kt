/*
 * Defines a source-only marker annotation for int codes that name who pays. It also holds four
 * constants, 0 to 3, and a lookup that turns each code into its text from string resources.
 */
package com.renvozo.groupdating.model.bean

import android.content.res.Resources
import com.renvozo.groupdating.R

/**
 * SOURCE retention means the annotation exists only for the compiler and lint, so at runtime any
 * Int can reach these parameters and fields.
 */
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
annotation class Buyer {
    companion object {
        /**
         * 我
         */
        const val WE = 0

        /**
         * 你
         */
        const val YOU = 1

        /**
         * AA
         */
        const val AA = 2

        const val PENDING = 3

        /**
         * Returns the resource text for the code. Any value outside 0 to 3 throws
         * IllegalArgumentException with no message; for example, getText(4, resources) throws.
         */
        fun getText(@Buyer buyer: Int, resources: Resources): String {
            return when (buyer) {
                WE -> {
                    resources.getString(R.string.hangout_buyer_we)
                }
                YOU -> {
                    resources.getString(R.string.hangout_buyer_you)
                }
                AA -> {
                    resources.getString(R.string.hangout_buyer_aa)
                }
                PENDING -> {
                    resources.getString(R.string.hangout_buyer_pending)
                }
                else ->
                    throw IllegalArgumentException()
            }
        }
    }
}
