package com.renvozo.manhattan.ui.user

import android.content.Context
import app.download.permission.ImageLoader
import app.locale.DensityUtils
import com.renvozo.manhattan.R
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/**
 * Banner adapter that loads each image URL into the banner's image view (a user's home page, or the
 * own profile tab).
 */
class CoverBannerAdapter(list: MutableList<String>, private val context: Context, private val images: List<String>) :
	BannerImageAdapter<String>(list) {

    override fun onBindView(holder: BannerImageHolder, data: String, position: Int, size: Int) {
        // The screen width is passed as both width and height, so every banner image is
        // requested square. Position and size are not used.
        val coverSize = DensityUtils.getScreenWidth(context)
        ImageLoader.loadSizedImage(
            context,
            data,
            coverSize,
            coverSize,
            holder.imageView,
            R.drawable.ic_avatar
        )
    }
}
