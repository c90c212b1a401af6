package app.module.main.feature.ui.rank.user

import com.renvozo.manhattan.kt.ui.rank.user.RankingUserPagerDailyFragment
import com.renvozo.manhattan.utils.ConfigConstants

/** The daily ranking's own row, once logged in: the list is loaded again, so the row shows the user's place. */
class SelfRankListener(private val fragment: RankingUserPagerDailyFragment) : ConfigConstants.LoginCallback() {
    override fun isLogined() {
        fragment.initData()
    }
}
