/*
 * Shows one category's music list in a paged, pull-to-refresh RecyclerView and keeps its
 * selection, playback and favourite marks in step with sibling lists. Requests go to the shared
 * MusicViewModel, whose musicListLiveData holds a page state for each category. The observer picks
 * this fragment's entry and turns each non-null field of it into an adapter action. Item clicks
 * first update the local rows, then post EventBus events tagged with this category, and every
 * registered list of another category mirrors them in its own rows. The apply button hands the
 * chosen MusicBean back to the hosting activity as its result.
 */
package com.renvozo.manhattan.ui.music

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvozo.manhattan.media.picker.permission.PermissionChecker
import app.hangout.view.EmptyViewHelper
import app.hangout.view.TeamLoadMoreView as LoadMoreView
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.MusicListAdatper
import com.renvozo.manhattan.databinding.FragmentMusicListBinding
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.model.bean.MusicBean
import com.renvozo.manhattan.model.event.EventMusicStatusFavor
import com.renvozo.manhattan.model.event.EventMusicStatusPlay
import com.renvozo.manhattan.model.event.EventMusicStatusSelect
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.blankj.utilcode.util.StringUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class MusicListPagerFragment :
    BaseVMFragment<FragmentMusicListBinding>(R.layout.fragment_music_list) {

    /**
     * Resolved through Koin's sharedViewModel, so it is the host activity's MusicViewModel, which
     * every list fragment in that activity shares.
     */
    private val viewModel: MusicViewModel by sharedViewModel()

    private val adapter: MusicListAdatper by lazy {
        MusicListAdatper()
    }

    /**
     * Key into the page state map and tag on every posted event; initView replaces this default
     * with the ARG_CATEGORY argument.
     */
    private var category: Long = 100L

    companion object {
        const val ARG_CATEGORY = "args_category"
        /**
         * The category must be in the arguments, because initView reads it with a non-null
         * assertion.
         */
        fun newInstance(category: Long) = MusicListPagerFragment().apply {
            arguments = Bundle().apply {
                this.putLong(ARG_CATEGORY, category)
            }
        }
    }

    override fun initListener() {
        loadData()
    }

    override fun initData() {
        viewModel.musicListLiveData.observe(this, Observer {
            // Emissions for other categories are ignored, which lets several fragments observe the
            // same LiveData.
            val pageState = it[category] ?: return@Observer

            // Fields are handled in the order below, and more than one may be set in one emission.
            // A fresh first page replaces all rows and ends the pull-to-refresh spinner.
            pageState.items?.let { items ->
                adapter.data.clear()
                adapter.setNewInstance(items.toMutableList())
                binding.smartRefreshLayout.finishRefresh()
            }

            // When hasMore is present, the rows are dropped and an empty view is shown. Category
            // 200 gets the search tip; any other category passes a null tip.
            pageState.hasMore?.let {
                adapter.setNewInstance(null)
                var tip: String? = null
                //category 200 is the search page
                if (category == 200L) {
                    tip = StringUtils.getString(R.string.xtool_music_search_empty_tip)
                }
                adapter.setEmptyView(
                    EmptyViewHelper.createEmptyView(
                        requireContext(),
                        binding.recyclerview,
                        tip
                    )
                )
                binding.smartRefreshLayout.finishRefresh()
            }

            // An error message replaces the rows with an error view whose retry reloads the first
            // page.
            pageState.errorMsg?.let {
                adapter.setNewInstance(null)
                adapter.setEmptyView(
                    EmptyViewHelper.createErrorView(
                        requireContext(),
                        binding.recyclerview,
                        { loadData() },
                        0.1F
                    )
                )
                binding.smartRefreshLayout.finishRefresh()
            }

            // Extra items are a further page appended at the end; the load-more footer is then
            // reset so the next page can be requested.
            pageState.extraItems?.let { items ->
                adapter.addData(items)
                adapter.loadMoreModule.loadMoreComplete()
            }

            // isRefresh and message only drive the load-more footer, marking either the end of the
            // data or a failed page.
            pageState.isRefresh?.let {
                adapter.loadMoreModule.loadMoreEnd()
            }

            pageState.message?.let {
                adapter.loadMoreModule.loadMoreFail()
            }
        })
    }

    /**
     * Asks for the first page of this category with no search text.
     */
    fun loadData() {
        viewModel.requestMusicList(true, category, null)
    }

    override fun initView() {
        // The non-null assertion throws if the fragment was created without arguments, so
        // newInstance is the expected way to build it.
        category = arguments?.getLong(ARG_CATEGORY)!!

        // Without the permission no request is made, and the spinner is just closed after a 1000
        // ms delay.
        binding.smartRefreshLayout.setOnRefreshListener { layout ->
            if (PermissionChecker.isGranted()) {
                loadData()
            } else {
                (layout as SmartRefreshLayout).finishRefresh(1000)
            }
        }
        binding.materialHeader.setColorSchemeResources(R.color.basic_violet)
        binding.materialHeader.setProgressBackgroundColorSchemeResource(R.color.white100)

        adapter.loadMoreModule.loadMoreView = LoadMoreView()
        // Load-more passes false where loadData passes true, with the same category and no query.
        adapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.requestMusicList(false, category, null)
        }

        binding.recyclerview.adapter = adapter
        binding.recyclerview.layoutManager = LinearLayoutManager(requireContext())

        // The loading view stays until the first page state for this category arrives and replaces
        // or clears it.
        adapter.setEmptyView(
            EmptyViewHelper.createLoadingView(
                requireContext(),
                binding.recyclerview
            )
        )

        //clicking an item selects it and toggles its playback
        adapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data[position] as MusicBean

            for (item in adapter.data) {//只选中被点击的音乐，全部置为未播放状态
                if (item is MusicBean) {
                    item.uiStatusSelected = (item.mid == data.mid)
                    item.uiStatusPlaying = false
                }
            }

            // Posted before the play state is decided. This fragment receives it too, but its own
            // handler returns because the category matches.
            EventBus.getDefault().post(
                EventMusicStatusSelect(
                    category,
                    data.mid,
                    true
                )
            )

            // Clicking the current track stops it, and clicking any other track starts it. With
            // currentMusic at mid 7, tapping mid 7 stops playback and leaves every row not
            // playing. Tapping mid 8 plays 8 and marks only that row as playing.
            val musicBean = viewModel.currentMusic
            //make the music playing or stop what user clicked
            if (musicBean != null && musicBean.mid == data.mid) {
                data.uiStatusPlaying = false
                viewModel.stop()
            } else {
                data.uiStatusPlaying = true
                viewModel.play(requireContext(), data)
            }

            EventBus.getDefault().post(
                EventMusicStatusPlay(
                    category,
                    data.mid,
                    data.uiStatusPlaying
                )
            )

            // A full refresh is needed because the loop above may have changed the flags of every
            // row.
            adapter.notifyDataSetChanged()
        }

        //点击收藏和apply
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.data[position] as MusicBean
            when (view.id) {
                R.id.iv_favor -> {
                    // The call is chosen from the old favor value, and the flag is flipped only
                    // afterwards. So favor true leads to favorRemove and ends as false.
                    if (data.favor) {
                        viewModel.favorRemove(data)
                    } else {
                        viewModel.favorInsert(data)
                    }
                    data.favor = !data.favor

                    EventBus.getDefault().post(
                        EventMusicStatusFavor(
                            category,
                            data.mid,
                            data.favor
                        )
                    )

                    // Only this one row changed, so a single-item refresh is enough.
                    adapter.notifyItemChanged(position)
                }
                R.id.tv_apply -> {
                    // The extra key that carries the MusicBean depends on the host:
                    // music_search_result for the search screen, music_result for the list screen.
                    // Any other host gets no result and stays open.
                    val activity = requireActivity()
                    //search 选择音乐后返回
                    if (activity is MusicListSearchActivity) {
                        activity.run {
                            setResult(
                                AppCompatActivity.RESULT_OK,
                                Intent().also {
                                    it.putExtra("music_search_result", data)
                                }
                            )
                            finish()
                        }
                    }
                    if (activity is MusicListActivity) {
                        activity.run {
                            setResult(
                                AppCompatActivity.RESULT_OK,
                                Intent().also {
                                    it.putExtra("music_result", data)
                                }
                            )
                            finish()
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, so hidden or off-screen pages still
        // receive events and keep their rows in step.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMusicStatusFavor(event: EventMusicStatusFavor) {
        // Events from this same category were already applied by the click handler that posted
        // them, so they are skipped here.
        if (event.category == category) {
            return
        }

        val adapter = adapter
        var changed = false
        // Every row with the matching mid takes the new favor value; the adapter is refreshed only
        // if at least one row matched.
        for (data in adapter.data.filterIsInstance<MusicBean>()) {
            if (data.mid == event.mid) {
                data.favor = event.favor
                changed = true
            }
        }
        if (changed) {
            adapter.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMusicStatusPlay(event: EventMusicStatusPlay) {
        if (event.category == category) {
            return
        }

        val adapter = adapter
        var changed = false
        for (data in adapter.data.filterIsInstance<MusicBean>()) {
            // A play event for mid 5 with playing true marks row 5 as playing and clears any other
            // playing row. With playing false, only row 5 is cleared and the other rows are left
            // as they are.
            if (data.mid == event.mid) {
                data.uiStatusPlaying = event.playing
                changed = true
            } else if (event.playing && data.uiStatusPlaying) {
                data.uiStatusPlaying = false
                changed = true
            }
        }
        if (changed) {
            adapter.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMusicStatusSelect(event: EventMusicStatusSelect) {
        if (event.category == category) {
            return
        }

        val adapter = adapter
        var changed = false
        // Selection follows the same rule: selecting one mid deselects every other selected row,
        // while a deselect touches only the matching rows.
        for (data in adapter.data.filterIsInstance<MusicBean>()) {
            if (data.mid == event.mid) {
                data.uiStatusSelected = event.select
                changed = true
            } else if (event.select && data.uiStatusSelected) {
                data.uiStatusSelected = false
                changed = true
            }
        }
        if (changed) {
            adapter.notifyDataSetChanged()
        }
    }
}
