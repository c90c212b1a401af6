/*
 * Holds one banner's id, background image URL, name, navigation URI and order, and every field may
 * be null.
 */
package com.renvozo.groupdating.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

data class BannerBean(
    var id: Long?,
    var backgroundUrl: String?,
    var bannerName: String?,
    var navigateUri: String?,
    var order: Int?,
) : BaseBean()
