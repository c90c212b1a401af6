/*
 * Applies per-category list states to one emoji pager page. The view model emits a map from
 * category to ListState. This observer picks the entry for the fragment's own category and updates
 * its adapter, empty or error view, load-more status and footer. A null map, or one without that
 * category, changes nothing.
 */
package app.emoji.ui

import android.view.LayoutInflater
import androidx.lifecycle.Observer
import app.hangout.view.EmptyViewHelper
import com.blankj.utilcode.util.StringUtils
import com.renvozo.groupdating.databinding.FragmentEmojiPagerBinding
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.groupdating.model.bean.EmojiBean
import com.renvozo.groupdating.ui.emoji.EmojiPagerFragment
import com.renvozo.manhattan.R
import java.util.HashMap

class EmojiPageStateObserver(private val fragment: EmojiPagerFragment) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        @Suppress("UNCHECKED_CAST")
        val states = t as HashMap<Any?, Any>?
        states?.let {
            with(fragment) {
                val state = states[category] as BaseViewModel.ListState<*>? ?: return@with
                state.refreshNewData?.let { data ->
                    adapter.removeAllFooterView()
                    adapter.setNewInstance(data as MutableList<EmojiBean>)
                }
                state.refreshNoData?.let {
                    adapter.setNewInstance(null)
                    val emptyView =
                        EmptyViewHelper.createEmptyView(
                            requireContext(),
                            binding.recyclerView,
                            null,
                            null
                        )
                    adapter.setEmptyView(emptyView)
                }

                // A refresh error shows an error view whose retry reloads this page through
                // EmojiRetryListener.
                state.refreshException?.let {
                    adapter.setNewInstance(null)
                    val errorView =
                        EmptyViewHelper.createErrorView(
                            requireContext(),
                            binding.recyclerView,
                            EmojiRetryListener(this)
                        )
                    adapter.setEmptyView(errorView)
                }

                state.loadMoreNewData?.let {
                    adapter.removeAllFooterView()
                    adapter.addData(it as Collection<EmojiBean>)
                    adapter.loadMoreModule.loadMoreComplete()

                }

                state.loadMoreNoData?.let {
                    adapter.loadMoreModule.loadMoreEnd()
                    // The footer appears when the fragment reports hasMore, or when the category
                    // name contains the localized recent label and the list holds more than one
                    // item. For example, a recent tab with 1 emoji gets no footer. category must
                    // be non-null here.
                    if (hasMore || (category!!.contains(StringUtils.getString(R.string.base_recent)) && adapter.data.size > 1)) {
                        adapter.setFooterView(
                            LayoutInflater.from(requireContext())
                                .inflate(
                                    R.layout.view_emoji_pager_footer,
                                    null
                                )
                        )
                    }
                }

                state.loadMoreException?.let {
                    adapter.loadMoreModule.loadMoreFail()
                }
            }
        }
    }

}
