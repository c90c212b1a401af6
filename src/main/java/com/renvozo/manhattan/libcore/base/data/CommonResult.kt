package com.renvozo.manhattan.libcore.base.data

/**
 * Outcome of one API call: the data on success, the exception (its message is shown to the user)
 * on failure.
 */
sealed class CommonResult<out T> {
    data class Success<out T>(val data: T) : CommonResult<T>()
    data class Error(val exception: Exception) : CommonResult<Nothing>()
}
