/*
 * Supplies the load-more footer for the quick-adapter library: one inflated layout holding four
 * child views, one for each footer state. The base class calls getRootView for the footer and the
 * four getters to find which child belongs to each LoadMoreStatus. Each of the four ids must
 * therefore exist in view_rv_load_more, or getView fails.
 */
package app.hangout.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.manhattan.R

class TeamLoadMoreView : BaseLoadMoreView() {
    /**
     * Inflated with the parent for its layout params but not attached; the library attaches it.
     */
    override fun getRootView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.view_rv_load_more, parent, false)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.when_loading)
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.when_complete)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        return holder.getView(R.id.when_end)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.when_fail)
    }

    override fun convert(holder: BaseViewHolder, position: Int, loadMoreStatus: LoadMoreStatus) {
        // The base call switches which of the four state views is visible.
        super.convert(holder, position, loadMoreStatus)
        when (loadMoreStatus) {
            LoadMoreStatus.End -> {}
            LoadMoreStatus.Complete -> {}
            LoadMoreStatus.Fail -> {}
            LoadMoreStatus.Loading -> {}
        }
    }
}
