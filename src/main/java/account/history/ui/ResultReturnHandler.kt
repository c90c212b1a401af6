/*
 * On success, returns RESULT_OK with an intent carrying the activity's own intent data, then
 * finishes the activity.
 */
package account.history.ui

import android.app.Activity
import android.content.Intent
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import app.account.flow.PhoneAccountActions

/**
 * 将页面的 data 作为结果返回并结束页面
 */
class ResultReturnHandler : PhoneAccountActions.ResultCallback {

    override fun onSuccess(activity: BaseAccountSdkActivity) {
        val intent = Intent().apply {
            data = activity.intent.data
        }
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    /**
     * Failure leaves the activity open and sets no result.
     */
    override fun onFailure() = Unit
}
