/*
 * Click handler that ignores the clicked view and passes its stored UserBean to the adapter's
 * onUserCardClick callback.
 */
package com.renvozo.groupdating.widget

import android.view.View
import app.hangout.view.UserCardListAdapter
import com.renvozo.groupdating.model.bean.UserBean

class UserCardClick(
    private val adapter: UserCardListAdapter,
    private val userBean: UserBean
) : (View) -> Unit {

    override fun invoke(it: View) {
        adapter.onUserCardClick.invoke(userBean)
    }
}
