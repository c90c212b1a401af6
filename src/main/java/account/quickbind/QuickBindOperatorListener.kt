/*
 * Receives the mobile-operator quick-login result for the quick-bind screen. On success it merges
 * operator parameters, an access token and a register token into one argument map and asks the
 * screen's phone flow whether the number is registered. On error it counts the failure and
 * escalates from a toast to a reusable dialog. The activity's fields extraText, extraTitle, flag
 * and helper hold the state shared across calls.
 */
package account.quickbind

import android.text.TextUtils
import android.widget.Toast
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.bind.AccountQuickBindActivity
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.util.AccountSdkLog
import app.account.quicklogin.OperatorCallback
import app.account.quicklogin.OperatorFactory
import app.account.quicklogin.OperatorParams
import app.account.span.ActionDialog
import app.util.StringHelper
import org.json.JSONException
import org.json.JSONObject

class QuickBindOperatorListener(
    private val activity: AccountQuickBindActivity
) : OperatorCallback<OperatorParams> {
    override fun onSuccess(operator: MobileOperator, result: OperatorParams) {
        // Operator handles are released first, on both success and error.
        OperatorFactory.releaseAll()
        val platform = operator.getOperatorName()
        val encryptedPhoneNum = result.externalToken
        val sdkSource = result.getParams()
        // An empty token from the operator is treated as a request error, and no registration
        // check is made.
        if (TextUtils.isEmpty(encryptedPhoneNum)) {
            activity.hideLoading()
            activity.showToast(activity.resources.getString(R.string.accountsdk_login_request_error), Toast.LENGTH_SHORT)
        } else {
            // The map starts with is_operators=1 and the operator name, and operator params are
            // added afterwards, so they can overwrite those keys.
            val mapArgs =
                StringHelper.mapOfTwoPairs("is_operators", "1", "platform", platform)
            if (sdkSource != null) {
                mapArgs.putAll(sdkSource)
            }
            val loginData = activity.accountSdkBindDataBean.loginData
            // Parsing is skipped once extraText is set, so tokens cached by an earlier success are
            // reused.
            if (loginData != null && activity.extraText == null) {
                try {
                    val `object` = JSONObject(loginData)
                    if (`object`.has("access_token")) {
                        activity.extraText = `object`.getString("access_token")
                    }
                    // register_token is taken only when register_process is true, and optBoolean
                    // yields false if that key is missing.
                    if (`object`.has("register_token")
                        && `object`.optBoolean("register_process")
                    ) {
                        activity.extraTitle = `object`.getString("register_token")
                    }
                } catch (e: JSONException) {
                    AccountSdkLog.debug("getIntentData:JSONException")
                }
            }
            if (!TextUtils.isEmpty(activity.extraText)) {
                mapArgs["Access-Token"] = activity.extraText!!
            }
            if (!TextUtils.isEmpty(activity.extraTitle)) {
                mapArgs["register_token"] = activity.extraTitle!!
            }
            StringHelper.logBuilderAccount(
                StringBuilder().append("loginData present : ").append(loginData != null).append(' '),
                (!TextUtils.isEmpty(activity.extraText)).toString()
            )

            // The phone number shown on screen is the first argument, and the operator token
            // travels only inside the params.
            activity.mQuickBindPhoneFlow.checkPhoneIsRegistered(
                activity.tvLoginPhone.text.toString(),
                mapArgs as Map<String, String>,
                activity.accountSdkBindDataBean
            )
        }
    }

    override fun onError(operator: MobileOperator?) {
        activity.hideLoading()
        // flag counts errors across calls. Starting from 0, the first and second errors show a
        // toast, and the third and later ones show the dialog.
        activity.flag++
        OperatorFactory.releaseAll()
        if (activity.flag > 2) {
            // No dialog is shown on an activity that is finishing.
            if (!activity.isFinishing) {
                // The dialog is built once and kept in helper, so later failures re-show the same
                // instance, and QuickBindDialogListener dismisses it through helper.
                if (activity.helper == null) {
                    val builder = ActionDialog.Builder(activity)
                    builder.cancelableOnOutside = false
                    builder.title = activity.resources.getString(R.string.accountsdk_login_dialog_title_zh)
                    builder.content = activity.resources.getString(R.string.accountsdk_quick_bind_fail_dialog_content)
                    builder.cancelText = activity.resources.getString(R.string.accountsdk_cancel_only_zh)
                    builder.confirmText = activity.resources.getString(R.string.accountsdk_bind_phone_buttom_only_zh)
                    builder.listener = QuickBindDialogListener(activity, activity)
                    activity.helper = builder.create()
                }

                activity.helper?.show()
            }
        } else {
            activity.showToast(activity.resources.getString(R.string.accountsdk_quick_bind_fail), Toast.LENGTH_SHORT)
        }
    }
}
