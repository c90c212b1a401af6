/*
 * Grid RecyclerView that reads its slot count and column count from XML attributes and owns a
 * HangoutEditImageAdapter. Callers must assign the four lateinit callbacks before the first click,
 * because the adapter's lambdas forward to them. setImages writes into the adapter's slots, and
 * getAvailableImages reads back the non-empty ones.
 */
package com.renvozo.groupdating.ui.hangout.edit

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.res.getIntOrThrow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.groupdating.R
import kotlin.jvm.JvmOverloads

class HangoutEditImageRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    lateinit var onImageItemClick: (String, Int) -> Unit
    lateinit var onImageItemLongClick: (String, Int) -> Unit
    lateinit var onAddItemClick: (Int) -> Unit
    lateinit var onAddItemLongClick: (Int) -> Unit

    val maxImageCount: Int
    private val columnCount: Int

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HangoutEditImageRecyclerView)
        // Indexes 0 and 1 follow the attribute order of the styleable, and getIntOrThrow throws if
        // the layout omits either attribute.
        maxImageCount = typedArray.getIntOrThrow(0)
        columnCount = typedArray.getIntOrThrow(1)
        typedArray.recycle()
        layoutManager = GridLayoutManager(context, columnCount)
        // The lambdas defer reading the lateinit callbacks until a click, since the callbacks are
        // not yet assigned during init.
        adapter = HangoutEditImageAdapter(maxImageCount,
            { url, index -> onImageItemClick(url, index) },
            { url, index -> onImageItemLongClick(url, index) },
            { index -> onAddItemClick(index) },
            { index -> onAddItemLongClick(index) })
    }

    fun getAvailableImages(): List<String> {
        val adapter = adapter as HangoutEditImageAdapter
        // Only empty slots are dropped, and filled slots keep their order.
        return adapter.images.filter { it.isNotEmpty() }
    }

    /**
     * Copies the view model's slots into the adapter, empty strings marking free slots.
     */
    fun setImages(images: List<String>) {
        val adapter = adapter as HangoutEditImageAdapter
        // Entries beyond maxImageCount are ignored and missing ones become empty, so 2 images with
        // 4 slots give ["a","b","",""].
        for (i in adapter.images.indices) {
            adapter.images[i] = images.getOrElse(i) { "" }
        }
        adapter.notifyDataSetChanged()
    }
}
