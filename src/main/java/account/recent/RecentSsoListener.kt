/*
 * Handles a tap on an SSO item in the recent-login screen. The click is always reported first. The
 * SSO request is sent only when the network check passes, carrying the scene, category, statistic
 * code and the item's login data.
 */
package account.recent

import com.renvozo.library.account.activity.login.AccountSdkLoginRecentActivity
import com.renvozo.library.account.activity.viewmodel.AccountSdkRecentViewModel
import com.renvozo.library.account.common.enums.SceneType
import account.login.AppealHelper
import account.login.SsoLoginUtil
import account.network.StatisticsUtil

class RecentSsoListener(private val activity: AccountSdkLoginRecentActivity) :
    AccountSdkRecentViewModel.OnSsoItemClickListener {
    override fun onSsoItemClick(ssoLoginData: String) {
        StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "14", "2", "C14A2L1S3")
        if (AppealHelper.checkNetwork(activity, true)) {
            SsoLoginUtil.doSsoRequest(
                SceneType.FULL_SCREEN,
                "14",
                "C14A3L2",
                activity,
                ssoLoginData,
                true,
                null,
                null
            )
        }
    }
}
