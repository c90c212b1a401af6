/*
 * Shows one category's emojis as a 4-column grid, using the category name taken from the fragment
 * arguments. initListener requests the first page, and the observer on categoryEmojiLiveData
 * applies whichever result fields are set for this category: full list, empty, error, appended
 * page, end of list or load failure. Tapping an entry with a negative id opens a one-image picker,
 * and the chosen file's path goes to viewModel.activePuff. Upload progress comes back through
 * statusLiveData. Any other tap marks the emoji as recent and used, then publishes it on
 * selectedEmojiLiveData, after a confirm dialog when viewModel.isEnabled is set.
 */
package com.renvozo.manhattan.ui.emoji

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.UriUtils
import com.facebook.drawee.backends.pipeline.Fresco
import app.media.MediaPicker
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.EmojiGridAdapter
import app.clipboard.ToastUtils
import com.renvozo.manhattan.databinding.FragmentEmojiPagerBinding
import com.renvozo.manhattan.libcore.base.BaseVMFragment
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.model.bean.EmojiBean
import com.renvozo.manhattan.widget.dialog.GeneralOptionsCenterDialog
import com.renvozo.manhattan.widget.dialog.GeneralProgressDialog
import app.hangout.view.EmptyViewHelper
import app.hangout.view.TeamLoadMoreView as LoadMoreView
import com.zhihu.matisse.Matisse
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * 表情分组列表的分页fragment
 * 每一页就是一个和tab对应的表情列表
 */
class EmojiPagerFragment :
    BaseVMFragment<FragmentEmojiPagerBinding>(R.layout.fragment_emoji_pager) {

    private val viewModel by sharedViewModel<EmojiViewModel>()
    /**
     * Created once per fragment instance and then attached to the RecyclerView in initView.
     */
    private val adapter by lazy { EmojiGridAdapter() }

    /**
     * Stays null until initView reads the argument; while it is null, loadEmojis and the load-more
     * listener send no request.
     */
    var category: String? = null
    /**
     * Passed to every searchEmojiByCategory call, and it also decides whether the footer and the
     * upload-status handling apply to this page.
     */
    var isCustomCategory: Boolean = false
    /**
     * Created on the first successful status and reused afterwards, so a second success does not
     * open another dialog.
     */
    var progressDialog: GeneralProgressDialog? = null

    override fun initListener() {
        loadEmojis()
    }

    override fun initData() {
        //拿到数据
        viewModel.categoryEmojiLiveData.observe(
            viewLifecycleOwner
        ) { categoryEmojiMap ->
            if (null != categoryEmojiMap) {
                // The map holds results for every category because all pages share the view model;
                // each page reads only its own key, so updates for other tabs leave this grid
                // unchanged.
                categoryEmojiMap[category]?.apply {
                    this.items?.let {
                        adapter.removeAllFooterView()
                        // Replaces the whole list. Footers are removed first so a footer from an
                        // earlier full list does not stay under the new data.
                        adapter.setNewInstance(it as MutableList<EmojiBean>)
                    }
                    this.hasMore?.let {
                        adapter.setNewInstance(null)
                        adapter.setEmptyView(EmptyViewHelper.createEmptyView(requireContext(), binding.recyclerview))
                    }
                    //加载列表失败
                    this.errorMsg?.let {
                        adapter.setNewInstance(null)
                        adapter.setEmptyView(
                            EmptyViewHelper.createErrorView(requireContext(), binding.recyclerview, {
                                loadEmojis()
                            })
                        )
                    }
                    //加载更多，追加到列表
                    this.extraItems?.let {
                        adapter.removeAllFooterView()
                        adapter.addData(it)
                        adapter.loadMoreModule.loadMoreComplete()
                    }
                    this.isRefresh?.let {
                        // Marks the list as finished and keeps the end view visible. The footer is
                        // added for custom categories, and for the recent category only when it
                        // has more than one item, so a recent list with 1 item gets none.
                        adapter.loadMoreModule.loadMoreEnd(false)
                        if (isCustomCategory || (category.equals(StringUtils.getString(R.string.base_recent)) && adapter.data.size > 1)
                        ) {
                            adapter.setFooterView(
                                LayoutInflater.from(requireContext())
                                    .inflate(R.layout.view_emoji_pager_footer, null)
                            )
                        }
                    }
                    this.message?.let {
                        // Puts load-more into its failed state so the user can try loading the
                        // next page again.
                        adapter.loadMoreModule.loadMoreFail()
                    }
                }
            }

        }
        //上传自定义表情的状态
        viewModel.statusLiveData.observe(viewLifecycleOwner) { it: BaseViewModel.Result<*>?
            ->
            if (isCustomCategory || category != StringUtils.getString(R.string.base_recent)) {
                // Only the recent page of a non-custom category handles upload status; every other
                // page returns here, so one upload does not raise a dialog or toast on each page.
                return@observe
            }
            if (it != null) {
                if (it.success) {
                    if (progressDialog == null) {
                        progressDialog = GeneralProgressDialog()
                    }
                    // The isVisible check stops the same dialog from being shown twice when
                    // several success results arrive in a row.
                    if (!progressDialog!!.isVisible) progressDialog?.show(
                        requireActivity().supportFragmentManager,
                        null
                    )
                }
                // A non-null message is shown as a toast and ends the progress dialog.
                if (null != it.message) {
                    (it.message as String?)?.apply {
                        ToastUtils.show(this)
                    }
                    progressDialog?.dismiss()
                }
                // Non-empty text in data is shown as a toast. The dialog is then closed and the
                // first page is reloaded, so the grid is refreshed after the upload.
                if (null != it.data) {
                    (it.data as String?)?.apply {
                        if (!TextUtils.isEmpty(this)) {
                            ToastUtils.show(this)
                        }
                    }
                    progressDialog?.dismiss()
                    loadEmojis()
                }
            }
        }
    }

    fun loadEmojis() {
        category?.apply {
            // Passes true for the first-page request; the load-more listener passes false for the
            // next page of the same category.
            viewModel.searchEmojiByCategory(this, true, isCustomCategory)
        }
    }

    override fun initView() {
        // Must run before loadEmojis can send anything, since category starts as null.
        category = requireArguments().getString(INTENT_CATEGORY, null)
        binding.apply {
            recyclerview.layoutManager = GridLayoutManager(requireContext(), 4)
            // Same pause-while-moving rule as the tab pager, here for vertical grid scrolling.
            recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                        Fresco.getImagePipeline().resume()
                    } else {
                        Fresco.getImagePipeline().pause()
                    }
                }
            })
            recyclerview.adapter = this@EmojiPagerFragment.adapter
            // The loading view stays until the first observed result replaces it with data, an
            // empty view or an error view.
            adapter.setEmptyView(EmptyViewHelper.createLoadingView(requireContext(), recyclerview))
            //上拉加载
            adapter.loadMoreModule.loadMoreView = LoadMoreView()
            adapter.loadMoreModule.setOnLoadMoreListener {
                this@EmojiPagerFragment.category?.apply {
                    // Asks for the next page; the result comes back as extraItems, or as message
                    // when it fails.
                    viewModel.searchEmojiByCategory(
                        this, false, isCustomCategory
                    )
                }
            }
            // Only clicks on the iv_emoji child reach the listener below.
            adapter.addChildClickViewIds(R.id.iv_emoji)
            adapter.setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.iv_emoji -> {
                        val item = adapter.getItem(position) as EmojiBean
                        val id = item.id
                        if (null != id) {
                            // A negative id marks the entry that opens the picker, not a real
                            // emoji; items with a null id are ignored.
                            if (id < 0) {
                                startPicker()
                            } else {
                                if (viewModel.isEnabled) {
                                    // The confirm dialog previews item.picUrl. Confirming runs the
                                    // same three calls as the branch without a dialog, and
                                    // cancelling does nothing.
                                    GeneralOptionsCenterDialog.create(
                                        StringUtils.getString(R.string.emoji_confirm_replace),
                                        "",
                                        {
                                            viewModel.updateRecentEmoji(item)
                                            //更新选中数据
                                            viewModel.useEmoji(item)
                                            //通知选中
                                            viewModel.selectedEmojiLiveData.value = item
                                        },
                                        { },
                                        StringUtils.getString(R.string.emoji_confirm_upload),
                                        StringUtils.getString(R.string.base_cancel),
                                        item.picUrl
                                    ).show(childFragmentManager, null)
                                } else {
                                    viewModel.updateRecentEmoji(item)
                                    //更新选中数据
                                    viewModel.useEmoji(item)
                                    //通知选中
                                    viewModel.selectedEmojiLiveData.value = item
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun startPicker() {
        // Asks for at most one image; the result comes back to onActivityResult under
        // REQUEST_CODE_PICKER.
        MediaPicker.pickImagesFromFragment(this, 1, REQUEST_CODE_PICKER)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_PICKER -> {
                // Handles only a confirmed pick. An empty selection, or a first URI that cannot be
                // turned into a file, returns without uploading.
                if (resultCode == Activity.RESULT_OK) {
                    val uris = Matisse.obtainResult(data)
                    if (CollectionUtils.isEmpty(uris)) {
                        return
                    } else {
                        val sourceFile = UriUtils.uri2File((uris[0])) ?: return
                        val sourceFilePath = sourceFile.absolutePath
                        // Only the path of the first picked file is passed on; upload progress
                        // comes back through statusLiveData.
                        viewModel.activePuff(
                            requireContext(),
                            sourceFilePath
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Argument key that EmojiMainFragment uses when it builds each page.
         */
        const val INTENT_CATEGORY = "intent_category"
        private const val REQUEST_CODE_PICKER = 100
    }
}
