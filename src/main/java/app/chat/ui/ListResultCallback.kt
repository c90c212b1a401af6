/*
 * Accepts a list result from the IM SDK and ignores both success and error.
 */
package app.chat.ui

import com.tencent.imsdk.v2.V2TIMValueCallback

class ListResultCallback : V2TIMValueCallback<List<Any>> {
    override fun onSuccess(t: List<Any>?) {

    }

    override fun onError(code: Int, desc: String?) {

    }
}
