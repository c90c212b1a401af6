/*
 * Sorts non-empty strings ahead of empty ones and treats ties as equal, while non-String elements
 * fail the cast.
 */
package app.image.util

import kotlin.comparisons.compareValues

class NonEmptyFirstComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as String).isNotEmpty(), (o1 as String).isNotEmpty())
    }
}
