/*
 * Handles a tap on the recent-login entry: it always reports the click, then starts a history
 * login through the activity's delegate only if the view model holds a history bean.
 */
package account.recent

import com.renvozo.library.account.activity.login.AccountSdkLoginRecentActivity
import com.renvozo.library.account.activity.viewmodel.AccountSdkRecentViewModel
import com.renvozo.library.account.common.enums.SceneType
import account.network.StatisticsUtil

class RecentLoginClickListener(private val activity: AccountSdkLoginRecentActivity) :
    AccountSdkRecentViewModel.OnHistoryLoginClickListener {
    override fun onClick() {
        StatisticsUtil.reportAd(
            SceneType.FULL_SCREEN, "14", "2", "C14A2L1S2"
        )
        val historyBean = activity.viewModel.historyBean
        if (historyBean != null) {
            activity.historyLoginDelegate.loginWithHistory(historyBean, true)
        }
    }
}
