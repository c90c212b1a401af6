/*
 * Keeps one process-wide SparseArray of values keyed by int, plus a mutable counter.
 */
package app.account.flow

import android.util.SparseArray

object SparseCache {
    val cache = SparseArray<Any>()

    var count: Int = 0
}
