/*
 * Rasterises the shown drawable at its intrinsic size, cuts the largest centred region with the
 * focus frame's aspect ratio, stretches it to the requested size and writes a JPEG, then tells the
 * single registered listener the result. The focus size must be set before saving for the frame's
 * ratio to apply; otherwise the requested output size supplies it. All of it, listener calls
 * included, runs synchronously on the caller's thread.
 */
package com.renvozo.groupdating.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import java.io.File
import java.io.FileOutputStream

/**
 * Shows the picked image and saves the part inside the focus frame (focusWidth x focusHeight,
 * centred on the image) as a JPEG file.
 */
class CropImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    interface OnBitmapSaveCompleteListener {
        fun onSaveComplete(file: File)
        fun onSaveFailed(file: File?)
    }

    private var focusWidth = 0
    private var focusHeight = 0
    private var listener: OnBitmapSaveCompleteListener? = null

    fun setFocusWidth(width: Int) {
        focusWidth = width
    }

    fun setFocusHeight(height: Int) {
        focusHeight = height
    }

    fun setOnBitmapSaveCompleteListener(listener: OnBitmapSaveCompleteListener) {
        this.listener = listener
    }

    /**
     * Crops the image to the focus frame's aspect ratio, scales it to expectWidth x expectHeight
     * and writes it into folder. isSaveRectangle keeps the rectangle (the only shape drawn here).
     */
    fun saveBitmapToFile(folder: File, expectWidth: Int, expectHeight: Int, isSaveRectangle: Boolean) {
        // Null until the name is chosen, so onSaveFailed gets null for earlier failures and the
        // possibly partial file for later ones.
        var file: File? = null
        try {
            val drawable = drawable ?: throw IllegalStateException("no image")
            // Sizes are in image pixels, not view pixels; a drawable with no intrinsic size
            // reports -1, createBitmap throws and the save fails.
            val srcW = drawable.intrinsicWidth
            val srcH = drawable.intrinsicHeight
            val source = Bitmap.createBitmap(srcW, srcH, Bitmap.Config.ARGB_8888)
            drawable.setBounds(0, 0, srcW, srcH)
            drawable.draw(Canvas(source))
            val ratio = if (focusWidth > 0 && focusHeight > 0) {
                focusWidth.toFloat() / focusHeight
            } else {
                expectWidth.toFloat() / expectHeight
            }
            var cropW = srcW
            // Example: a 1200x600 image with ratio 1.5 first gives 1200x800, which is taller than
            // the image, so it becomes 900x600 with left 150 and top 0.
            var cropH = (srcW / ratio).toInt()
            if (cropH > srcH) {
                cropH = srcH
                cropW = (srcH * ratio).toInt()
            }
            val left = (srcW - cropW) / 2
            val top = (srcH - cropH) / 2
            // The crop is drawn into this whole rectangle, so it is stretched when its ratio
            // differs from expectWidth:expectHeight.
            val target = Bitmap.createBitmap(expectWidth, expectHeight, Bitmap.Config.ARGB_8888)
            Canvas(target).drawBitmap(
                source, Rect(left, top, left + cropW, top + cropH),
                Rect(0, 0, expectWidth, expectHeight), null
            )
            folder.mkdirs()
            file = File(folder, "IMG_" + System.currentTimeMillis() + ".jpg")
            FileOutputStream(file).use { target.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            listener?.onSaveComplete(file)
        } catch (e: Exception) {
            listener?.onSaveFailed(file)
        }
    }
}
