/*
 * Drives the SMS verification code screen. It gets a view model shared with the parent fragment or
 * host activity, inflates the layout that model names, and starts a 60-second countdown whose
 * LiveData a CountdownObserver renders. Clicks on the submit, voice-code and remaining-time views
 * go through onClick to the view model, and SmsVerifyWatcher watches the typed code. The back key
 * is consumed to show an exit dialog only when the view model allows another login way and no
 * dialog is flagged as showing. onViewCreated must run before onResume, because the resume task
 * posts on the lateinit submit button.
 */
package com.renvozo.library.account.activity.login.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.viewmodel.AccountSdkSmsViewModel
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.fragment.AccountSdkBaseFragment
import com.renvozo.library.account.widget.AccountHighLightTextView
import account.login.AppealHelper
import app.account.flow.KeyboardUtils
import app.account.flow.PolicyTextUtil
import app.account.span.ActionDialog
import app.account.span.BoolCallback
import app.account.ui.listeners.CountdownObserver
import app.account.ui.listeners.ExitDialogListener
import app.account.ui.listeners.SmsVerifyWatcher
import app.account.ui.observers.KeyEventHandler

class AccountSdkSmsVerifyFragment : AccountSdkBaseFragment(),
    View.OnClickListener, KeyEventHandler {

    private var etInputCode: EditText? = null
    internal lateinit var tvLoginTime: AccountHighLightTextView // 验证码倒计时

    internal lateinit var btnStartVerify: TextView

    private var rootView: View? = null
    /**
     * Reset to false in each onViewCreated. While it is true, onKeyDown lets the back key pass
     * instead of opening another exit dialog.
     */
    internal var dialogShowing: Boolean = false

    /**
     * Assigned in onCreateView; any use before that throws because it is lateinit.
     */
    internal lateinit var viewModel: AccountSdkSmsViewModel

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_login_get_sms -> {
                requestSmsCode(true)
            }
            R.id.tv_login_voice_code -> {
                // The countdown is stopped and the field emptied before voice verification starts.
                viewModel.stopCountDown()
                etInputCode?.setText("")
                activity?.let {
                    viewModel.gotoVoiceVerify(it as BaseAccountSdkActivity)
                }
            }
            R.id.tv_remain_time -> {
                viewModel.onResendVerifyCode(activity as BaseAccountSdkActivity)
            }
            else -> {
            }
        }
    }

    /**
     * 获取验证码
     */
    internal fun requestSmsCode(isByClick: Boolean) {
        // Does nothing when detached from an activity. When the network check, called with true,
        // returns false, the keyboard stays up and nothing reaches the view model.
        activity?.let {
            val activity = it as BaseAccountSdkActivity
            if (AppealHelper.checkNetwork(activity, true)) {
                KeyboardUtils.hideSoftInputForView(activity, etInputCode)
                // Passes the current field text and whether a click triggered the call; the
                // keyboard is hidden first.
                viewModel.onCancelBtnClick(activity, etInputCode?.text!!.toString(), isByClick)
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoping to the parent fragment when present, else the activity, makes this fragment
        // share one AccountSdkSmsViewModel with its host rather than own a new one.
        viewModel = ViewModelProvider(parentFragment ?: requireActivity()).get(
            AccountSdkSmsViewModel::class.java
        )
        // The inflated view is kept across view recreations, so later calls return the same
        // hierarchy. This is why onViewCreated adds the text watcher only on the first pass.
        if (rootView == null) {
            rootView = inflater.inflate(viewModel.getTryAnotherWayLayoutId(), container, false)
        }
        return rootView!!
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back press. For example, shouldShowOtherWayEntry true and
        // dialogShowing false opens the dialog; any other case returns false and hands the key
        // back.
        if (KeyEvent.KEYCODE_BACK == keyCode && viewModel.shouldShowOtherWayEntry && !dialogShowing) {
            // A non-null event is passed on as toHome = true.
            showExitDialog(event != null)
            return true
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // Shows the keyboard 100 ms later, posted on the submit button. This is skipped if by then
        // the fragment has no activity or the activity is finishing.
        btnStartVerify.postDelayed({
            activity?.let { activity ->
                if (!activity.isFinishing) {
                    KeyboardUtils.showSoftInput(activity, etInputCode)
                }
            }
        }, 100)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialogShowing = false
        btnStartVerify = view.findViewById(R.id.btn_login_get_sms)
        // A non-empty string from the view model replaces the button label; an empty one keeps the
        // layout's text.
        val text = viewModel.getPhoneNumberFrom()
        if (text.isNotEmpty()) {
            btnStartVerify.text = text
        }
        (btnStartVerify as BoolCallback).onChanged(false)
        btnStartVerify.isEnabled = false

        tvLoginTime = view.findViewById(R.id.tv_remain_time)
        val tvVoiceCode = view.findViewById<TextView>(R.id.tv_login_voice_code)
        tvVoiceCode.visibility = View.VISIBLE
        tvVoiceCode.setOnClickListener(this)
        tvLoginTime.setOnClickListener(this)

        // The AD_HALF_SCREEN scene gets its own disabled color; every other scene uses the grey
        // one.
        val disableColor = if (viewModel.sceneType == SceneType.AD_HALF_SCREEN) {
            ContextCompat.getColor(view.context, R.color.color986633)
        } else {
            ContextCompat.getColor(view.context, R.color.account_color_999999)
        }
        val highlightColor = ContextCompat.getColor(view.context, R.color.color3F66FF)
        viewModel.countDownLiveData.observe(viewLifecycleOwner, CountdownObserver(this, disableColor, highlightColor))
        viewModel.startCountDown(60)
        // etInputCode survives along with the cached root view, so the hint and SmsVerifyWatcher
        // are set only once. Adding the watcher again on a later pass would register it twice on
        // the same field.
        if (etInputCode == null) {
            etInputCode = view.findViewById(R.id.et_input_code)
            PolicyTextUtil.setHintWithSize(
                etInputCode,
                getString(R.string.accountsdk_login_verify),
                16
            )
            etInputCode?.addTextChangedListener(SmsVerifyWatcher(this))
        } else {
            etInputCode = view.findViewById(R.id.et_input_code)
        }
        // getInt yields 0 when the key is missing, so 0 means no override. Any other value is a
        // string resource that replaces the label, and because it runs after the phone-number
        // text, it wins.
        arguments?.getInt("text_btn_title")?.let {
            if (it != 0) {
                btnStartVerify.text = getString(it)
            }

        }
        btnStartVerify.setOnClickListener(this)
    }

    private fun showExitDialog(toHome: Boolean) {

        val activity = requireActivity()
        val actionDialog =
            ActionDialog.Builder(activity).apply {
                // Outside touches do not dismiss the dialog, so its two buttons are the only way
                // out. The listener receives this fragment, the toHome flag and the activity.
                cancelableOnOutside = false
                title = activity.resources.getString(R.string.accountsdk_login_dialog_title)
                content = activity.resources.getString(R.string.accountsdk_login_verify_dialog_content)
                cancelText = activity.resources.getString(R.string.accountsdk_back)
                confirmText = activity.resources.getString(R.string.accountsdk_login_verify_dialog_cancel)
                twoButtons = true
                listener = ExitDialogListener(this@AccountSdkSmsVerifyFragment, toHome, activity)
            }
                .create()
        actionDialog.show()
    }

}
