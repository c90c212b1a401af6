/*
 * Shows a fixed number of image slots in a grid, where filled slots load their image and one
 * trailing empty slot shows an "add" view instead. Slot contents live in the images list, which
 * the owning view overwrites and then notifies. The item count stops at the first empty slot, or
 * covers every slot when none are empty. Each holder receives the four callbacks when it is
 * created, and its click listeners report the url set in onBindViewHolder together with the
 * holder's adapter position.
 */
package com.renvozo.groupdating.ui.hangout.edit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.download.permission.AvatarImageLoader
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.HangoutEditImageItemBinding

class HangoutEditImageAdapter(
    val maxImageCount: Int,
    val onImageItemClick: (itemImageUrl: String, position: Int) -> Unit,
    val onImageItemLongClick: (itemImageUrl: String, position: Int) -> Unit,
    val onAddItemClick: (position: Int) -> Unit,
    val onAddItemLongClick: (position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // One slot per possible image; an empty string marks a free slot.
    val images = ArrayList<String>(maxImageCount).apply {
        // Filling the list with maxImageCount empty strings lets setImages assign by index without
        // growing the list.
        repeat(maxImageCount) {
            add("")
        }
    }

    // Shows the filled images plus one "add" slot while a free slot remains.
    override fun getItemCount(): Int {
        return if (images.any { it.isEmpty() }) {
            // Example: with 4 slots ["a","b","",""], the first empty index is 2, so 3 items show:
            // two images and the add slot.
            images.indexOfFirst { it.isEmpty() } + 1
        } else {
            images.size
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return HangoutEditImageViewHolder(HangoutEditImageItemBinding.inflate(inflater, parent, false)).apply {
            this.onImageItemClick = this@HangoutEditImageAdapter.onImageItemClick
            this.onImageItemLongClick = this@HangoutEditImageAdapter.onImageItemLongClick
            this.onAddItemClick = this@HangoutEditImageAdapter.onAddItemClick
            this.onAddItemLongClick = this@HangoutEditImageAdapter.onAddItemLongClick
            // adapterPosition is read when the click happens, so the reported position matches the
            // holder's current binding rather than its position at creation.
            this.binding.primaryImage.setOnClickListener { onImageItemClick(imageUrl, adapterPosition) }
            this.binding.primaryImage.setOnLongClickListener {
                onImageItemLongClick(imageUrl, adapterPosition)
                // Returning true consumes the long press, so a normal click is not also delivered.
                true
            }
            this.binding.secondaryImage.setOnClickListener { onAddItemClick(adapterPosition) }
            this.binding.secondaryImage.setOnLongClickListener {
                onAddItemLongClick(adapterPosition)
                true
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as HangoutEditImageViewHolder
        val item = images[position]
        // The listeners read this lateinit field, so it must be set here before any click; it is
        // an empty string for the add slot.
        vh.imageUrl = item
        // Only one of the two views is visible at a time: the add view for an empty slot, the
        // loaded image otherwise.
        if (item.isEmpty()) {
            vh.binding.primaryImage.visibility = View.GONE
            vh.binding.secondaryImage.visibility = View.VISIBLE
        } else {
            vh.binding.primaryImage.visibility = View.VISIBLE
            vh.binding.secondaryImage.visibility = View.GONE
            AvatarImageLoader.loadWithOptions(
                vh.binding.root.context, item, vh.binding.primaryImage,
                R.drawable.img_template_default
            )
        }
    }


}
