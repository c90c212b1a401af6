/*
 * Shows a half-screen ad with SMS login. The SMS steps run as child fragments inside
 * fragment_content. The ad image and login extras come from the activity-scoped
 * AdLoginSessionViewModel. The fragment's own ViewModel factory maps requests for
 * AccountSdkSmsViewModel to AccountSdkSmsLoginViewModel, and that model is observed for
 * phone-verification results. switchFragment swaps between the input step and the verify step and
 * shows or hides the platform panel. The back key is offered to the child first, then moves from
 * verify back to input, and only after that closes the screen.
 */
package com.renvozo.library.account.activity.screen.fragment

import account.network.StatisticsUtil

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.renvozo.library.account.R
import com.renvozo.library.account.activity.login.fragment.AccountSdkSmsInputFragment
import com.renvozo.library.account.activity.login.fragment.AccountSdkSmsVerifyFragment
import com.renvozo.library.account.activity.viewmodel.AccountSdkSmsLoginViewModel
import com.renvozo.library.account.activity.viewmodel.AccountSdkSmsViewModel
import com.renvozo.library.account.activity.viewmodel.AdLoginSessionViewModel
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.fragment.AccountSdkBaseFragment
import com.renvozo.library.account.open.AdLoginSession
import com.renvozo.library.account.open.LoginBuilder
import com.renvozo.library.account.util.login.LoginSession

import app.account.event.AccountSdkFacade
import account.history.PlatformLoginPanel
import app.account.ui.observers.KeyEventHandler
import app.account.ui.observers.PhoneVerifyObserver
import app.account.flow.KeyboardUtils

class AdSmsLoginFragment : AccountSdkBaseFragment(), HasDefaultViewModelProviderFactory, KeyEventHandler {

    /**
     * Created through this fragment's own factory, not the activity's.
     */
    lateinit var mViewModel: AccountSdkSmsLoginViewModel
    /**
     * The input fragment is created once and reused on every switch back; a new verify fragment is
     * made for each switch.
     */
    var smsInputFragment: AccountSdkSmsInputFragment? = null
    lateinit var platformViewGroup: View

    lateinit var adLoginSession: AdLoginSession

    companion object {}

    override fun getDefaultIndex(): Int = 9

    /**
     * Asking for AccountSdkSmsViewModel returns AccountSdkSmsLoginViewModel, which is what lets
     * the cast in onViewCreated succeed. Any other class is built reflectively with newInstance.
     */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    if (modelClass == AccountSdkSmsViewModel::class.java) {
                        return AccountSdkSmsLoginViewModel() as T
                    } else {
                        try {
                            return modelClass.newInstance()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // Reached only when newInstance threw, for example when the class has no
                    // accessible no-arg constructor; an AccountSdkSmsLoginViewModel is then
                    // returned cast to T.
                    return AccountSdkSmsLoginViewModel() as T
                }
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.account_sdk_ad_sms_login, container, false)
    }

    /**
     * Order matters. A KeyEventHandler child gets the back key first, then a showing verify step
     * falls back to input, and only then does the screen close.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val f = childFragmentManager.findFragmentById(R.id.fragment_content)
            if (f is KeyEventHandler && f.onKeyDown(keyCode, event)) {
                return true
            }

            if (f is AccountSdkSmsVerifyFragment) {
                switchFragment(false)
                return true
            }
        }

        // Any key that reaches here, back or otherwise, finishes the activity and is reported as
        // consumed.
        close(true)
        return true
    }

    /**
     * Both paths hide the keyboard and report the close event. With true the activity is finished
     * directly. With false a synthetic back key-down is sent to the activity's onKeyDown so the
     * activity decides.
     */
    fun close(fromKeyboard: Boolean) {
        KeyboardUtils.hideSoftInput(requireActivity())
        StatisticsUtil.reportAd(SceneType.AD_HALF_SCREEN, "4", "2", "C4A2L1S3")
        if (fromKeyboard) {
            activity?.finish()
        } else {
            activity?.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adImageView = view.findViewById<ImageView>(R.id.ad_image)
        view.findViewById<ImageView>(R.id.btn_close).setOnClickListener {
            close(false)
        }

        adLoginSession = ViewModelProvider(requireActivity()).get(AdLoginSessionViewModel::class.java).session!!
        val adBitmap = adLoginSession.adBitmap
        val layoutParams = adImageView.layoutParams
        val width = layoutParams.width
        if (width > 0) {
            layoutParams.height = (adBitmap.height * width / (adBitmap.width + 0.0f)).toInt()
            adImageView.layoutParams = layoutParams
        }
        adImageView.setImageBitmap(adBitmap)

        // The cast relies on the factory above.
        mViewModel = ViewModelProvider(this).get(AccountSdkSmsViewModel::class.java) as AccountSdkSmsLoginViewModel
        mViewModel.sceneType = SceneType.AD_HALF_SCREEN
        mViewModel.loadData(activity!!)
        // The button title from the ad session is stored as loginPhoneExtra.
        mViewModel.loginPhoneExtra = adLoginSession.btnTitle
        LoginSession(LoginBuilder()).loadViewModel(activity!!)
        // Must be assigned before switchFragment runs, because that method toggles its visibility.
        platformViewGroup = view.findViewById(R.id.accountsdk_platform_content)
        platformViewGroup.visibility = View.VISIBLE
        AccountSdkFacade.checkInit()
        // Only SMS is excluded, so phone-password login stays listed here, unlike on the
        // quick-login ad.
        PlatformLoginPanel(requireActivity(), this, SceneType.AD_HALF_SCREEN,
            view.findViewById<View>(R.id.other_platforms) as LinearLayout, null, null, null, 129, true)
            .also { panel ->
                panel.excludedPlatforms = arrayListOf(AccountSdkPlatform.SMS)
            }.showPlatforms()

        StatisticsUtil.reportAd(SceneType.AD_HALF_SCREEN, "4", "1", "C4A1L1")

        // Bound to viewLifecycleOwner, so results stop arriving once the view is destroyed.
        mViewModel.verifyPhoneDataBeanLiveData.observe(viewLifecycleOwner, PhoneVerifyObserver(this))
        // Every new view starts on the input step.
        switchFragment(false)
    }

    fun switchFragment(isVerify: Boolean) {
        val fragment: AccountSdkBaseFragment
        // The input step shows the platform panel. The verify step hides it and reports its own
        // shown event.
        if (!isVerify) {
            if (smsInputFragment == null) {
                smsInputFragment = AccountSdkSmsInputFragment()
            }
            fragment = smsInputFragment!!
            platformViewGroup.visibility = View.VISIBLE
        } else {
            platformViewGroup.visibility = View.GONE
            fragment = AccountSdkSmsVerifyFragment()
            StatisticsUtil.reportAd(SceneType.AD_HALF_SCREEN, "4", "1", "C4A1L2")
        }
        // commitAllowingStateLoss lets the swap run even after state is saved, but that change may
        // then be lost on restore.
        childFragmentManager.beginTransaction().replace(R.id.fragment_content, fragment).commitAllowingStateLoss()
    }
}
