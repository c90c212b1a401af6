/*
 * Turns each ListState from the conversation view model into changes on the fragment's refresh
 * layout and list adapter. Every non-null field of the state is applied in order. Refresh results
 * replace the list, load-more results are appended to it, and the matching refresh or load-more
 * indicator is stopped.
 */
package app.conversation.list

import androidx.lifecycle.Observer
import app.hangout.view.EmptyViewHelper
import com.blankj.utilcode.util.StringUtils
import com.renvozo.groupdating.databinding.FragmentConversationListBinding
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.groupdating.model.bean.ConversationBean
import com.renvozo.groupdating.ui.conversation.ConversationListFragment
import com.renvozo.manhattan.R

class ConversationStateObserver(private val fragment: ConversationListFragment) : Observer<Any> {
    override fun onChanged(state: Any?) {
        // Any value that is not a BaseViewModel.ListState makes this cast throw
        // ClassCastException.
        state as BaseViewModel.ListState<*>
        with(fragment) {
            state.refreshNewData?.let { data ->
                binding.refreshLayout.finishRefresh()
                adapter.setNewInstance(data as MutableList<ConversationBean>)
            }
            state.refreshNoData?.let {
                binding.refreshLayout.finishRefresh()
                adapter.setNewInstance(null)
                // The empty view is set only when a refresh returns nothing; a refresh error
                // clears the list without one.
                adapter.setEmptyView(
                    EmptyViewHelper.createEmptyView(
                        requireContext(),
                        binding.recyclerView,
                        StringUtils.getString(R.string.im_conversation_empty_title),
                        StringUtils.getString(R.string.im_conversation_empty_desc)
                    )
                )
            }

            state.refreshException?.let { exception ->
                binding.refreshLayout.finishRefresh()
                adapter.setNewInstance(null)
            }

            state.loadMoreNewData?.let {
                adapter.addData(it as MutableList<ConversationBean>)
                adapter.loadMoreModule.loadMoreComplete()
            }

            state.loadMoreNoData?.let {
                // Signals that no further pages exist, keeping the items already appended.
                adapter.loadMoreModule.loadMoreEnd()
            }

            state.loadMoreException?.let { exception ->
                adapter.loadMoreModule.loadMoreFail()
            }
        }
    }

}
