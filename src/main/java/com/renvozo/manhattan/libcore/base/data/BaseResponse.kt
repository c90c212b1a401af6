package com.renvozo.manhattan.libcore.base.data

/**
 * The app API's answer wrapper {"code", "msg", "data"}; code 0 is success.
 */
data class BaseResponse<T>(
    val code: Int,
    val msg: String?,
    val data: T?
)
