/*
 * Shows the privacy-agreement row: a checkbox, the agreement links, an agree button and a hint
 * bubble. Factory arguments are copied into an AccountSdkRuleViewModel scoped to the host
 * activity. The checkbox stays in sync with the global PrivacyAgreementState in both directions:
 * clicks write to it, and its LiveData updates the box and hides the hint. When the view model's
 * agreeEnabledLiveData emits true while the box is unchecked, the hint appears and an event is
 * reported with code "1". User clicks report with code "2", but only when the relevant texts are
 * non-empty.
 */
package com.renvozo.library.account.activity.screen.fragment

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.renvozo.library.account.R
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel
import com.renvozo.library.account.bean.AccountPolicyBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.fragment.AccountSdkBaseFragment

import account.agreement.OperatorAgreement
import account.agreement.PrivacyAgreementState
import sdk.account.lib.core.config.LoginConfig
import account.network.StatisticsUtil
import app.account.flow.PolicyTextUtil

class AccountAgreeRuleFragment : AccountSdkBaseFragment() {

    /**
     * This field is nullable because onDestroyView clears it; the lateinit fields are first set in
     * onViewCreated.
     */
    private var agreeTipLayout: LinearLayout? = null
    private lateinit var tvAgree: TextView
    private lateinit var viewModel: AccountSdkRuleViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.accountsdk_login_agree_layout, container, false)
    }

    override fun onDestroyView() {
        // Both observers use the fragment itself as owner, not the view's lifecycle. Without this
        // removal, a recreated view would add a second observer that still updates the old views.
        PrivacyAgreementState.agreedLiveData.removeObservers(this)
        viewModel.agreeEnabledLiveData.removeObservers(this)
        super.onDestroyView()
        // The root view is detached from any parent that still holds it.
        val view = view
        if (view != null) {
            val viewParent = view.parent as ViewGroup?
            if (viewParent != null) {
                viewParent.removeView(view)
            }
        }
        agreeTipLayout = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The scope is the activity, so the values written below are shared with every other user
        // of this view model in the same activity.
        viewModel = ViewModelProvider(this.requireActivity()).get(AccountSdkRuleViewModel::class.java)

        val param = arguments
        // Missing arguments or a missing key fall back to FULL_SCREEN; zh_mode below likewise
        // defaults to false.
        val screenType = param?.getSerializable("scene_type") as SceneType? ?: SceneType.FULL_SCREEN
        viewModel.sceneType = screenType
        viewModel.ruleTitle = param?.getString("category")
        viewModel.ruleContent = param?.getString("access")
        viewModel.agreeText = param?.getString("click_Agree")
        viewModel.ruleLink = param?.getString("click_blank")
        viewModel.disagreeText = param?.getString("click_check_box")


        val tvAgreement = view.findViewById<TextView>(R.id.tv_login_agreement)
        val isZhMode = param?.getBoolean("zh_mode") ?: false
        val operatorName = param?.getString("operatorName")

        val tvAgreeTip = view.findViewById<TextView>(R.id.tv_agree_tip)
        agreeTipLayout = view.findViewById<LinearLayout>(R.id.lly_agree_tip)
        tvAgree = view.findViewById<TextView>(R.id.tv_agree)
        val tvAgreeBox = view.findViewById<View>(R.id.chb_agree_rule)

        if (isZhMode) {
            // Zh mode replaces the layout's default tip and button texts.
            tvAgreeTip.setText(R.string.accountsdk_login_argee_tip_zh)
            tvAgree.setText(R.string.account_agree_zh)
        }

        if (isZhMode && operatorName != null) {
            val activity = requireActivity()
            // A null configured list becomes empty, so the operator entry is then the only item.
            // That entry is appended last and is built from the operator's agreement text.
            val baseList = LoginConfig.getPolicyBeans()?.toList() ?: emptyList()
            val operatorPolicy = OperatorAgreement.getAgreementText(activity, operatorName)
            val showList = baseList + AccountPolicyBean(operatorPolicy, null, operatorPolicy)
            // buildAgreementText may return null, in which case the layout's own text stays.
            PolicyTextUtil.buildAgreementText(activity, showList.toTypedArray(), operatorName)?.let { agreeText ->
                tvAgreement.text = agreeText
                // LinkMovementMethod makes the spans in the text clickable, and the transparent
                // highlight stops a colored flash on tap.
                tvAgreement.movementMethod = LinkMovementMethod.getInstance()
                tvAgreement.highlightColor = activity.resources.getColor(android.R.color.transparent)
            }
        } else {
            val activity = requireActivity()
            val showList = LoginConfig.getPolicyBeans()
            PolicyTextUtil.buildAgreementText(activity, showList, null)?.let { agreeText ->
                tvAgreement.text = agreeText
                tvAgreement.movementMethod = LinkMovementMethod.getInstance()
                tvAgreement.highlightColor = activity.resources.getColor(android.R.color.transparent)
            }
        }

        // Unlike the checkbox, this button always sets the box to checked and never toggles it; it
        // then stores true in the shared state.
        tvAgree.setOnClickListener {
            tvAgreeBox.isSelected = true
            PrivacyAgreementState.setAgreed(tvAgreeBox.isSelected)
            viewModel.onAgreeClick()
            viewModel.run {
                val ruleTitle = this.ruleTitle
                val agreeText = this.agreeText
                if (!ruleTitle.isNullOrEmpty() && !agreeText.isNullOrEmpty()) {
                    StatisticsUtil.reportAd(sceneType, ruleTitle, "2", agreeText)
                }
            }
        }

        view.findViewById<View>(R.id.lly_agree_content).setOnClickListener {
            // GONE removes the hint from the layout, while other paths use INVISIBLE, which keeps
            // its space.
            agreeTipLayout?.visibility = View.GONE
            viewModel.run {
                val ruleTitle = this.ruleTitle
                val ruleLink = this.ruleLink
                if (!ruleTitle.isNullOrEmpty() && !ruleLink.isNullOrEmpty()) {
                    StatisticsUtil.reportAd(sceneType, ruleTitle, "2", ruleLink)
                }
            }
        }
        // The initial state is read from the shared flag before any click can change it.
        tvAgreeBox.isSelected = PrivacyAgreementState.agreed
        tvAgreeBox.setOnClickListener {

            // Each tap toggles the box and stores the new value, whether that is true or false.
            tvAgreeBox.isSelected = !tvAgreeBox.isSelected

            PrivacyAgreementState.setAgreed(tvAgreeBox.isSelected)
            // The view model is notified and the event reported only while the hint is showing.
            if (agreeTipLayout?.visibility == View.VISIBLE) {
                viewModel.onAgreeClick()
                viewModel.run {
                    val ruleTitle = this.ruleTitle
                    val disagreeText = this.disagreeText
                    if (!ruleTitle.isNullOrEmpty() && !disagreeText.isNullOrEmpty()) {
                        StatisticsUtil.reportAd(this.sceneType, ruleTitle, "2", disagreeText)
                    }
                }
            }
        }

        // LiveData delivers any current value on registration. A false value unchecks the box but
        // never brings the hint back.
        PrivacyAgreementState.agreedLiveData.observe(this, {
            if (it) {
                agreeTipLayout?.run {
                    visibility = View.INVISIBLE
                }
            }
            tvAgreeBox.isSelected = it
        })

        agreeTipLayout?.setOnClickListener {
            agreeTipLayout?.run {
                visibility = View.INVISIBLE
            }
        }

        // The hint appears only if the agreement is still unchecked; if the box is already
        // checked, nothing happens.
        viewModel.agreeEnabledLiveData.observe(this, Observer {
            if (it) {
                if (!tvAgreeBox.isSelected) {
                    viewModel.run {
                        val ruleTitle = this.ruleTitle
                        val ruleContent = this.ruleContent
                        if (!ruleTitle.isNullOrEmpty() && !ruleContent.isNullOrEmpty()) {
                            StatisticsUtil.reportAd(this.sceneType, ruleTitle, "1", ruleContent)
                        }
                    }
                    agreeTipLayout?.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Every factory method funnels into createWithOperator. newInstance behaves exactly like
     * create, and only newInstanceZh turns zh mode on.
     */
    companion object Factory {

        @JvmStatic
        fun newInstance(sceneType: SceneType, category: String, access: String, clickAgree: String, clickCheckBox: String, clickBlank: String): AccountAgreeRuleFragment {
            return create(sceneType, category, access, clickAgree, clickCheckBox, clickBlank)
        }

        @JvmStatic
        fun newInstanceZh(sceneType: SceneType, category: String, access: String, clickAgree: String, clickCheckBox: String, clickBlank: String, operatorName: String?): AccountAgreeRuleFragment {
            return createWithOperator(sceneType, category, access, clickAgree, clickCheckBox, clickBlank, operatorName, true)
        }

        @JvmStatic
        fun create(sceneType: SceneType, category: String, access: String, clickAgree: String, clickCheckBox: String, clickBlank: String): AccountAgreeRuleFragment {
            return createWithOperator(sceneType, category, access, clickAgree, clickCheckBox, clickBlank, null, false)
        }

        @JvmStatic
        fun createWithOperator(sceneType: SceneType, category: String?, access: String?, clickAgree: String?, clickCheckBox: String?, clickBlank: String?, operatorName: String?, zhMode: Boolean): AccountAgreeRuleFragment {
            // These keys must match the ones read in onViewCreated. click_check_box feeds
            // disagreeText and click_blank feeds ruleLink, so the names do not line up with their
            // uses.
            val param = Bundle().apply {
                putString("operatorName", operatorName)
                putBoolean("zh_mode", zhMode)
                putSerializable("scene_type", sceneType)
                putString("category", category)
                putString("access", access)
                putString("click_Agree", clickAgree)
                putString("click_check_box", clickCheckBox)
                putString("click_blank", clickBlank)
            }
            val fragment = AccountAgreeRuleFragment()
            fragment.arguments = param
            return fragment
        }
    }
}
