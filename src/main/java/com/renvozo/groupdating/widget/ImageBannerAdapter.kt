/*
 * Binds each string in the list to a banner page by loading it into the holder's image view at the
 * banner's current size, with a default avatar drawable supplied.
 */
package com.renvozo.groupdating.widget

import android.app.Activity
import app.download.permission.AvatarImageLoader
import com.renvozo.groupdating.R
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

class ImageBannerAdapter(
    val activity: Activity,
    val banner: ImageBanner,
    val imageList: List<String>,
) : BannerImageAdapter<String>(imageList) {

    override fun onBindView(holder: BannerImageHolder, data: String?, position: Int, size: Int) {
        // Width and height are read at bind time, so pages take the banner's size as it is when
        // each one binds.
        AvatarImageLoader.loadSized(activity, data, banner.width, banner.height
            , holder.imageView, R.drawable.icon_default_avatar)
    }
}
