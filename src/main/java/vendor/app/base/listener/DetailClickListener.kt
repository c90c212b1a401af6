/*
 * Opens ZitiaoDetailActivity for a feed card's conversation, passing the adapter's source and
 * source id.
 */
package vendor.app.base.listener

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.manhattan.adapter.BaseSrpAdapter
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.ui.vip.ZitiaoDetailActivity

/** Opens the story detail of a feed card, with the card's source and position. */
class DetailClickListener(
    private val adapter: BaseSrpAdapter,
    private val item: ConversationBean,
    private val holder: BaseViewHolder
) : View.OnClickListener {

    override fun onClick(view: View) {
        // layoutPosition counts header rows, so subtracting headerLayoutCount gives the item's
        // index; with one header, the card at layout position 3 is item 2.
        ZitiaoDetailActivity.start(
            adapter.context,
            item,
            adapter.from,
            adapter.fromId,
            holder.layoutPosition - adapter.headerLayoutCount
        )
    }
}
