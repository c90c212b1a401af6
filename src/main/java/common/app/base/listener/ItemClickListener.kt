package common.app.base.listener

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.ui.user.UserHomePagerActivity

/**
 * Click on a user row: opens that user's home page.
 */
class ItemClickListener(private val adapter: BaseQuickAdapter<UserBean, *>, private val item: UserBean) :
    View.OnClickListener {

    override fun onClick(view: View) {
        UserHomePagerActivity.start(adapter.context, item, null)
    }
}
