/*
 * Pushes each emitted category list into the activity's category view and, when the adapter then
 * holds items, refreshes it, selects key 0 and hands the first item to the selection listener.
 */
package app.hangout.template.observer

import android.util.Log
import androidx.lifecycle.Observer
import com.renvozo.groupdating.ui.hangout.template.HangoutTemplateActivity
import com.renvozo.groupdating.ui.hangout.template.HangoutTemplateCategoryRecyclerView

class HangoutTemplateObserver(private val activity: HangoutTemplateActivity) : Observer<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(categories: Any?) {
        activity.run {
            // A null or non-list value throws at this unchecked cast.
            binding.categoryList.setCategories(categories as List<Nothing>)
            val categoryList = binding.categoryList
            // refresh the list and select the first category
            Log.d("CategoryRecyclerView", "notifyCategoriesChanged() called")
            val adapter = categoryList.adapter as HangoutTemplateCategoryRecyclerView.CategoryAdapter
            val items = adapter.categories
            // With no items nothing below runs, so no refresh or selection change happens.
            if (items.isNotEmpty()) {
                adapter.notifyDataSetChanged()
                // Clearing first keeps key 0 as the only selected item.
                categoryList.selectionTracker.clearSelection()
                categoryList.selectionTracker.select(0L)
                categoryList.onCategorySelected?.invoke(items[0])
            }
        }
    }
}
