/*
 * Opens or closes the list of login methods under a switch-account row, showing or hiding it with
 * its shadow and rebuilding the login description.
 */
package account.history.ui

import android.view.View
import com.renvozo.library.account.activity.viewmodel.SwitchAccountViewHolder
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.common.enums.SceneType
import account.network.StatisticsUtil

/**
 * 展开和折叠点击监听
 */
class LoginMethodToggleListener(private val holder: SwitchAccountViewHolder,
    private val expanded: Boolean,
    private val bean: AccountSdkUserHistoryBean) : View.OnClickListener {

    override fun onClick(view: View) {
        // Nothing toggles when the row was built expanded or the bean has no login methods.
        if (expanded || bean.loginMethodList.isNullOrEmpty()) return

        // The recycler view's visibility is the toggle state, and isShowLoginMethodList mirrors it
        // on the bean. loginDescSpan gets false when opening and true when closing.
        if (holder.recyclerView.visibility == View.GONE) {
            holder.shadow.visibility = View.VISIBLE
            holder.recyclerView.visibility = View.VISIBLE
            holder.loginDesc.text = bean.platform
            holder.loginDesc.text = holder.loginDescSpan(holder.loginDesc.context, bean.loginHistory, false)
            bean.isShowLoginMethodList = true
            // Only opening the list is reported to statistics.
            StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "15", "2", "C15A2L1S5")

        } else {
            holder.shadow.visibility = View.GONE
            holder.recyclerView.visibility = View.GONE
            holder.loginDesc.text = bean.platform
            holder.loginDesc.text = holder.loginDescSpan(holder.loginDesc.context, bean.loginHistory, true)
            bean.isShowLoginMethodList = false
        }
    }
}
