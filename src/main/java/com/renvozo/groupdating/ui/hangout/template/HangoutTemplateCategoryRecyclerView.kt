/*
 * A horizontal strip of category chips with single selection, configured from XML attributes. The
 * init block sets the layout manager and adapter, and a SelectionTracker keyed by adapter position
 * is built after it. Binding reads the tracker to mark the chosen chip activated. The tracker's
 * observer reports each newly selected category through onCategorySelected. setCategories fills
 * the adapter, putting an entry built from the required string attribute in front of the supplied
 * list.
 */
package com.renvozo.groupdating.ui.hangout.template

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.getStringOrThrow
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.ItemKeyProvider
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.HangoutTemplateCategoryItemBinding
import com.renvozo.groupdating.model.bean.HangoutTemplateCategoryBean
import com.renvozo.groupdating.widget.MarginItemDecoration

class HangoutTemplateCategoryRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    /**
     * Read in init and used as the name of the leading entry that setCategories inserts.
     */
    private lateinit var allText: String

    companion object {}

    init {
        context.obtainStyledAttributes(attrs, R.styleable.HangoutTemplateCategoryRecyclerView)
            .apply {
                // Index 0 is required: getStringOrThrow throws if it is absent, so the view cannot
                // be inflated without it.
                allText = getStringOrThrow(0)

                // Indices 2, 1 and 3 give left, top and right item margins; any that are absent
                // default to 0.
                val paddingLeft = getDimensionPixelOffset(2, 0)
                val paddingTop =
                    getDimensionPixelOffset(1, 0)
                val paddingRight = getDimensionPixelOffset(3, 0)

                addItemDecoration(
                    MarginItemDecoration(
                        left = paddingLeft,
                        top = paddingTop,
                        right = paddingRight
                    )
                )
            }.recycle()

        // This runs before the selectionTracker initializer below, because Kotlin runs
        // initializers and init blocks in declaration order. The adapter starts empty, so nothing
        // reads the tracker until setCategories supplies data.
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter = CategoryAdapter()
    }

    class CategoryAdapter : RecyclerView.Adapter<CategoryViewHolder>() {

        private lateinit var recyclerView: HangoutTemplateCategoryRecyclerView

        var categories: List<HangoutTemplateCategoryBean> = emptyList()

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            // The cast ties this adapter to HangoutTemplateCategoryRecyclerView; attaching it to
            // any other RecyclerView throws ClassCastException. onBindViewHolder needs this
            // reference to reach selectionTracker.
            this.recyclerView = recyclerView as HangoutTemplateCategoryRecyclerView
        }

        override fun getItemCount(): Int = categories.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
            Log.d("CategoryRecyclerView", "onCreateViewHolder() called")
            // The item layout's root must be a TextView, or the cast throws.
            return LayoutInflater.from(parent.context)
                .inflate(R.layout.hangout_template_category_item, parent, false)
                .let { HangoutTemplateCategoryItemBinding.bind(it as TextView) }
                .let { CategoryViewHolder(it) }
        }

        override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
            val item = categories[position]
            // Selection keys are positions, so the position itself is the lookup key.
            val isSelected = recyclerView.selectionTracker.isSelected(position.toLong())
            Log.d("CategoryRecyclerView", "")
            holder.category = item
            // The holder keeps its own copy of the selection state, which SingleSelectionPredicate
            // checks; it changes only when the holder is rebound.
            holder.selected = isSelected
            with(holder.binding) {
                categoryNameText.text = item.name
                categoryNameText.isActivated = isSelected
            }
        }
    }

    class CategoryViewHolder(
        val binding: HangoutTemplateCategoryItemBinding
    ) : RecyclerView.ViewHolder(
        binding.root
    ) {

        /**
         * Assigned on every bind; reading it before the first bind throws
         * UninitializedPropertyAccessException.
         */
        lateinit var category: HangoutTemplateCategoryBean

        var selected: Boolean = false
    }

    val selectionTracker: SelectionTracker<Long> =
        SelectionTracker.Builder(
            "template-category-selection",
            this,
            PositionKeyProvider(),
            CategoryItemDetailsLookup(this),
            StorageStrategy.createLongStorage()
        )
            .withSelectionPredicate(
                SingleSelectionPredicate(this)
            )
            .build()
            .apply {
                addObserver(object : SelectionTracker.SelectionObserver<Long>() {
                    override fun onItemStateChanged(key: Long, selected: Boolean) {
                        Log.d(
                            "CategoryRecyclerView",
                            "onItemStateChanged() called with: key = $key, selected = $selected"
                        )
                        // Only laid-out holders are found, so an off-screen selection gives null
                        // and no callback. Deselection events never reach the callback.
                        val holder = findViewHolderForAdapterPosition(key.toInt())
                                as CategoryViewHolder?
                        if (holder != null && selected) {
                            onCategorySelected?.invoke(holder.category)
                        }
                    }
                })
            }

    fun setCategories(categories: List<HangoutTemplateCategoryBean>) {
        // An empty list leaves the current items, including the leading entry, as they are.
        if (categories.isEmpty()) return
        val cats = (adapter as CategoryAdapter)
        cats.categories = ArrayList<HangoutTemplateCategoryBean>()
            .apply {
                // The inserted entry takes position 0 with id 0 and shifts every supplied category
                // by one. For example, two categories give positions 0, 1 and 2: the leading
                // entry, then the two in order.
                add(HangoutTemplateCategoryBean(0, allText))
                addAll(categories)
            }
        // A full rebind, so every visible holder's selected flag is read again from the tracker.
        cats.notifyDataSetChanged()
    }

    var onCategorySelected: ((HangoutTemplateCategoryBean) -> Unit)? = null

    private class CategoryItemDetailsLookup(
        private val recyclerView: RecyclerView
    ) : ItemDetailsLookup<Long>() {
        override fun getItemDetails(e: MotionEvent): ItemDetails<Long>? {
            // Returning null for a touch outside any child tells the tracker no item is under it.
            val v = recyclerView.findChildViewUnder(e.x, e.y) ?: return null
            val h = recyclerView.getChildViewHolder(v) as CategoryViewHolder
            return object : ItemDetails<Long>() {
                /**
                 * Position and key are both the bound adapter position, matching
                 * PositionKeyProvider.
                 */
                override fun getPosition(): Int = h.bindingAdapterPosition

                override fun getSelectionKey(): Long = h.bindingAdapterPosition.toLong()

                /**
                 * Treating the whole item as a hotspot lets a plain tap select it.
                 */
                override fun inSelectionHotspot(e: MotionEvent): Boolean {
                    return true
                }
            }
        }
    }

    private class PositionKeyProvider : ItemKeyProvider<Long>(
        ItemKeyProvider.SCOPE_CACHED
    ) {
        /**
         * The mapping is the identity both ways, so keys change when the list is replaced.
         */
        override fun getKey(position: Int): Long? = position.toLong()

        override fun getPosition(key: Long): Int = key.toInt()
    }

    private class SingleSelectionPredicate(val r: RecyclerView) :
        SelectionTracker.SelectionPredicate<Long>() {
        override fun canSetStateForKey(key: Long, nextState: Boolean): Boolean {
            // A change is allowed only when the on-screen holder is not flagged selected, or when
            // no holder is found. For example, tapping the chip bound as selected is refused, so
            // it stays selected.
            val holder = r.findViewHolderForAdapterPosition(key.toInt()) as CategoryViewHolder?
            return holder?.selected?.not() ?: true
        }

        override fun canSetStateAtPosition(position: Int, nextState: Boolean): Boolean {
            val holder = r.findViewHolderForAdapterPosition(position) as CategoryViewHolder?
            return holder?.selected?.not() ?: true
        }

        /**
         * Without multiple selection, selecting a new key replaces the previous one.
         */
        override fun canSelectMultiple(): Boolean = false
    }
}
