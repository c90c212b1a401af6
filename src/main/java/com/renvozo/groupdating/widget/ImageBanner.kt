/*
 * A banner whose pages are image strings; init hands the adapter this banner so each page can be
 * sized to it, then attaches the given indicator.
 */
package com.renvozo.groupdating.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.indicator.Indicator

class ImageBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0) : Banner<String, BannerImageAdapter<String>>(context, attrs, defStyleAttr) {

    /**
     * The adapter must be set before the indicator so the indicator can read the page count.
     */
    fun init(activity: Activity, indicator: Indicator, images: List<String>) {
        setAdapter(ImageBannerAdapter(activity, this, images))
        setIndicator(indicator, false)
    }
}
