/*
 * Hosts the phone-binding step as a half-screen page that shows one child page at a time in
 * R.id.fragment_content, either the SMS input page or the SMS verify page. Back presses and the
 * title close button first go to the shown child, then step back from verify to input, and only
 * then report a statistic and call exitBindPage. exitBindPage lets the host callback take the back
 * press when this is the only page counted under tag 11; otherwise it publishes a cancel or ignore
 * event chosen by uiMode to both AccountSdkFacade.accountEventLiveData and EventBus, then ends the
 * flow or the activity. The fragment is registered with EventBus from onCreate until onDestroy and
 * finishes its activity on finisher or login-other events. Its ViewModel factory answers requests
 * for AccountSdkSmsViewModel with AccountSdkSmsBindViewModel, which onViewCreated relies on when
 * it casts the result.
 */
package com.renvozo.library.account.activity.screen.fragment

import com.renvozo.library.account.event.login.LoginOtherEvent

import org.greenrobot.eventbus.EventBus

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.event.AccountSdkFacade
import app.account.event.AccountEvent
import app.account.flow.KeyboardUtils
import app.account.ui.observers.BindStateObserver
import app.account.ui.observers.KeyEventHandler
import app.account.ui.observers.NormalBindPhoneObserver
import account.network.StatisticsUtil
import account.pagestack.PageStack
import account.params.ActivityConfig
import account.params.ActivityFinisher
import account.params.ActivityFlagHolder
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.login.fragment.AccountSdkSmsInputFragment
import com.renvozo.library.account.activity.login.fragment.AccountSdkSmsVerifyFragment
import com.renvozo.library.account.activity.viewmodel.AccountSdkSmsBindViewModel
import com.renvozo.library.account.activity.viewmodel.AccountSdkSmsViewModel
import com.renvozo.library.account.bean.AccountSdkBindDataBean
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.fragment.AccountSdkBaseFragment
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.widget.AccountHalfScreenTitleView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.jvm.JvmStatic

class NormalBindPhoneDialogFragment : AccountSdkBaseFragment() , KeyEventHandler, HasDefaultViewModelProviderFactory{

    /**
     * Set in onViewCreated; as a lateinit, reading it before then throws.
     */
    private lateinit var viewModel: AccountSdkSmsBindViewModel
    /**
     * Replaced by the "EXTRA_UI_MODE" argument in onViewCreated; it picks the title icon, the exit
     * event and the close statistic.
     */
    var uiMode: BindUIMode = BindUIMode.CANCEL_AND_BIND
    /**
     * Bound in onViewCreated before the first switchChildFragment call, which touches it in
     * IGNORE_AND_BIND mode.
     */
    private lateinit var titleBar: AccountHalfScreenTitleView
    /**
     * Kept so that going back from the verify page reuses the same input page instance.
     */
    var smsInputFragment: AccountSdkSmsInputFragment? = null

    companion object {
        @JvmStatic
        fun newInstance(_mode: BindUIMode?, bean: AccountSdkBindDataBean?):NormalBindPhoneDialogFragment{
            return NormalBindPhoneDialogFragment().apply {
                 arguments = Bundle().apply {
                     if (_mode != null) {
                         putSerializable(
                                 "EXTRA_UI_MODE",
                                 _mode
                         )
                     }
                     if (bean!=null){
                         putSerializable(
                                 "bind_data",
                                 bean
                         )
                     }
                 }
             }
        }
    }

    fun exitBindPage() {
        // Only when exactly one page carries tag 11; with two or more, no exit event is posted and
        // the method goes straight to finishing.
        if (PageStack.countPagesByTag(11) == 1){
            //如果当前是最后一个绑定页,尝试通知Flow
            val host = hostCallback
            // A true result from handleBackPressed means the host dealt with it, so no event is
            // posted.
            if (host == null || !host.handleBackPressed(this)){
                when(uiMode){
                    BindUIMode.CANCEL_AND_BIND->{
                        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                            AccountSdkLog.warning("bind page send exit event onBack")
                        }
                    val msg = ActivityConfig(activity)
                        // The same ActivityConfig goes to both channels; setting LiveData.value
                        // must happen on the main thread.
                        AccountSdkFacade.accountEventLiveData.value = AccountEvent(3,msg)
                        EventBus.getDefault().post(msg)
                    }
                    BindUIMode.IGNORE_AND_BIND->{
                        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                            AccountSdkLog.warning("bind page send ignore event onBack")
                        }
                        val msg = ActivityFlagHolder(activity, true)
                        AccountSdkFacade.accountEventLiveData.value = AccountEvent(4,msg)
                        EventBus.getDefault().post(msg)
                    }
                    else -> {}
                }
            }

        }
        // Runs whatever the tag count or host result was.
        hostCallback?.finishFlow()
        //不在flow中，关闭自己
        if (hostCallback == null) {
            activity?.finish()
        }
    }

    /**
     * Returns true when the back press was consumed: either the shown child handled it, or the
     * verify page was replaced by the input page. For example, verify shown and not consuming it
     * gives input page and true; input shown and not consuming it gives false, so the caller
     * exits.
     */
    fun handleKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val currentPage = childFragmentManager.findFragmentById(R.id.fragment_content)
        if (currentPage is KeyEventHandler){
            if (currentPage.onKeyDown(keyCode, event))
                return true
        }

        if (currentPage is AccountSdkSmsVerifyFragment){
            switchChildFragment(false)

            return true
        }
        return false
    }

    /**
     * true builds a fresh verify page each call; false shows the cached input page.
     */
    fun switchChildFragment(showOtherVerify: Boolean) {
        var fragment: Fragment
        if(showOtherVerify){
            if (uiMode==BindUIMode.IGNORE_AND_BIND){
                // In IGNORE_AND_BIND mode the verify page gets the back icon (gravity flag true)
                // and the input page the close icon (false).
                titleBar.setBackImageAndGravity(R.drawable.accountsdk_mtrl_back_sel, true)
            }
            fragment = AccountSdkSmsVerifyFragment().apply{
                arguments = Bundle().apply {
                    putInt("text_btn_title", R.string.accountsdk_login_submit)
                }
            }
            StatisticsUtil.reportAd(SceneType.HALF_SCREEN,"4","1","C12A1L2")
        }else{
        if (smsInputFragment==null){
            smsInputFragment = AccountSdkSmsInputFragment()
        }
        fragment = smsInputFragment!!
            if (uiMode==BindUIMode.IGNORE_AND_BIND){
                titleBar.setBackImageAndGravity(R.drawable.accountsdk_close, false)
            }
        }
        // replace keeps a single child in the container; commitAllowingStateLoss lets this run
        // after state is saved, at the cost that the change may not survive a restore.
        val transaction = childFragmentManager.beginTransaction().replace(R.id.fragment_content, fragment)
        transaction.commitAllowingStateLoss()
    }


    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        return object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Requests for AccountSdkSmsViewModel get AccountSdkSmsBindViewModel instead.
                return (if (modelClass == AccountSdkSmsViewModel::class.java){
                    AccountSdkSmsBindViewModel()
                } else try {
                    // Any other class is built by its no-argument constructor; if that throws, an
                    // AccountSdkSmsBindViewModel is returned and cast to T unchecked.
                    modelClass.newInstance()
                } catch (e: Exception) {
                    e.printStackTrace()
                    AccountSdkSmsBindViewModel()
                }) as T
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        // Reported on first creation only, not when recreated from saved state.
        if (savedInstanceState==null){
            StatisticsUtil.reportAd(SceneType.HALF_SCREEN,"12","1","C12A1L1")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.accountsdk_login_bind_dialog_fragment, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(finishMsg: ActivityFinisher) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("NormalBindPhoneDialogFragment: onAccountSdkBindPhoneResultEvent")
        }
        // Finishes only when the event is enabled and the activity exists and is not already
        // finishing.
        if (finishMsg.enabled && activity != null && !activity!!.isFinishing) {
            activity?.finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLoginOther(otherLogin: LoginOtherEvent) {
        activity?.finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Non-back keys skip handleKeyDown and go straight to exit; every path returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK && handleKeyDown(keyCode, event)) {
            return true
        }
        //C12A2L1S6 返回
        StatisticsUtil.reportAd(SceneType.HALF_SCREEN,"12","2","C12A2L1S6")
        exitBindPage()
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            // When arguments lack EXTRA_UI_MODE, the current mode is kept.
            val uiModeEntity = it.getSerializable("EXTRA_UI_MODE") as? BindUIMode ?: uiMode
            uiMode = uiModeEntity
        }

        // ViewModelProvider(this) uses this fragment's factory above, so asking for
        // AccountSdkSmsViewModel yields the bind model that the cast expects.
        viewModel = ViewModelProvider(this).get(AccountSdkSmsViewModel::class.java) as AccountSdkSmsBindViewModel
        // The mode and scene are set before loadData so the load sees them.
        viewModel.bindUIMode = uiMode
        viewModel.sceneType = SceneType.HALF_SCREEN
        val activity = requireActivity()
        viewModel.loadData(activity)

        titleBar = view.findViewById(R.id.title_bar)
        // Starts with the close icon, matching the input page shown at 249.
        if (uiMode==BindUIMode.IGNORE_AND_BIND){
            titleBar.setBackImageAndGravity(R.drawable.accountsdk_close, false)
        }
        titleBar.setOnCloseListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The close button first acts like back, so on the verify page it returns to the
                // input page instead of exiting.
                if (handleKeyDown(KeyEvent.KEYCODE_BACK, null)) return
                KeyboardUtils.hideSoftInput(requireActivity())

                if (uiMode == BindUIMode.CANCEL_AND_BIND) {
                    StatisticsUtil.reportAd(SceneType.HALF_SCREEN, "12", "2", "C12A2L1S3")
                } else {
                    StatisticsUtil.reportAd(SceneType.HALF_SCREEN, "12", "2", "C12A2L1S4")
                }
                exitBindPage()
            }

        })
        val currentUser = AccountSdkFacade.getUser()

        currentUser?.let {
            // A subtitle resource of 0 is skipped.
            if (it.subTitleRes!=0){
                titleBar.setSubTitle(getString(it.subTitleRes))
            }
        }

        viewModel.verifyPhoneDataBeanLiveData.observe(viewLifecycleOwner, NormalBindPhoneObserver(this))
        viewModel.bindFailLiveData.observe(viewLifecycleOwner, BindStateObserver(this))
        // Runs on every view creation, replacing whatever child was restored with the input page.
        switchChildFragment(false)
    }

}
