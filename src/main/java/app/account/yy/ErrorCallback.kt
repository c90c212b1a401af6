/*
 * Defines the single callback that receives a login failure's exception.
 */
package app.account.yy

/**
 * 登录失败回调，可不传，不传时改为发送ErrorEvent
 * */
interface ErrorCallback {

    fun onError(e: Exception?)
}
