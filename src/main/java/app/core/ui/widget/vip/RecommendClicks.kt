package app.core.ui.widget.vip

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.ui.vip.ZitiaoDetailActivity
import com.renvozo.manhattan.widget.recyclerview.RecyclerViewPagerSnapIndicator

/** A recommended conversation tapped: opens its detail. */
class RecommendItemClickListener(private val context: Context) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        ZitiaoDetailActivity.start(context, adapter.getItem(position) as ConversationBean)
    }
}

/** The page listener of the recommend pager, which takes no page events. */
object PageScrollListener : RecyclerViewPagerSnapIndicator.PageScrollListener
