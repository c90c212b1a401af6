package com.renvozo.manhattan.ui.user.profile

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * Pull-to-refresh of the own profile page: reloads the user and the three tab lists.
 */
class ProfileRefreshListener(private val fragment: ProfileFragment) : OnRefreshListener {

    override fun onRefresh(refreshLayout: RefreshLayout) {
        fragment.refreshContent(fragment.userId)
    }
}
