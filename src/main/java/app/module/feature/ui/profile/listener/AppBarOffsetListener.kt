package app.module.feature.ui.profile.listener

import com.google.android.material.appbar.AppBarLayout
import com.renvozo.manhattan.ui.user.UserHomePagerActivity
import kotlin.math.abs

/**
 * Fades the title bar in as the header collapses: the alpha is the offset against half the bar's
 * height, capped at 1.
 */
class AppBarOffsetListener(private val activity: UserHomePagerActivity) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val half = appBarLayout.height * 0.5f
        val alpha = if (abs(verticalOffset) > half) 1f else abs(verticalOffset) / half
        UserHomePagerActivity.updateTitleBarAlpha(activity, alpha)
    }
}
