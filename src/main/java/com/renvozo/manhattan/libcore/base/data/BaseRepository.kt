package com.renvozo.manhattan.libcore.base.data

import java.io.IOException

open class BaseRepository {

    /**
     * Runs the call and turns any exception (or no result) into an Error carrying errorMessage, or
     * the exception's own message when errorMessage is empty.
     */
    suspend fun <T> safeApiCall(call: suspend () -> CommonResult<T>?, errorMessage: String): CommonResult<T> {
        return try {
            call() ?: CommonResult.Error(IOException(errorMessage.ifEmpty { "empty response" }))
        } catch (e: Exception) {
            CommonResult.Error(IOException(errorMessage.ifEmpty { e.message }, e))
        }
    }

    /**
     * Success with the answer's data when its code is 0, else an Error with the server's message.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> executeResponse(response: BaseResponse<out T?>?): CommonResult<T> {
        if (response == null) {
            return CommonResult.Error(IOException("empty response"))
        }
        if (response.code != 0) {
            return CommonResult.Error(IOException(response.msg))
        }
        return CommonResult.Success(response.data as T)
    }
}
