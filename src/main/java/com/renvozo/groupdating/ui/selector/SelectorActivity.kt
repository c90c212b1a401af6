/*
 * Shows one row per Buyer value and returns the index of the tapped row. A SelectionTracker keyed
 * by row position tracks the chosen row. A tap selects that row, and the selection observer turns
 * this into RESULT_OK with the index and closes the screen. Contract wraps the round trip: a null
 * choice goes in as SELECT_NONE, and a cancel or missing result comes back as SELECT_NONE.
 */
package com.renvozo.groupdating.ui.selector

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.ItemKeyProvider
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.MotionEvent
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.SelectorItemBinding
import com.renvozo.groupdating.model.bean.Buyer

/**
 * Single-choice list of who pays for a hangout. The chosen row index comes back as the result;
 * closing the screen gives a cancel, which Contract reads as SELECT_NONE.
 */
class SelectorActivity : AppCompatActivity() {
    private lateinit var tracker: SelectionTracker<Long>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selector)
        findViewById<TextView>(R.id.selector_title_text).setText(R.string.hangout_label_buyer)
        findViewById<android.view.View>(R.id.selector_close_button).setOnClickListener(SelectorCloseListener(this))
        val recyclerView = findViewById<RecyclerView>(R.id.selector_recycler_view)
        // One row per value from Buyer.WE through Buyer.PENDING, in that order, so the returned
        // index is a position in this list.
        val rows = (Buyer.WE..Buyer.PENDING).map { Buyer.getText(it, resources) }
        val adapter = SelectorAdapter(rows)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Keys are Long row positions, which matches StorageStrategy.createLongStorage.
        tracker = SelectionTracker.Builder(
            "selector", recyclerView, PositionKeyProvider(),
            SelectorDetailsLookup(recyclerView), StorageStrategy.createLongStorage()
        ).withSelectionPredicate(SelectorPredicate(recyclerView)).build()
        adapter.tracker = tracker
        // A preselection outside the rows is ignored. For example, with five rows, 7 or
        // SELECT_NONE selects nothing.
        intent.getIntExtra(EXTRA_SELECTED, SELECT_NONE).takeIf { it in rows.indices }
            ?.let { tracker.select(it.toLong()) }
        // The observer is added after the preselection, so restoring an earlier choice does not
        // fire it and close the screen at once.
        tracker.addObserver(object : SelectionTracker.SelectionObserver<Long>() {
            override fun onItemStateChanged(key: Long, selected: Boolean) {
                // Deselection events are ignored; only a newly selected key returns a result.
                if (selected) {
                    setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_RESULT, key.toInt()))
                    finish()
                }
            }
        })
    }

    private class SelectorAdapter(private val rows: List<String>) :
        RecyclerView.Adapter<SelectorItemViewHolder>() {
        lateinit var tracker: SelectionTracker<Long>

        override fun getItemCount(): Int = rows.size

        /**
         * Each holder's click selects its current position through the tracker, which fires the
         * observer registered in onCreate.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectorItemViewHolder =
            SelectorItemViewHolder(SelectorItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                .apply { onClick = { tracker.select(it.toLong()) } }

        override fun onBindViewHolder(holder: SelectorItemViewHolder, position: Int) {
            // The tracker's state decides the row's check mark at every bind.
            holder.bind(rows[position], tracker.isSelected(position.toLong()))
        }
    }

    /** Keys are the row positions, which is what SelectorPredicate reads them as. */
    private class PositionKeyProvider : ItemKeyProvider<Long>(SCOPE_MAPPED) {
        /**
         * Identity mapping: key 3 is row 3, in both directions.
         */
        override fun getKey(position: Int): Long = position.toLong()
        override fun getPosition(key: Long): Int = key.toInt()
    }

    private class SelectorDetailsLookup(private val recyclerView: RecyclerView) : ItemDetailsLookup<Long>() {
        /**
         * A touch between rows finds no child and returns null, so the tracker ignores it.
         */
        override fun getItemDetails(e: MotionEvent): ItemDetails<Long>? =
            recyclerView.findChildViewUnder(e.x, e.y)
                ?.let { recyclerView.getChildViewHolder(it) as SelectorItemViewHolder }
                ?.itemDetails
    }

    data class Params(val selected: Int?)

    class Contract : ActivityResultContract<Params, Int>() {
        /**
         * A null choice becomes SELECT_NONE, which the range check in onCreate ignores.
         */
        override fun createIntent(context: Context, input: Params): Intent =
            Intent(context, SelectorActivity::class.java)
                .putExtra(EXTRA_SELECTED, input.selected ?: SELECT_NONE)

        /**
         * A cancel, a null intent or a missing extra all give SELECT_NONE.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Int =
            if (resultCode == Activity.RESULT_OK && intent != null) intent.getIntExtra(EXTRA_RESULT, SELECT_NONE)
            else SELECT_NONE
    }

    companion object {
        const val initialState = 0
        const val SELECT_NONE = -1
        private const val EXTRA_SELECTED = "selector_selected"
        private const val EXTRA_RESULT = "selector_result"
    }
}
