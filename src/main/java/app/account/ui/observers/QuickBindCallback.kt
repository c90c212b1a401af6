/*
 * Handles the result of an operator login for the quick bind dialog. On success it builds request
 * parameters and passes them with the typed number to the fragment's bind flow for a registration
 * check. The parameters are an operator marker, the platform name, any operator-supplied params,
 * and tokens read once from the fragment's bind login data. On error it counts failures in the
 * fragment's flowType. The first two failures show a toast. Later failures show a cached dialog
 * whose listener offers the regular bind page. Both paths release all operators before doing
 * anything else.
 */
package app.account.ui.observers

import android.text.TextUtils
import android.widget.Toast
import account.bindphone.ui.PhoneBindChecker
import app.account.quicklogin.OperatorCallback
import app.account.quicklogin.OperatorFactory
import app.account.quicklogin.OperatorParams
import app.account.span.ActionDialog
import app.util.StringHelper
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.screen.fragment.QuickBindDialogFragment
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.util.AccountSdkLog
import org.json.JSONException
import org.json.JSONObject

/**
 * Operator-login callback for the QuickBindDialogFragment.
 */
class QuickBindCallback(
    val fragment: QuickBindDialogFragment,
    val activity: BaseAccountSdkActivity
) : OperatorCallback<OperatorParams> {

    override fun onSuccess(operator: MobileOperator, result: OperatorParams) {
        OperatorFactory.releaseAll()
        val operatorName = operator.operatorName
        val externalToken = result.externalToken
        val params = result.getParams()
        // If the fragment is detached or its activity is not a BaseAccountSdkActivity, the loading
        // indicator on the constructor's activity is hidden and nothing else runs.
        val phoneActivity = fragment.getActivity() as? BaseAccountSdkActivity ?: run {
            activity.hideLoading()
            return
        }

        // An empty token or a finishing activity goes to the else branch. That branch hides
        // loading and shows an error toast only if the activity is still alive.
        if (!TextUtils.isEmpty(externalToken) && !phoneActivity.isFinishing) {
            val allParam =
                StringHelper.mapOfTwoPairs("is_operators", "1", "platform", operatorName)
            // Operator params are merged after the two fixed pairs, so a key with the same name in
            // params overwrites them.
            if (params != null) {
                allParam.putAll(params)
            }

            val loginData = fragment.bindData.loginData
            // The login data is parsed only while fragment.operatorName is still null. Later
            // callbacks reuse the values already stored on the fragment.
            if (loginData != null && fragment.operatorName == null) {
                try {
                    val obj = JSONObject(loginData)
                    if (obj.has("access_token")) {
                        fragment.operatorName = obj.getString("access_token")
                    }
                    // register_token is taken only when register_process is true; optBoolean
                    // returns false when that key is missing.
                    if (obj.has("register_token") && obj.optBoolean("register_process")) {
                        fragment.mobileNumber = obj.getString("register_token")
                    }
                } catch (e: JSONException) {
                    // Malformed JSON is logged and skipped, and the request still goes ahead
                    // without those tokens.
                    e.printStackTrace()
                    AccountSdkLog.debug("getIntentData:JSONException")
                }
            }

            // Example: loginData {"access_token":"a"} with no register_process gives
            // Access-Token=a. It adds no register_token unless mobileNumber was already set.
            if (!TextUtils.isEmpty(fragment.operatorName)) {
                allParam["Access-Token"] = fragment.operatorName!!
            }
            if (!TextUtils.isEmpty(fragment.mobileNumber)) {
                allParam["register_token"] = fragment.mobileNumber!!
            }
            StringHelper.logBuilderAccount(
                StringBuilder().append("loginData present : ").append(loginData != null).append(' '),
                (!TextUtils.isEmpty(fragment.operatorName)).toString()
            )

            (fragment.quickBindPhoneFlow as PhoneBindChecker)
                .checkPhoneIsRegistered(fragment.numberView.text.toString(), allParam as Map<String, String>, fragment.bindData)
        } else {
            phoneActivity.hideLoading()
            if (!phoneActivity.isFinishing) {
                fragment.showToast(fragment.resources.getString(R.string.accountsdk_login_request_error), Toast.LENGTH_SHORT)
            }
        }
    }

    override fun onError(operator: MobileOperator?) {
        OperatorFactory.releaseAll()
        activity.hideLoading()
        // flowType keeps counting errors across callbacks on this fragment and is not reset
        // anywhere in this class.
        fragment.flowType++

        // After more than two failures, offer the regular bind page in a dialog
        if (fragment.flowType > 2) {
            val dialogActivity = fragment.getActivity()
            if (dialogActivity != null && !dialogActivity.isFinishing()) {
                // The dialog is built once and cached on fragment.presenter, and later failures
                // just show it again.
                if (fragment.presenter == null) {
                    val dialogBuilder =
                        ActionDialog.Builder(dialogActivity)
                    // Outside taps do not dismiss it, so the user has to pick an action.
                    dialogBuilder.cancelableOnOutside = false
                    dialogBuilder.title =
                        dialogActivity.getResources().getString(R.string.accountsdk_login_dialog_title_only_zh)
                    dialogBuilder.content =
                        dialogActivity.getResources()
                            .getString(R.string.accountsdk_quick_bind_fail_dialog_content)
                    dialogBuilder.cancelText =
                        dialogActivity.getResources().getString(R.string.accountsdk_cancel_only_zh)
                    dialogBuilder.confirmText =
                        dialogActivity.getResources().getString(R.string.accountsdk_bind_phone_buttom_only_zh)
                    dialogBuilder.listener =
                        QuickBindDialogListener(
                            dialogActivity,
                            fragment
                        )
                    fragment.presenter = dialogBuilder.create()
                }
                fragment.presenter?.show()
            }
        } else {
            // The first and second failures only show a toast.
            fragment.showToast(fragment.resources.getString(R.string.accountsdk_quick_bind_fail), Toast.LENGTH_SHORT)
        }
    }
}
