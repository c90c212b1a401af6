/*
 * Shows the signed-in user's IM conversations in a paged RecyclerView, driven by a view model
 * shared with the host activity. initView sets up pull-to-refresh, load-more, item clicks and a
 * loading placeholder, and initListener asks for the first reload. initData observes the view
 * model's PageState and turns each non-null field into an adapter action: a new list, an empty or
 * error view, an appended page, the end of paging or a failed page. A clicked conversation is
 * passed to itemClickListener, which the host sets.
 */
package com.renvozo.manhattan.ui.user.userpick

import androidx.recyclerview.widget.LinearLayoutManager
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.BaseUserTimConversationListAdapter
import com.renvozo.manhattan.databinding.FragmentUserTimConversationListBinding
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.model.bean.TIMChatCoversationBean
import com.renvozo.manhattan.ui.user.vm.UserTimConversationViewModel
import com.renvozo.manhattan.widget.recyclerview.decoration.RvSpacesItemDecoration
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.blankj.utilcode.util.SizeUtils
import com.renvozo.manhattan.media.picker.permission.PermissionChecker
import app.hangout.view.EmptyViewHelper
import app.hangout.view.TeamLoadMoreView as LoadMoreView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class UserTimConversationListFragment :
    BaseVMFragment<FragmentUserTimConversationListBinding>(R.layout.fragment_user_tim_conversation_list) {

    companion object {
        private val TAG = UserTimConversationListFragment::class.java.simpleName
    }

    /**
     * Koin's sharedViewModel scopes the view model to the activity, so its paging cursor and list
     * outlive this fragment's view.
     */
    private val viewModel: UserTimConversationViewModel by sharedViewModel()

    /**
     * Lazy so that initView and initData configure the same adapter instance.
     */
    private val adapter: BaseUserTimConversationListAdapter by lazy {
        BaseUserTimConversationListAdapter()
    }

    override fun initListener() {
        viewModel.loadConversations(true)
    }

    override fun initData() {
        // The view model fills only the fields for one outcome per state, so usually a single
        // branch below runs.
        viewModel.resultLiveData.observe(this) {
            it.items?.let {
                binding.smartRefreshLayout.finishRefresh()
                // Items come from a reload, so they replace the whole adapter list.
                adapter.setNewInstance(it as MutableList<TIMChatCoversationBean>)
            }
            // The view model sets hasMore when a reload returns null or no conversations, and this
            // branch treats that as empty.
            it.hasMore?.let {
                binding.smartRefreshLayout.finishRefresh()
                adapter.setNewInstance(null)
                adapter.setEmptyView(
                    EmptyViewHelper.createEmptyView(
                        requireContext(),
                        binding.recyclerview
                    )
                )
            }
            // A failed reload clears the list, and the error view's retry triggers another full
            // reload.
            it.errorMsg?.let {
                binding.smartRefreshLayout.finishRefresh()
                adapter.setNewInstance(null)
                adapter.setEmptyView(
                    EmptyViewHelper.createErrorView(
                        requireContext(),
                        binding.recyclerview,
                        {
                            viewModel.loadConversations(true)
                        }
                    )
                )
            }
            // extraItems is a later page, and loadMoreComplete re-arms the load-more trigger.
            it.extraItems?.let {
                adapter.addData(it)
                adapter.loadMoreModule.loadMoreComplete()
            }
            // isRefresh marks a later page that came back null or empty, and loadMoreEnd stops
            // further paging.
            it.isRefresh?.let {
                adapter.loadMoreModule.loadMoreEnd()
            }
            // message marks a failed later page, and loadMoreFail lets the user retry it.
            it.message?.let {
                adapter.loadMoreModule.loadMoreFail()
            }
        }
    }

    override fun initView() {
        requireArguments().getBoolean("intent_only_select_mode")
        binding.smartRefreshLayout.setEnableRefresh(true)
        // Pull-to-refresh reloads only when PermissionChecker.isGranted(). Otherwise the refresh
        // finishes after 1000 ms and nothing is requested.
        binding.smartRefreshLayout.setOnRefreshListener {
            if (PermissionChecker.isGranted()) {
                viewModel.loadConversations(true)
            } else {
                (it as SmartRefreshLayout).finishRefresh(1000)
            }
        }
        binding.materialHeader.setColorSchemeResources(R.color.basic_violet)
        binding.materialHeader.setProgressBackgroundColorSchemeResource(R.color.white100)
        // The position indexes the adapter's current data, and nothing happens while
        // itemClickListener is null.
        adapter.setOnItemClickListener { adapter, view, position ->
            itemClickListener?.onConversationClick(adapter.data[position] as TIMChatCoversationBean)
        }

        binding.recyclerview.layoutManager = LinearLayoutManager(context)
        binding.recyclerview.adapter = adapter
        // 22 dp, converted to pixels, goes in the first and third spacing arguments, with 0 in the
        // other two.
        binding.recyclerview.addItemDecoration(
            RvSpacesItemDecoration(
                SizeUtils.dp2px(22f),
                0,
                SizeUtils.dp2px(22f),
                0
            )
        )

        adapter.loadMoreModule.loadMoreView = LoadMoreView()
        // Passing false makes the view model continue from its stored nextSeq and keep the rows
        // already loaded.
        adapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.loadConversations(false)
        }
        // This placeholder stays until the first state replaces the list or the empty view.
        adapter.setEmptyView(EmptyViewHelper.createLoadingView(context, binding.recyclerview))
    }

    /**
     * The host assigns this, and clicks are dropped while it is null.
     */
    var itemClickListener: ItemClickListener? = null

    interface ItemClickListener {
        fun onConversationClick(bean: TIMChatCoversationBean)
    }
}
