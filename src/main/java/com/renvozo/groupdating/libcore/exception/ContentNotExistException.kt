package com.renvozo.groupdating.libcore.exception

/**
 * 资源不存在异常
 */
class ContentNotExistException @JvmOverloads constructor(
        message: String? = null,
        e: Throwable? = null
) : Exception(message, e)
