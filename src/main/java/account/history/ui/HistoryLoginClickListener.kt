/*
 * Passes a row click on to the row's view model history-login click listener, whichever view was
 * clicked.
 */
package account.history.ui

import android.view.View
import com.renvozo.library.account.activity.viewmodel.AccountSdkRecentViewModel

/**
 * 一键登录点击监听
 */
class HistoryLoginClickListener(private val holder: AccountSdkRecentViewModel.ItemViewHolder) : View.OnClickListener {

    override fun onClick(view: View) {
        holder.viewModel.onHistoryLoginClickListener.onClick()
    }
}
