/*
 * Binds nullable photo URLs into a row of images with 10dp rounded corners and no placeholder
 * color.
 */
package com.renvozo.manhattan.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.AdapterUploadPhotoBinding
import app.download.permission.ImageLoader
import com.blankj.utilcode.util.SizeUtils

class HorizontalBreatheAdapter : BaseQuickAdapter<String?, BaseDataBindingHolder<AdapterUploadPhotoBinding>>(R.layout.adapter_upload_photo) {

    override fun convert(holder: BaseDataBindingHolder<AdapterUploadPhotoBinding>, photo: String?) {
        val binding = holder.dataBinding
        binding?.apply {
            // A null photo is passed to the loader as it is.
            ImageLoader.loadRoundImage(context, photo, SizeUtils.dp2px(10F), binding.ivPhoto, null)
        }
    }

}
