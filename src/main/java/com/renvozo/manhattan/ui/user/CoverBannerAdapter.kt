package com.renvozo.manhattan.ui.user

import app.download.permission.ImageLoader
import com.renvozo.manhattan.R
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/**
 * Banner adapter that loads each image URL into the banner's image view.
 */
class CoverBannerAdapter(list: MutableList<String>, private val activity: UserHomePagerActivity, private val images: List<String>) :
	BannerImageAdapter<String>(list) {

    override fun onBindView(holder: BannerImageHolder, data: String, position: Int, size: Int) {
        // The same coverSize is passed as both width and height, so every banner image is
        // requested square. Position and size are not used.
        ImageLoader.loadSizedImage(
            activity,
            data,
            activity.coverSize,
            activity.coverSize,
            holder.imageView,
            R.drawable.ic_avatar
        )
    }
}
