/*
 * Holds one banner entry as nullable fields: id, background URL, name, navigation URI and order.
 */
package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

data class BannerBean(var id: Long?,
                      var backgroundUrl: String?,
                      var bannerName: String?,
                      var navigateUri: String?,
                      var order: Int?) : BaseBean()
