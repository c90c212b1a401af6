/*
 * Shows the dialogs of the phone binding flow for one activity. showPhoneBoundDialog builds one of
 * two layouts of the phone-already-bound dialog on the UI thread and wires its buttons to
 * BindPhoneDialogClickListener ids. onResult receives the outcome of the check started by id 0.
 * onBindError counts failures, showing a toast for the first few and then posting a
 * ShowBindFailDialogTask. The listeners and tasks read this presenter's fields directly, so both
 * dialogs are stored here for them to dismiss.
 */
package account.bindphone.ui

import android.view.View
import android.widget.Toast
import account.network.StatisticsUtil
import app.account.bindphone.AssocResultHandler
import app.account.bindphone.PhoneCheckCallbackApi
import app.account.span.ActionDialog
import app.account.span.BaseDialog
import app.account.span.BindPhoneDialog
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.bean.AccountSdkBindDataBean
import com.renvozo.library.account.bean.AccountSdkIsRegisteredBean
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.common.enums.SceneType
import app.account.event.AccountSdkFacade

/**
 * 显示绑定弹窗
 */
class BindPhonePresenter(
    val sceneType: SceneType,
    val bindUIMode: BindUIMode,
    val activity: BaseAccountSdkActivity,
    val assocPhoneFlow: PhoneCheckCallbackApi,
) : BindPhoneCallback, AssocResultHandler {

    /**
     * The repeated-failure dialog, created once by ShowBindFailDialogTask and reused for every
     * later failure.
     */
    var dialog: ActionDialog? = null

    /**
     * The phone-already-bound dialog, which each showPhoneBoundDialog call replaces with a newly
     * built one.
     */
    var bindDialog: BaseDialog? = null

    /**
     * Counts onBindError calls over this presenter's lifetime; nothing here resets it.
     */
    private var showCount = 0

    companion object {
        /**
         * Shared by every presenter: with 2, the first and second failures only show a toast, and
         * the third and later ones show the dialog.
         */
        var maxShowCount = 2 //显示失败弹窗前对失败提示次数
    }

    override fun showPhoneBoundDialog(
        securityPhone: String,
        params: Map<String, String>,
        isRegisteredBean: AccountSdkIsRegisteredBean?,
        bindData: AccountSdkBindDataBean,
        listener: BindPhoneListener
    ) {

        activity.runOnUiThread {
            // A finishing activity gets no dialog, and the call ends silently.
            if (activity.isFinishing) {
                return@runOnUiThread
            }

            val builder = BindPhoneDialog.Builder(activity)
            // The ignore layout needs both the config switch and the IGNORE_AND_BIND mode; if
            // either is off, the plain layout is used.
            val isIgnore = AccountSdkFacade.config.enableIgnoreAndBind
                    && bindUIMode == BindUIMode.IGNORE_AND_BIND

            //判断是否要弹出老用户提示
            if (isIgnore) {
                builder.content = activity.getString(
                    R.string.the_phone_number_of_the_following_account,
                    securityPhone
                )
                builder.subTitle = activity.getString(
                    R.string.it_can_only_be_used_as_the_verification_phone_number
                )
                builder.confirmText = activity.getString(R.string.continue_str)
                builder.otherText =
                    activity.getString(R.string.accountsdk_bindphone_fail_dialog_cancel)
                builder.confirmListener =
                    BindPhoneDialogClickListener(0, this, params, bindData)
                builder.otherListener =
                    BindPhoneDialogClickListener(1, this, params, bindData)
                builder.showHistory = true
                StatisticsUtil.reportAd(sceneType, "13", "1", "C13A1L3")
            } else {
                //不展示账号信息
                StatisticsUtil.reportAd(sceneType, "13", "1", "C13A1L2")
                builder.content = activity.getString(
                    R.string.account_sdk_the_phone_is_bind,
                    securityPhone
                )
                builder.subTitle = activity.getString(
                    R.string.unable_to_bind_it_to_the_current_account
                )
                builder.confirmText =
                    activity.getString(R.string.accountsdk_bindphone_fail_dialog_cancel)
                builder.otherText = activity.getString(R.string.account_sdk_unbind_history_account)
                builder.otherListener =
                    BindPhoneDialogClickListener(2, this, params, bindData)
                builder.confirmListener =
                    BindPhoneDialogClickListener(3, this, params, bindData)
            }

            // isRegisteredBean must be non-null here; a null throws inside the posted block rather
            // than at the call.
            builder.historyUser = isRegisteredBean!!.response.user
            builder.currentUser = isRegisteredBean.response.current_user

            builder.continueText = activity.getString(R.string.accountsdk_cancel)
            builder.cancelOutside = false

            builder.cancelOutside = false
            // The cancel button only closes the dialog and reports which layout was shown.
            builder.continueListener = View.OnClickListener {
                bindDialog?.dismiss()
                if (isIgnore) {
                    StatisticsUtil.reportAd(sceneType, "13", "2", "C13A1L3S3")
                } else {
                    StatisticsUtil.reportAd(sceneType, "13", "2", "C13A2L2S3")
                }
            }

            bindDialog = builder.build()
            bindDialog!!.show()

        }

    }


    override fun onResult(result: Int, accountSdkBindDataBean: AccountSdkBindDataBean) {
        // Result 201 restarts binding, and every result dismisses the bound dialog.
        if (result == 201) {
            PhoneBindChecker.start(activity, sceneType, bindUIMode, accountSdkBindDataBean)
        }
        bindDialog?.dismiss()
    }

    override fun onBindError(message: String?, accountSdkBindDataBean: AccountSdkBindDataBean) {
        // The pre-increment makes the first failure count as 1, so it is compared with
        // maxShowCount directly.
        val count = ++showCount
        if (count <= maxShowCount) {
            //先消息提示
            if (message != null) {
                activity.showToast(message, Toast.LENGTH_SHORT)
            }
        } else {
            //重复失败显示
            activity.runOnUiThread(ShowBindFailDialogTask(this, accountSdkBindDataBean))
        }
    }

}
