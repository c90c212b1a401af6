/*
 * Holds a user's profile parameters as mutable fields, each null by default except uid, which
 * starts at 0. Location appears twice, as real and vir-prefixed coordinates, place and city code,
 * with coordinates kept as strings.
 */
package com.renvozo.groupdating.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

data class UserParamsBean(
        var uid: Long = 0L,
        var teamId: Long? = null,//团队 id
        var des: String? = null,
        var code: String? = null,
        var nickname: String? = null,
        var gender: Int? = null,
        var birthday: Long? = null,
        var company: String? = null,//公司
        var post: String? = null,//职位
        var job: String? = null,
        var school: String? = null,
        var place: String? = null,
        var latitudes: String? = null,
        var longitude: String? = null,
        var cityCode: String? = null,
        var virCityCode: String? = null,
        var virLatitudes: String? = null,
        var virLongitude: String? = null,
        var virPlace: String? = null,
        var score: Int? = null,
        var canHi: Boolean? = null,
        var pic: MutableList<String>? = null,
        var createTime: Long? = null
) : BaseBean() {

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // Returns whatever BaseBean's clone gives, typed as Any, so callers outside the class must
        // cast the copy back to UserParamsBean.
        return super.clone()
    }
}
