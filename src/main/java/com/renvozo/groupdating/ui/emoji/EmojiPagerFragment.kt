/*
 * Shows a four-column grid of emojis for one category and pages through them with the
 * activity-shared EmojiViewModel. initView reads the category from the arguments and wires the
 * grid, its load-more and its emoji taps to helper listener classes. Results come back through the
 * view model's LiveData, which two observer classes apply to this fragment. A picked image comes
 * back through onActivityResult and is passed to the view model for upload.
 */
package com.renvozo.groupdating.ui.emoji

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.UriUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.renvozo.groupdating.R
import com.renvozo.groupdating.adapter.EmojiGridAdapter
import com.renvozo.groupdating.databinding.FragmentEmojiPagerBinding
import com.renvozo.groupdating.libcore.base.BaseVMFragment
import app.hangout.view.TeamLoadMoreView
import com.renvozo.groupdating.widget.dialog.CommonProgressDialog
import com.yanzhenjie.permission.AndPermission
import com.zhihu.matisse.Matisse
import app.emoji.ui.EmojiItemChildClickListener
import app.emoji.ui.EmojiPageStateObserver
import app.emoji.ui.EmojiPagerLoadMoreListener
import app.emoji.ui.EmojiPagerStateObserver
import app.emoji.ui.EmojiPermissionDeniedAction
import app.emoji.ui.EmojiPermissionGrantedAction
import com.blankj.utilcode.util.CollectionUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class EmojiPagerFragment : BaseVMFragment<FragmentEmojiPagerBinding>(R.layout.fragment_emoji_pager) {

    var category: String? = null

    val viewModel: EmojiViewModel by sharedViewModel()

    val adapter: EmojiGridAdapter by lazy { EmojiGridAdapter() }

    var hasMore: Boolean = false

    var progressDialog: CommonProgressDialog? = null

    override fun initView() {
        // Reads the key that newInstance writes. A fragment created with a null category keeps
        // null here, so loadEmojis does nothing for it.
        category = requireArguments().getString("intent_category", null)

        binding.recyclerView.apply {
            layoutManager = GridLayoutManager(requireContext(), 4)

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Fresco stops fetching images while the list is dragged or flinging and
                    // resumes once scrolling settles to idle.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Fresco.getImagePipeline().resume()
                    } else {
                        Fresco.getImagePipeline().pause()
                    }
                }
            })
            // The qualifier is needed because inside apply a bare adapter would mean the
            // RecyclerView's own property. This reference also creates the lazy adapter.
            adapter = this@EmojiPagerFragment.adapter
        }

        adapter.apply {
            // Paging and taps on the emoji image view are delegated to helper classes, and each
            // one holds a reference to this fragment.
            loadMoreModule.loadMoreView = TeamLoadMoreView()
            loadMoreModule.setOnLoadMoreListener(EmojiPagerLoadMoreListener(this@EmojiPagerFragment))
            addChildClickViewIds(R.id.iv_emoji)
            setOnItemChildClickListener(EmojiItemChildClickListener(this@EmojiPagerFragment))
        }
    }

    override fun initData() {
        loadEmojis()
    }

    override fun initListener() {
        // Bound to viewLifecycleOwner, so both observers detach when the view is destroyed and are
        // not registered twice after the view is recreated.
        viewModel.emojiListsLiveData.observe(viewLifecycleOwner, EmojiPageStateObserver(this))
        viewModel.messageLiveData.observe(viewLifecycleOwner, EmojiPagerStateObserver(this))
    }

    /**
     * Evaluates to null without calling the view model when no category is set. Otherwise it
     * passes true and the current hasMore flag with the category.
     */
    fun loadEmojis() = category?.let { viewModel.searchEmojiByCategory(it, true, hasMore) }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 801: an image was picked, 2001: the storage permission is requested again
        if (requestCode == 801 && resultCode == Activity.RESULT_OK) {
            val uris: List<Uri> = Matisse.obtainResult(data)
            if (!CollectionUtils.isEmpty(uris)) {
                // Only the first picked item is used. If its Uri cannot be resolved to a file, the
                // method returns without uploading.
                val mediaPath = UriUtils.uri2File((uris[0]))?.absolutePath ?: return
                viewModel.uploadImage(requireContext(), mediaPath)
            }
        } else if (requestCode == 2001) {
            requestStoragePermission()
        }
    }

    fun requestStoragePermission() {
        // Asks for storage read and write at runtime, and the granted and denied outcomes go to
        // the two action classes.
        AndPermission.with(this)
            .runtime()
            .permission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))
            .onGranted(EmojiPermissionGrantedAction(this))
            .onDenied(EmojiPermissionDeniedAction(this))
            .start()
    }

    companion object {
        /**
         * Storing the category in the arguments Bundle lets initView read it again after the
         * fragment is recreated by the system.
         */
        fun newInstance(category: String?): EmojiPagerFragment {
            val fragment = EmojiPagerFragment()
            val bundle = Bundle()
            bundle.putString("intent_category", category)
            fragment.arguments = bundle
            return fragment
        }
    }

}
