/*
 * Shows a half-screen list of recent logins and lets the user log in again from one of them,
 * through an SSO item, or through another login path. AccountSdkRecentViewModel is created with an
 * application-backed factory and holds the adapter, the history data and the login session taken
 * from the activity-scoped LoginSessionViewModel. onViewCreated wires the views and installs
 * listeners on the view model, which passes history and SSO clicks back here. History logins run
 * through HistoryLoginDelegate, whose onAccountNotFound callback attaches this fragment to the
 * LoginFlowHost and starts a login session.
 */
package com.renvozo.library.account.activity.screen.fragment

import app.account.ui.observers.KeyEventHandler

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.delegate.HistoryLoginDelegate
import com.renvozo.library.account.activity.viewmodel.AccountSdkRecentViewModel
import com.renvozo.library.account.activity.viewmodel.LoginSessionViewModel
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.common.enums.SceneType
import app.account.ui.observers.LoginFlowHost
import com.renvozo.library.account.fragment.AccountSdkBaseFragment
import account.login.AppealHelper
import account.login.SsoLoginUtil
import account.network.StatisticsUtil
import com.renvozo.library.account.widget.AccountHalfScreenTitleView

class RecentLoginFragment : AccountSdkBaseFragment(), HasDefaultViewModelProviderFactory,
    HistoryLoginDelegate.Callback2, KeyEventHandler {
    /**
     * Created on first access and scoped to this fragment, using the factory returned by
     * getDefaultViewModelProviderFactory.
     */
    private val viewModelLazy by lazy {
        ViewModelProvider(this)[AccountSdkRecentViewModel::class.java]
    }

    private val viewModel: AccountSdkRecentViewModel
        get() = viewModelLazy

    lateinit var historyLoginDelegate: HistoryLoginDelegate

    /**
     * Supplies the application's AndroidViewModelFactory, so view models that take an Application
     * in their constructor can be built; requireActivity means it works only while the fragment is
     * attached.
     */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.account_sdk_login_screen_recent_fragment, container, false)
    }

    /**
     * Only reports the back key and returns false; unlike the close button, it does not finish the
     * activity itself.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        StatisticsUtil.reportAd(SceneType.HALF_SCREEN,"14","2","C14A2L1S1")
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The scene type and login session must be set before any click reaches the view model.
        // The session comes from the activity's LoginSessionViewModel, so every fragment of that
        // activity shares it.
        viewModel.sceneType = SceneType.HALF_SCREEN
        viewModel.loginSession =
            ViewModelProvider(requireActivity()).get(LoginSessionViewModel::class.java).loginSession
        val activity = requireActivity() as BaseAccountSdkActivity
        // This fragment is passed as the delegate's Callback2, which is how onAccountNotFound
        // below gets called.
        historyLoginDelegate = HistoryLoginDelegate(activity, SceneType.HALF_SCREEN, "14", "C14A3L1", this)
        val titleView = view.findViewById<AccountHalfScreenTitleView>(R.id.title_view)
        titleView.setSubTitle(getString(R.string.account_sdk_click_rect_to_login))
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        val tvClearHistory = view.findViewById<TextView>(R.id.tv_clear_history)
        val tvLoginOther = view.findViewById<TextView>(R.id.tv_login_other)
        recyclerView.adapter = viewModel.adapter
        // With no history entries the fragment is attached to the host before onLoginClick runs.
        // Afterwards the enabled state is read again from cachedHistoryBean, so a bean cleared by
        // the call disables the view.
        tvClearHistory.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (viewModel.dataBeans.isEmpty()) {
                    attachFragment()
                }
                viewModel.onLoginClick(view.context, this@RecentLoginFragment)
                tvClearHistory.isEnabled = viewModel.cachedHistoryBean != null
            }
        })
        // Initially enabled only while a cached history bean exists.
        tvClearHistory.isEnabled = viewModel.cachedHistoryBean != null
        tvLoginOther.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                viewModel.onOtherLoginClick(view.context, this@RecentLoginFragment)
            }
        })
        // Reports the same event as the back key, then finishes the host activity.
        titleView.setOnCloseListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                StatisticsUtil.reportAd(SceneType.HALF_SCREEN, "14", "2", "C14A2L1S1")
                this@RecentLoginFragment.activity?.finish()
            }
        })
        // Logs in with the view model's current historyBean; when that bean is null, the click
        // does nothing beyond the report.
        viewModel.onHistoryLoginClickListener = object : AccountSdkRecentViewModel.OnHistoryLoginClickListener {
            override fun onClick() {
                StatisticsUtil.reportAd(SceneType.HALF_SCREEN, "14", "2", "C14A2L1S2")
                viewModel.historyBean?.let {
                    historyLoginDelegate.loginWithHistory(it, true)
                }
            }
        }
        viewModel.onSsoItemClickListener = object : AccountSdkRecentViewModel.OnSsoItemClickListener {
            override fun onSsoItemClick(ssoLoginData: String) {
                StatisticsUtil.reportAd(SceneType.HALF_SCREEN, "14","2","C14A2L1S3")
                val activity = requireActivity() as BaseAccountSdkActivity
                // The SSO request is sent only when checkNetwork passes for this activity.
                if (AppealHelper.checkNetwork(activity, true)) {
                    SsoLoginUtil.doSsoRequest(SceneType.HALF_SCREEN,"14","C14A3L2",
                            requireActivity(),
                            ssoLoginData, true, null, null)
                }
            }
        }
        StatisticsUtil.reportHalfScreen("14", null, "C14A1L1", null)
    }

    /**
     * Reached from HistoryLoginDelegate when the history account is not found: the fragment is
     * attached to the host first, then a login session is launched with it.
     */
    override fun onAccountNotFound(userHistoryBean: AccountSdkUserHistoryBean) {
        attachFragment()
        historyLoginDelegate.launchLoginSession(this)
    }

    private fun attachFragment() {
        // No-op when the fragment is detached or the host is not a LoginFlowHost.
        activity?.let {
            (it as? LoginFlowHost)?.attachFragment(this)
        }
    }

    override fun getDefaultIndex(): Int {
        return 14
    }

    companion object {
    }
}
