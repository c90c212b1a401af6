/*
 * Holds one image-slot item view, plus the callbacks and image url the adapter assigns at creation
 * and on each bind.
 */
package com.renvozo.groupdating.ui.hangout.edit

import androidx.recyclerview.widget.RecyclerView
import com.renvozo.groupdating.databinding.HangoutEditImageItemBinding

class HangoutEditImageViewHolder(val binding: HangoutEditImageItemBinding) : RecyclerView.ViewHolder(binding.root) {

    lateinit var onImageItemClick: (String, Int) -> Unit
    lateinit var onImageItemLongClick: (String, Int) -> Unit
    lateinit var onAddItemClick: (Int) -> Unit
    lateinit var onAddItemLongClick: (Int) -> Unit
    /**
     * This is set on every bind before a click can read it.
     */
    lateinit var imageUrl: String

    companion object

}
