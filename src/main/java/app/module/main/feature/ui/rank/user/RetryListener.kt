package app.module.main.feature.ui.rank.user

import app.hangout.view.EmptyViewHelper
import com.renvozo.manhattan.kt.ui.rank.user.RankingUserPagerDailyFragment

/** The daily ranking's error view: a tap loads the list again. */
class RetryListener(private val fragment: RankingUserPagerDailyFragment) : EmptyViewHelper.RetryListener {
    override fun retry() {
        fragment.initData()
    }
}
