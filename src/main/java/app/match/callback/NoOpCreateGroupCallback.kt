/*
 * An empty IM callback for calls whose success or error need no handling.
 */
package app.match.callback

import com.tencent.imsdk.v2.V2TIMCallback

class NoOpCreateGroupCallback : V2TIMCallback {
    override fun onSuccess() {}
    override fun onError(code: Int, desc: String?) {}
}
