/*
 * Handles callbacks from the MeituPushReceiver base class. An arriving push and a clicked push are
 * both logged and shown as a short toast of the PushInfo text. A new token is only logged.
 */
package com.renvozo.manhattan.kt.utils.push

import android.content.Context
import android.util.Log
import android.widget.Toast

import com.renvozo.bradeza.sdk.MeituPushReceiver
import com.renvozo.bradeza.sdk.info.PushChannel
import com.renvozo.bradeza.sdk.info.PushInfo

class PushReceiver : MeituPushReceiver() {

    companion object {
        private val tag = PushReceiver::class.java.simpleName
    }


    override fun onClickedPush(context: Context, pushInfo: PushInfo, pushChannel: PushChannel) {
        Log.d(tag, "onClickedPush$pushInfo-$pushChannel")
        Toast.makeText(context, pushInfo.toString(), Toast.LENGTH_SHORT).show()
    }

    override fun onPush(context: Context, pushInfo: PushInfo, pushChannel: PushChannel) {
        Log.d(tag, "onPush$pushInfo-$pushChannel")
        Toast.makeText(context, pushInfo.toString(), Toast.LENGTH_SHORT).show()
    }

    /**
     * The token and its channel are written to the debug log; nothing here stores them.
     */
    override fun onReceiveToken(context: Context, token: String, pushChannel: PushChannel) {
        Log.d(tag, "onReceiveToken$token-$pushChannel")
    }
}
