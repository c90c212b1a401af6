/*
 * Implements V2TIMCallback with success and error handlers that both do nothing.
 */
package app.chat.ui

import com.tencent.imsdk.v2.V2TIMCallback

class EmptyCallback : V2TIMCallback {
    override fun onError(code: Int, desc: String) {

    }

    override fun onSuccess() {

    }
}
