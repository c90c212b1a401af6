/*
 * Runs the first input step of SMS-code login or registration, where the user enters an area code
 * and a phone number. onCreateView gets the AccountSdkSmsViewModel and keeps the inflated root
 * view, and onViewCreated fills the fields from the view model, wires the listeners and may add
 * the agreement child fragment and a link for an unavailable phone. The inputs are copied into
 * AppealHelper each time the button state is refreshed and before sending. Tapping the send button
 * runs startGetSms, which checks the input, the network and the privacy agreement before the view
 * model sends the code. A picked area code comes back through onActivityResult with request code
 * 17.
 */
package com.renvozo.library.account.activity.login.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.AccountSdkExtra
import com.renvozo.library.account.activity.AccountSdkWebViewActivity
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel
import com.renvozo.library.account.activity.viewmodel.AccountSdkSmsViewModel
import com.renvozo.library.account.city.util.AccountSdkMobileCodeBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.fragment.AccountSdkBaseFragment
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.widget.AccountSdkClearEditText
import account.agreement.PrivacyAgreementState
import app.account.event.AccountSdkFacade
import app.account.flow.KeyboardUtils
import app.account.flow.PolicyTextUtil
import app.account.flow.UserHistory
import account.login.AppealHelper
import account.login.InputChecker
import account.pagestack.PageStackUtil
import app.account.ui.listeners.DialogCallback
import app.account.ui.listeners.SmsInputWatcher
import app.account.span.ActionDialog
import app.account.span.ClickableLinkSpan
import app.account.span.BoolCallback

/**
 * 该页面作用于 短信验证码 登录 / 注册 的首次输入页
 */
class AccountSdkSmsInputFragment : AccountSdkBaseFragment(), View.OnClickListener {

    /**
     * Set in onCreateView before the view exists, so the view model is ready when onViewCreated
     * runs.
     */
    internal lateinit var mViewModel: AccountSdkSmsViewModel
    private lateinit var btnLoginGetSms: TextView
    internal lateinit var tvLoginPhone: AccountSdkClearEditText
    private var tvLoginAreaCode: TextView? = null
    private var lastAreaCode: String? = null
    internal var lastLoginTip: TextView? = null
    private var rootView: View? = null
    internal var dialog: ActionDialog? = null

    /**
     * Scoped to the activity and created on first use, so this fragment and any other holder in
     * the same activity get the same AccountSdkRuleViewModel.
     */
    private val agreeRuleViewModel by lazy {
        ViewModelProvider(requireActivity()).get(AccountSdkRuleViewModel::class.java)
    }

    /**
     * The cast throws if the host activity is not a BaseAccountSdkActivity or the fragment is
     * detached.
     */
    internal val baseActivity: BaseAccountSdkActivity get() = activity as BaseAccountSdkActivity

    private fun saveInputs() {
        // Falls back to "+86" when there is no area code view; the plus sign and spaces are
        // removed, so "+86 " is stored as "86".
        val cc = tvLoginAreaCode?.text?.toString() ?: "+86"
        AppealHelper.phoneCc = cc.replace("+", "").trim()
        AppealHelper.phone = tvLoginPhone.text.toString().trim()
    }

    internal fun updateGetSmsButton() {
        saveInputs()
        // The send button is enabled only when both the stored area code and the stored phone
        // number are non-empty after saveInputs.
        val enable = !TextUtils.isEmpty(AppealHelper.phoneCc) && !TextUtils.isEmpty(AppealHelper.phone)
        (btnLoginGetSms as BoolCallback).onChanged(enable)
    }

    private fun startGetSms() {
        saveInputs()
        val cc: String = AppealHelper.phoneCc
        val phone: String = AppealHelper.phone
        // Full-screen scenes hand validation to InputChecker; other scenes use the inline checks
        // below, which either return early or count as valid.
        val validInput: Boolean = if (mViewModel.sceneType == SceneType.FULL_SCREEN) {
            InputChecker.checkPhone(baseActivity, cc, phone)
        } else {
            if (TextUtils.isEmpty(phone)) {
                baseActivity.showMessage(baseActivity.resources.getString(R.string.accountsdk_login_phone_null))
                return
            }
            // For the 86 code, a number that is not 11 digits starting with 1 fails, so "1234567"
            // opens the hint dialog instead of sending.
            if (!TextUtils.isEmpty(cc) && ("86" == cc || "+86" == cc) && !(phone.startsWith("1") && phone.length == 11)) {
                // The dialog is built once and reused on later failures.
                if (dialog == null) {
                    val builder = ActionDialog.Builder(activity)
                    mViewModel.getOverseaVerifyHint(baseActivity, builder)
                    builder.listener = DialogCallback(this@AccountSdkSmsInputFragment)
                    dialog = builder.create()
                }
                dialog?.show()
                return
            }
            true
        }
        // The network is checked only after the input passes.
        if (!validInput || !AppealHelper.checkNetwork(baseActivity, true)) return

        // When the agreement is shown but not yet accepted, startGetSms is queued to run again
        // after the user agrees, and this call stops here.
        if (mViewModel.shouldShowOtherWayEntry && !PrivacyAgreementState.agreed) {
            agreeRuleViewModel.updateOnAgreeClick { startGetSms() }
            return
        }
        // The keyboard is hidden before sending so it does not cover the next step.
        KeyboardUtils.hideSoftInputForView(baseActivity, tvLoginPhone)
        mViewModel.onAuthCodeSend(baseActivity, AppealHelper.phoneCc, AppealHelper.phone)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AccountSdkLog.debug("onActivityResult : $requestCode , $resultCode")

        // Any other request code is ignored here. A result that is cancelled or has no data leaves
        // the current area code unchanged.
        if (requestCode == 17) {
            if (resultCode != Activity.RESULT_OK || data == null) {
                data ?: AccountSdkLog.warning("onActivityResult -> data is null ")
                return
            }

            val mobileCodeBean = data.getSerializableExtra("MOBILE_CODE_BEAN") as AccountSdkMobileCodeBean?
            AccountSdkLog.debug("onActivityResult -> mobileCodeBean is $mobileCodeBean")

            mobileCodeBean ?: run {
                AccountSdkLog.warning("onActivityResult ->  mobileCodeBean is null !")
                return
            }

            try {
                val code = mobileCodeBean.code
                // The plus sign is added only for display, and the code is stored in AppealHelper
                // as it was received.
                tvLoginAreaCode?.text = "+$code"
                AppealHelper.phoneCc = code
            } catch (e: Exception) {
                AccountSdkLog.error(e.toString())
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_login_areacode -> {
                mViewModel.toAreaPage(this)
            }
            R.id.btn_login_get_sms -> {
                startGetSms()
            }
            else -> {}
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Scoped to the parent fragment when there is one, otherwise to the activity, so the SMS
        // state is shared with that owner.
        mViewModel = ViewModelProvider(parentFragment ?: requireActivity()).get(AccountSdkSmsViewModel::class.java)
        // The root view is inflated once and returned again on later view recreation; firstTime is
        // reset only on inflation.
        if (rootView == null) {
            firstTime = true
            rootView = inflater.inflate(mViewModel.getCountryNameViewId(), container, false)
        }
        return rootView!!
    }

    override fun onResume() {
        super.onResume()
        // Focus and the soft keyboard are requested after 100 ms and skipped if the activity is
        // finishing by then.
        tvLoginPhone.postDelayed({
            activity?.let {
                if (it.isFinishing) return@let
                tvLoginPhone.requestFocus()
                KeyboardUtils.showSoftInput(it, tvLoginPhone)
            }
        }, 100L)

        // The length filter is reapplied only when the area code changes. The first resume always
        // applies it because lastAreaCode is null. A null stored code leaves the old filter in
        // place, because null == false is false.
        if (lastAreaCode == null || (AppealHelper.phoneCc?.equals(lastAreaCode) == false)) {
            lastAreaCode = AppealHelper.phoneCc
            InputChecker.applyPhoneLengthFilter(activity, lastAreaCode, tvLoginPhone)
        }
    }

    override fun onStart() {
        super.onStart()
        tvLoginPhone.isFocusable = true
        tvLoginPhone.requestFocus()
    }

    private var firstTime: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnLoginGetSms = view.findViewById(R.id.btn_login_get_sms)
        tvLoginPhone = view.findViewById<View>(R.id.et_login_phone) as AccountSdkClearEditText
        tvLoginAreaCode = view.findViewById(R.id.tv_login_areacode)
        PolicyTextUtil.setHintWithSize(tvLoginPhone, getString(R.string.accountsdk_login_phone), 16)

        val phoneExtra = mViewModel.phoneExtra
        val needFillPhone = mViewModel.isAutoLogin()

        // Pre-fills the number only for auto login when the extra carries one.
        if (needFillPhone && !TextUtils.isEmpty(phoneExtra?.phoneNumber)) {
            tvLoginPhone.setText(phoneExtra?.phoneNumber)
            val tvLastLoginTip = view.findViewById<View>(R.id.tv_last_login_tip) as TextView
            tvLastLoginTip.text = resources.getString(R.string.accountsdk_last_login_phone)

            val recentUser = UserHistory.getRecentUser()
            // lastLoginTipShown is read through the class, not an instance, so the tip appears at
            // most once while that flag stays true, even across new fragments.
            if (!AccountSdkSmsViewModel.lastLoginTipShown && !TextUtils.isEmpty(phoneExtra?.phoneNumber) && recentUser != null) {
                if (phoneExtra?.phoneNumber == recentUser.phone) {
                    AccountSdkSmsViewModel.lastLoginTipShown = true
                    mViewModel.lastLoginTipVisible.value = true
                    tvLastLoginTip.visibility = View.VISIBLE
                    lastLoginTip = tvLastLoginTip
                }
            }
        }

        // Area codes without a plus sign get one, so "86" is shown as "+86".
        if (!TextUtils.isEmpty(phoneExtra?.areaCode)) {
            phoneExtra?.areaCode?.let {
                if (it.startsWith("+")) {
                    tvLoginAreaCode?.text = it
                } else {
                    tvLoginAreaCode?.text = String.format("+%s", it)
                }
            }
        }

        // Runs after the phone extra, so verify-phone data overrides both the area code and the
        // number set above.
        mViewModel.verifyPhoneDataBeanLiveData.value?.let {
            val phoneCC = it.phoneCC
            if (!phoneCC.isNullOrEmpty()) {
                if (it.phoneCC.startsWith("+")) {
                    tvLoginAreaCode?.text = it.phoneCC
                } else {
                    tvLoginAreaCode?.text = String.format("+%s", it.phoneCC)
                }
            }

            if (!it.phoneNum.isNullOrEmpty()) {
                tvLoginPhone.setText(it.phoneNum)
            }
        }

        val text = tvLoginPhone.text
        // Puts the cursor after any pre-filled text; empty text gives position 0.
        tvLoginPhone.setSelection(text?.length ?: 0)
        tvLoginAreaCode?.setOnClickListener(this)

        val smsButtonText = mViewModel.getPhoneNumberFrom()
        if (smsButtonText.isNotEmpty()) {
            btnLoginGetSms.text = smsButtonText
        }

        btnLoginGetSms.setOnClickListener(this)

        tvLoginPhone.imeOptions = EditorInfo.IME_ACTION_DONE
        tvLoginPhone.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardUtils.hideSoftInput(this@AccountSdkSmsInputFragment.activity)
                    return true
                }
                return false
            }
        })
        // Copies the pre-filled values into AppealHelper and sets the initial button state.
        updateGetSmsButton()
        // The watcher is added only when the root view was just inflated. A reused view keeps its
        // EditText and its watcher, so adding it again would stack duplicates.
        if (firstTime) {
            tvLoginPhone.addTextChangedListener(SmsInputWatcher(this@AccountSdkSmsInputFragment))
        }
        firstTime = false

        if (mViewModel.shouldShowOtherWayEntry) {
            val agreeRuleFragmentTag = R.id.fragment_agree_rule_content
            // The agreement fragment is created only when the container is empty, which avoids
            // replacing it each time the view is rebuilt.
            var fragment = childFragmentManager.findFragmentById(agreeRuleFragmentTag) as AccountAgreeRuleFragment?
            if (fragment == null) {
                // The scene type comes from the arguments written by newInstance and falls back to
                // FULL_SCREEN when missing.
                val sceneType = arguments?.getSerializable("scene_type") as SceneType?
                    ?: SceneType.FULL_SCREEN
                fragment = AccountAgreeRuleFragment.newInstance(
                    sceneType, "4", "C4A1L3",
                    "C4A2L3S1", "C4A2L3S2", "C4A2L3S3"
                )
                childFragmentManager.beginTransaction().replace(agreeRuleFragmentTag, fragment)
                    .commitAllowingStateLoss()
            }
        }

        if (mViewModel.letAutoReadVerifyCode()) {
            val tvPhoneUnavailable = view.findViewById<TextView>(R.id.tv_phone_unavailable)
            // LinkMovementMethod is needed for the clickable span to receive taps.
            tvPhoneUnavailable.movementMethod = LinkMovementMethod.getInstance()
            val notice = getString(R.string.accountsdk_dialog_phone_unavailable)
            val tapHere = getString(R.string.account_sdk_tap_here)
            // The span covers only the appended tap text. A 10-character notice with a 4-character
            // tap text gives the range 10 to 14.
            val textLength = notice.length + tapHere.length
            val ssb = SpannableString(notice + tapHere)
            tvPhoneUnavailable.visibility = View.VISIBLE
            ssb.setSpan(ClickableLinkSpan(ContextCompat.getColor(tvPhoneUnavailable.context,
                R.color.color3F66FF), object : ClickableLinkSpan.ActivityClickListener<ClickableLinkSpan>(activity) {
                override fun onSpanClick(view: View?, span: ClickableLinkSpan?) {
                    // Opens the web page given by the view model with request code 20, and does
                    // nothing when the fragment has no activity.
                    getActivity()?.let {
                        val clientId = AccountSdkFacade.getClientId()
                        val url = mViewModel.getSmsLoginPageTitleUrl()
                        val extra = AccountSdkExtra(clientId)
                        PageStackUtil.setTitles(extra, url, null)
                        AccountSdkWebViewActivity.startWebViewWithExtra(it, extra, 20)
                    }
                }
            }), notice.length, textLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvPhoneUnavailable.text = ssb
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(sceneType: SceneType): AccountSdkSmsInputFragment {
            // The scene type is stored in the arguments so onViewCreated can read it back,
            // including after the fragment is recreated.
            val fragment = AccountSdkSmsInputFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            bundle.putSerializable("scene_type", sceneType)
            return fragment
        }
    }
}
