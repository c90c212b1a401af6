package com.renvozo.manhattan.libcore.exception

/**
 *  内容不存在异常.
 */
class ContentNotExistException @JvmOverloads constructor(
    message: String? = null,
    cause: Throwable? = null
) : Exception(message, cause)
