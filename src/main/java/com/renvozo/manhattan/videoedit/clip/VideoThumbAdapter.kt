/*
 * Holds the thumbnail bitmaps of the clip screen's frame row and binds each to an ImageView of
 * itemWidth px by the row's full height. addThumb appends one frame at a time as frames arrive, up
 * to a count the caller gives.
 */
package com.renvozo.manhattan.videoedit.clip

import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * The frames of the clip screen's thumbnail row, one image of itemWidth px each, in the order they arrive.
 */
class VideoThumbAdapter : RecyclerView.Adapter<VideoThumbAdapter.ThumbHolder>() {

    var itemWidth = 0

    private val thumbs = mutableListOf<Bitmap>()

    fun addThumb(thumb: Bitmap, frameCount: Int, frameWidth: Int) {
        // Once frameCount frames are held, later ones are dropped; for example, a count of 10
        // keeps thumbs 0 to 9 only.
        if (thumbs.size >= frameCount) {
            return
        }
        itemWidth = frameWidth
        thumbs.add(thumb)
        notifyItemInserted(thumbs.size - 1)
    }

    override fun getItemCount() = thumbs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbHolder {
        val image = ImageView(parent.context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        return ThumbHolder(image)
    }

    override fun onBindViewHolder(holder: ThumbHolder, position: Int) {
        holder.image.layoutParams = RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        holder.image.setImageBitmap(thumbs[position])
    }

    class ThumbHolder(val image: ImageView) : RecyclerView.ViewHolder(image)
}
