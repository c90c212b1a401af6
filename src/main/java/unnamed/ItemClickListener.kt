package unnamed

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.manhattan.adapter.BaseSrpAdapter
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.ui.user.UserHomePagerActivity
import com.renvozo.manhattan.widget.dialog.ShareDialog

/**
 * Click actions on a feed card of BaseSrpAdapter: kind 0 opens the publisher's home page, kind 1
 * the share sheet.
 */
class ItemClickListener(
    private val kind: Int,
    private val adapter: BaseSrpAdapter,
    private val item: ConversationBean,
    private val holder: BaseViewHolder
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> UserHomePagerActivity.start(adapter.context, item.publisher, null)
            1 -> (adapter.context as? FragmentActivity)?.let {
                ShareDialog().show(it.supportFragmentManager, "")
            }
        }
    }
}
