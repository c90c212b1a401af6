package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

/**
 * Any other forceUpdate value, including null or "TRUE", leaves the update optional.
 */
data class VersionInfoBean(
    val content: String?,
    val versionName: String?,
    val versionCode: Int = 0,
    val forceUpdate: String?
) : BaseBean(){
    // forceUpdate arrives as a string; "1" or "true" means the update is mandatory
    val isForceUpdate get() = forceUpdate != null && (forceUpdate == "1" || forceUpdate == "true")
}
