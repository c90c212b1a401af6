/*
 * Shows a full-screen list of recent login accounts, reading the adapter, cached history and click
 * listeners from a shared AccountSdkRecentViewModel. onCreate rebuilds a LoginSession from the
 * launching intent, stores it and the scene type on the view model, then wires the views. The
 * HistoryLoginDelegate receives this activity as its callback, so when a chosen account is not
 * found, onAccountNotFound starts a fresh login session and closes this screen. The back button
 * and the top bar's back action both report the same statistics event.
 */
package com.renvozo.library.account.activity.login

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import account.network.StatisticsUtil
import account.recent.RecentLoginClickListener
import account.recent.RecentSsoListener
import account.recent.RecentViewClickListener
import app.locale.DensityUtils
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.delegate.HistoryLoginDelegate
import com.renvozo.library.account.activity.viewmodel.AccountSdkRecentViewModel
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.widget.AccountMaxHeightRecyclerView
import com.renvozo.library.account.widget.AccountSdkNewTopBar

class AccountSdkLoginRecentActivity : AccountSdkLoginBaseActivity(), HasDefaultViewModelProviderFactory,
    HistoryLoginDelegate.Callback2 {

    /**
     * Built with the activity itself as the Callback2, so onAccountNotFound below is called back
     * from this delegate.
     */
    internal val historyLoginDelegate =
        HistoryLoginDelegate(this, SceneType.FULL_SCREEN, "14", "C14A3L1", this)
    internal val viewModel by lazy {
        ViewModelProvider(this).get(AccountSdkRecentViewModel::class.java)
    }

    override fun getEventId(): Int = 0

    /**
     * ViewModelProvider(this) in viewModel uses this application-bound factory to create the view
     * model.
     */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(application)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.accountsdk_login_recent_activity)
        // With no session in the intent the screen finishes, and the early return keeps the null
        // session from being used below.
        val session = LoginSession.deSerialize(intent) ?: let {
            finish()
            return
        }
        session.loadViewModel(this)
        viewModel.sceneType = SceneType.FULL_SCREEN
        viewModel.loginSession = session
        val topBar: AccountSdkNewTopBar = findViewById(R.id.accountsdk_login_top_bar)
        val recyclerView: AccountMaxHeightRecyclerView = findViewById(R.id.recycler_view)
        val tvClear: TextView = findViewById(R.id.tv_clear_history)
        val tvLoginOther: TextView = findViewById(R.id.tv_login_other)
        val mask = findViewById<View>(R.id.recent_mask)
        // With four or more entries the list is capped at 290dp and the mask is shown; with three
        // or fewer it keeps the layout's default height.
        if (viewModel.adapter.itemCount > 3) {
            recyclerView.maxHeight = DensityUtils.dipToPx(290f)
            mask.visibility = View.VISIBLE
        }
        recyclerView.adapter = viewModel.adapter
        tvClear.setOnClickListener(RecentViewClickListener(this, recyclerView, mask, tvClear))
        // Clearing is only possible when cached history is present.
        tvClear.isEnabled = viewModel.cachedHistoryBean != null
        // Opens the regular login flow with no preselected account, then closes this screen.
        tvLoginOther.setOnClickListener {
            historyLoginDelegate.launchLoginSession(null)
            finish()
        }
        topBar.setOnBackClickListener {
            finish()
            StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "14", "2", "C14A2L1S1")
        }
        viewModel.onHistoryLoginClickListener = RecentLoginClickListener(this)
        viewModel.onSsoItemClickListener = RecentSsoListener(this)
        StatisticsUtil.reportFullScreenWithValue("14", session.fromScene, "C14A1L1", null)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "14", "2", "C14A2L1S1")
    }

    override fun onAccountNotFound(accountSdkUserHistoryBean: AccountSdkUserHistoryBean) {
        historyLoginDelegate.launchLoginSession(null)
        finish()
    }

    companion object
}
