package app.module.main.feature.ui.rank.user

import com.renvozo.manhattan.kt.ui.rank.user.FansAchieveActivity
import com.renvozo.manhattan.kt.ui.rank.user.RankingUserPagerDailyFragment
import com.renvozo.manhattan.utils.ConfigConstants

/** The daily ranking's "达标" button, once logged in: opens the achievement page, as the total ranking's does. */
class AchieveDailyListener(private val fragment: RankingUserPagerDailyFragment) : ConfigConstants.LoginCallback() {
    override fun isLogined() {
        FansAchieveActivity.startActivity(fragment)
    }
}
