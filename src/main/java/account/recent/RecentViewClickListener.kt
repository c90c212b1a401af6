/*
 * Lets the view model handle the login click, then adjusts the list UI: with three or fewer items
 * the list collapses and the recent view hides, clear-history stays enabled only while a cached
 * bean exists, and an empty list finishes the activity.
 */
package account.recent

import android.view.View
import android.widget.TextView
import com.renvozo.library.account.activity.login.AccountSdkLoginRecentActivity
import com.renvozo.library.account.widget.AccountMaxHeightRecyclerView

class RecentViewClickListener(
    private val activity: AccountSdkLoginRecentActivity,
    private val recyclerView: AccountMaxHeightRecyclerView,
    private val recentView: View,
    private val clearHistoryView: TextView
) : View.OnClickListener {
    override fun onClick(view: View) {
        // This runs first so the checks below see the view model's updated state.
        activity.viewModel.onLoginClick(view.context, null)

        if (activity.viewModel.adapter.itemCount <= 3) {
            recyclerView.maxHeight = 0
            recentView.visibility = View.GONE
        }
        clearHistoryView.isEnabled = activity.viewModel.cachedHistoryBean != null
        if (activity.viewModel.dataBeans.size == 0) {
            activity.finish()
        }

    }
}
