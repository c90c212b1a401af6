/*
 * Limits a RecyclerView selection to one item at a time and refuses any state change for a row
 * whose bound holder already reports itself selected; a row with no bound holder may always
 * change.
 */
package com.renvozo.groupdating.ui.selector

import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.RecyclerView

class SelectorPredicate(private val recyclerView: RecyclerView) : SelectionTracker.SelectionPredicate<Long>() {

  override fun canSelectMultiple() = false

  override fun canSetStateAtPosition(position: Int, nextState: Boolean): Boolean {
    val holder = recyclerView.findViewHolderForAdapterPosition(position) as SelectorItemViewHolder?
    return holder?.selected?.not() ?: true
  }

  override fun canSetStateForKey(key: Long, nextState: Boolean): Boolean {
    // The key is turned into an Int and used as an adapter position, so this check only matches
    // the right row when keys equal positions.
    val holder = recyclerView.findViewHolderForAdapterPosition(key.toInt()) as SelectorItemViewHolder?
    return holder?.selected?.not() ?: true
  }
}
