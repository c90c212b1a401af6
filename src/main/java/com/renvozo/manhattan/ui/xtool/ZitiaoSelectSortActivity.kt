/*
 * Shows the chosen photos as a horizontal, page-snapping strip where the user reorders them by
 * long-press drag, removes them by dropping them on a delete zone, and adds more through a picker.
 * The adapter list always wraps the photo paths between a header sentinel and a footer sentinel,
 * so photo n sits at adapter position n and the photo count is itemCount minus 2. Drag callbacks,
 * the picker result and the reverse button all edit the same adapter list, then rebind neighbours
 * and refresh the progress bar and reverse button. The next button strips the sentinels and hands
 * the ordered paths to ZitiaoPublishActivity, and a ViewModel's per-path detection results toggle
 * a marker on each photo.
 */
package com.renvozo.manhattan.ui.xtool

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ActivityZitiaoGallerySelectSortBinding
import com.renvozo.manhattan.databinding.AdapterScanningImageBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.manhattan.model.bean.TopicBean
import com.renvozo.manhattan.model.event.EventXtoolPublishExit
import com.renvozo.manhattan.ui.xtool.vm.ZitiaoSelectSortViewModel
import com.renvozo.manhattan.widget.recyclerview.listener.RvSnapPageScrollListener
import kotlin.math.abs
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.UriUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.analytics.AnalyticsFacade
import analytics.observer.event.EventSpec
import app.download.permission.ImageLoader
import com.yanzhenjie.permission.AndPermission
import app.media.MediaPicker
import app.clipboard.ToastUtils
import java.util.Collections

/**
 * Both sentinel strings, the header at position 0 and the footer at position itemCount - 1, stay
 * in the adapter data for the whole lifetime of the screen, and every position check in this class
 * relies on them being there.
 */
class ZitiaoSelectSortActivity : BaseVMActivity<ActivityZitiaoGallerySelectSortBinding>(R.layout.activity_zitiao_gallery_select_sort) {

    companion object Launcher {
        private val TAG = ZitiaoSelectSortActivity::class.java.simpleName
        /**
         * The two extra keys written here are read back in initView for the paths and in the next
         * button handler for the topic, so the keys must stay identical in all three places.
         */
        fun start(context: Context, list: ArrayList<String>?, topicBean: TopicBean?) {
            val intent = Intent(context, ZitiaoSelectSortActivity::class.java)
            intent.putStringArrayListExtra("intent_extra_photo_file_path_list", list)
            intent.putExtra("intent_extra_topic", topicBean)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in initView. The detection observer and every drag callback dereference it, so none
     * of them may run before initView.
     */
    lateinit var mAdataper: PhotoSortAdapter

    /**
     * Adapter position of the last snapped page. Header is 0 and the first photo is 1. It is
     * reused to redraw progress after a drag ends or photos are added.
     */
    var currentPosition = 0

    /**
     * Both flags only ever go from false to true, and are reported as "1" or "0" when next is
     * tapped.
     */
    var orderChanged = false
    var itemDeleted = false

    private val viewModel: ZitiaoSelectSortViewModel by viewModel()
    /**
     * Latest detection results keyed by photo path. A path with no entry is treated as supported
     * in convert.
     */
    var itemCheckedMap: Map<String, Boolean>? = null

    override fun initData() {}

    /**
     * Seeding an empty map makes the first observer call clear any marker state. Every later
     * result triggers a full rebind after a 100 ms delay posted through handler.
     */
    override fun initListener() {
        viewModel.detectResults.value = mutableMapOf()
        viewModel.detectResults.observe(this, Observer {
            itemCheckedMap = it
            handler.postDelayed({ mAdataper.notifyDataSetChanged() }, 100)
        })
    }

    /**
     * position is an adapter position, so with 3 photos (itemCount 5) the first photo gives 1 / 3
     * * 100 = 33 and the last gives 100.
     */
    fun updateProgress(position: Int) {
        currentPosition = position
        val countTotal = mAdataper.itemCount
        // Subtracts the header and footer sentinels, using a float so the division below is not
        // truncated.
        val countPhoto = countTotal - 2f
        binding.progressBar.visibility = if (countPhoto <= 1) View.INVISIBLE else View.VISIBLE
        if (countPhoto <= 0f) return
        // Guarded by the return above, so zero photos never reaches this division.
        binding.progressBar.progress = ((position / countPhoto) * 100).toInt()
    }

    /**
     * itemCount of 3 or less means at most one photo, where reversing would change nothing, so the
     * button is hidden.
     */
    fun updateResortVisibility() {
        binding.tvResort.visibility = if (mAdataper.itemCount <= 3) View.INVISIBLE else View.VISIBLE
    }

    override fun initView() {
        binding.topActionBar.setTitleText(StringUtils.getString(R.string.xtool_adjust_the_order))
        binding.topActionBar.setOnClickListenerBack {
            AnalyticsFacade.trackEvent("photoorder_page_click", EventSpec.Rule("btnname", "返回"))
            finish()
        }
        // Reverses only the photos. For example [H, a, b, c, F] becomes [F, c, b, a, H] after
        // reverse, then swapping the ends gives [H, c, b, a, F]. The full rebind then refreshes
        // the start and end labels.
        binding.tvResort.setOnClickListener {
            AnalyticsFacade.trackEvent("photoorder_page_click", EventSpec.Rule("btnname", "顺序调转"))
            Collections.reverse(mAdataper.data)
            Collections.swap(mAdataper.data, 0, mAdataper.data.size - 1)
            mAdataper.notifyDataSetChanged()
        }
        // Does nothing unless the list holds at least one photo besides the two sentinels.
        binding.tvNext.setOnClickListener {
            val data = mAdataper.data as ArrayList<String?>
            var count = data.size
            if (count > 2) {
                val list = ArrayList<String>()
                for (path in data) {
                    path as String
                    // Sentinels are matched case-insensitively, the same way convert recognises
                    // them.
                    if (!path.equals("fixed_first_item_file_header", true) && !path.equals("fixed_first_item_file_footer", true)) {
                        list.add(path)
                    }
                }
                count = list.size
                val withOrdered = if (orderChanged) "1" else "0"
                val deleted = if (itemDeleted) "1" else "0"
                AnalyticsFacade.trackEvent("photoorder_next_click",
                        EventSpec.Rule("num", count.toString()),
                        EventSpec.Rule("with_ordered", withOrdered),
                        EventSpec.Rule("is_deleted", deleted)
                )
                // The topic passed in by start is forwarded unchanged, null included.
                ZitiaoPublishActivity.startWithPhotos(this, list, intent.getSerializableExtra("intent_extra_topic") as TopicBean?)
                finish()
            }
        }
        // Horizontal list with PagerSnapHelper, so each fling settles on one item.
        // RvSnapPageScrollListener then reports that page to updateProgress.
        binding.recyclerview.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(binding.recyclerview)
        binding.recyclerview.addOnScrollListener(object : RvSnapPageScrollListener() {
            override fun onPageSelected(position: Int) {
                updateProgress(position)
            }
        })
        // Builds [header, photos..., footer]. The header and footer sentinels keep every photo at
        // position 1 to itemCount - 2.
        val list = ArrayList<String>()
        list.add("fixed_first_item_file_header")
        val urlArrayList = intent.getStringArrayListExtra("intent_extra_photo_file_path_list")
        // The path list extra must be present. A null list throws here.
        list.addAll(urlArrayList!!)
        list.add("fixed_first_item_file_footer")
        mAdataper = PhotoSortAdapter(R.layout.adapter_scanning_image, list)
        // Replaces the adapter's drag helper with a custom callback: long-press drag is on, swipe
        // is off, and the end sentinels cannot move.
        mAdataper.draggableModule.apply {
            isDragEnabled = true
            itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
                // Drag state for the current gesture. It is set in onSelectedChanged when a drag
                // starts and cleared there on release.
                var selectedHolder: RecyclerView.ViewHolder? = null
                var overDelete = false
                var moved = false
                private val deleteView = binding.tvDelete
                var selectedPosition = -1
                val selectedAlpha = 1.0f
                val dimAlpha = 0.3f
                // fromPosition holds where the dragged photo began, and toPosition holds where it
                // finally lands. Both are -1 when there was no move.
                var fromPosition = -1
                var toPosition = -1
                // Set right after a deletion and consumed on the next onChildDraw, which rebinds
                // the photo that became first or last.
                var deletedPosition = -1
                override fun isLongPressDragEnabled(): Boolean {
                    return true
                }

                override fun isItemViewSwipeEnabled(): Boolean {
                    return false
                }

                // Header and footer get zero movement flags so they can never be picked up. Photos
                // may move in all four directions, with no swipe directions.
                override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                    val dragFlags: Int = if (viewHolder.adapterPosition == 0 || viewHolder.adapterPosition == mAdataper.itemCount - 1) {
                        makeMovementFlags(0, 0)
                    } else {
                        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
                    }
                    return dragFlags
                }

                // View types differ for header (100), footer (200) and photos (0), so the type
                // check plus the explicit end checks keep the sentinels fixed at both ends.
                override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                    if (source.itemViewType != target.itemViewType) {
                        return false
                    }
                    if (source.layoutPosition == 0 || target.layoutPosition == 0) return false
                    if (source.layoutPosition == mAdataper.itemCount - 1 || target.layoutPosition == mAdataper.itemCount - 1) return false
                    val fromPosition = source.adapterPosition
                    val toPosition = target.adapterPosition
                    Collections.swap(mAdataper.data, fromPosition, toPosition)
                    mAdataper.notifyItemMoved(fromPosition, toPosition)
                    // Only the first move of a gesture records fromPosition. Later moves in the
                    // same drag just advance toPosition.
                    if (!moved) this.fromPosition = fromPosition
                    this.toPosition = toPosition
                    moved = true
                    return true
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    mAdataper.data.removeAt(direction)
                    mAdataper.notifyItemRemoved(direction)
                    updateResortVisibility()
                }

                // Runs when a drag ends. It resets alpha and hides the delete zone, then refreshes
                // progress and the reverse button.
                override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                    super.clearView(recyclerView, viewHolder)
                    viewHolder.itemView.alpha = 1.0f
                    binding.tvDelete.visibility = View.GONE
                    // With only the sentinels left, the list is nudged by half the screen width.
                    // Otherwise the progress bar is redrawn at position 1 when one photo remains,
                    // or at the remembered page.
                    if (mAdataper.itemCount <= 2) {
                        recyclerView.smoothScrollBy(ScreenUtils.getScreenWidth() / 2, 0)
                    } else {
                        val countTotal = mAdataper.itemCount
                        val countPhoto = countTotal - 2f
                        updateProgress(if (countPhoto <= 1) 1 else currentPosition)
                    }
                    updateResortVisibility()
                }

                // On each frame it rebinds after a pending deletion, fades the item with
                // horizontal drag distance, moves it by dX and checks whether it overlaps the
                // delete zone.
                override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                    // Position 1 means the first photo was deleted, so the new occupant of
                    // position 1 is rebound to get the start label. If the deleted slot is now the
                    // footer's index, the new last photo at deletedPosition - 1 is rebound
                    // instead.
                    if (deletedPosition == 1) {
                        mAdataper.notifyItemChanged(deletedPosition)
                        deletedPosition = -1
                    } else if (deletedPosition == mAdataper.itemCount - 1 && deletedPosition >= 1) {
                        mAdataper.notifyItemChanged(deletedPosition - 1)
                        deletedPosition = -1
                    }
                    val absDX = abs(dX)
                    // For example, width 600 and dX -150 give alpha 0.75. While the item is over
                    // the delete zone, the fade is skipped so the dim value set below stays.
                    val alpha = 1.0f - absDX / viewHolder.itemView.width
                    if (!overDelete) {
                        viewHolder.itemView.alpha = alpha
                    }
                    viewHolder.itemView.translationX = dX
                    val locationDelete = IntArray(2)
                    deleteView.getLocationOnScreen(locationDelete)
                    val deleteViewY = locationDelete[1]
                    val itemViewH = viewHolder.itemView.height
                    val locationItem = IntArray(2)
                    viewHolder.itemView.getLocationOnScreen(locationItem)
                    // The item is over the delete area once its three-quarter line passes the delete view's top
                    val itemViewBottomY = (locationItem[1] + itemViewH * 3f / 4).toInt()
                    val isOverDelete = itemViewBottomY > deleteViewY
                    // Alpha is switched only when the over-delete state flips: 0.3 on entering the
                    // zone, 1.0 on leaving it.
                    if (isOverDelete != overDelete) {
                        if (selectedHolder != null) {
                            if (isOverDelete) {
                                viewHolder.itemView.alpha = dimAlpha
                            } else {
                                viewHolder.itemView.alpha = selectedAlpha
                            }
                        }
                    }
                    overDelete = isOverDelete
                }

                // When a drag starts, it shows the delete zone and hides the dragged photo's
                // label. When the drag is released, it deletes, relabels and resets the drag
                // state.
                override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                    super.onSelectedChanged(viewHolder, actionState)
                    // viewHolder is only non-null for non-idle states, which is why the
                    // double-bang is used only in this branch.
                    if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                        binding.tvDelete.visibility = View.VISIBLE
                        viewHolder!!.itemView.alpha = selectedAlpha
                        selectedPosition = viewHolder.adapterPosition
                        selectedHolder = viewHolder
                        viewHolder.itemView.findViewById<View>(R.id.tv_position).visibility = View.INVISIBLE
                    } else {
                        if (selectedHolder != null) {
                            // A photo that was first or last gets its start/end label back on
                            // drop, unless only one photo exists. With one photo, no labels are
                            // shown at all.
                            if ((selectedPosition == 1 || selectedPosition == mAdataper.itemCount - 2)) {
                                if (mAdataper.itemCount - 2 > 1) {
                                    selectedHolder!!.itemView.findViewById<View>(R.id.tv_position).visibility = View.VISIBLE
                                }
                            }
                            // Dropped over the delete area: remove the item at the dragged
                            // holder's current position. Record it in deletedPosition so
                            // onChildDraw can rebind the neighbour that now holds the first or
                            // last slot.
                            if (overDelete) {
                                selectedPosition = selectedHolder!!.adapterPosition
                                if (selectedPosition >= 0) {
                                    selectedHolder!!.itemView.visibility = View.INVISIBLE
                                    mAdataper.data.removeAt(selectedPosition)
                                    mAdataper.notifyItemRemoved(selectedPosition)
                                    overDelete = false
                                    deletedPosition = selectedPosition
                                    // The removed photo was the last one, so the list scrolls to
                                    // the previous position to keep a photo in view.
                                    if (deletedPosition >= mAdataper.itemCount - 1) {
                                        binding.recyclerview.smoothScrollToPosition(selectedPosition - 1)
                                    }
                                    itemDeleted = true
                                    AnalyticsFacade.trackEvent("photoorder_page_click", EventSpec.Rule("btnname", "删除照片"))
                                }
                            }
                        }
                        // Rebinds both ends of the move so labels follow the new order. Landing at
                        // position 1 also rebinds position 2, the former first photo. Landing at
                        // itemCount - 2 also rebinds the photo before it, which loses its end
                        // label.
                        if (fromPosition >= 0 && toPosition >= 0) {
                            mAdataper.notifyItemChanged(fromPosition)
                            mAdataper.notifyItemChanged(toPosition)
                            if (toPosition == 1) {
                                mAdataper.notifyItemChanged(toPosition + 1)
                            } else if (toPosition == mAdataper.itemCount - 2) {
                                mAdataper.notifyItemChanged(toPosition - 1)
                            }
                            fromPosition = -1
                            toPosition = -1
                            orderChanged = true
                            AnalyticsFacade.trackEvent("photoorder_page_click", EventSpec.Rule("btnname", "点击照片移动"))
                        }
                        // Clears the gesture state so the next drag records a fresh fromPosition.
                        moved = false
                        selectedPosition = -1
                        selectedHolder = null
                    }
                }

                // Auto-scroll while dragging past an edge is a fixed 10 px per call in the
                // overflow direction. Speed does not grow with time or distance, and there is no
                // scroll when the overflow is zero.
                override fun interpolateOutOfBoundsScroll(recyclerView: RecyclerView, viewSize: Int, viewSizeOutOfBounds: Int, totalSize: Int, msSinceStartScroll: Long): Int {
                    val stillDragDirection = Math.signum(viewSizeOutOfBounds.toFloat()).toInt()
                    return stillDragDirection * 10
                }
            })
        }
        binding.recyclerview.adapter = mAdataper
        (binding.recyclerview.itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations = false
        // Starts on the first photo, then after 50 ms scrolls back 69 dp toward the header.
        binding.recyclerview.scrollToPosition(1)
        binding.recyclerview.postDelayed(Runnable { binding.recyclerview.scrollBy(-SizeUtils.dp2px(69f), 0) }, 50)
        // Starts detection for each initial path. Results come back through detectResults and into
        // itemCheckedMap.
        if (!CollectionUtils.isEmpty(urlArrayList)) {
            urlArrayList!!.forEach { viewModel.detect(it) }
        }
        updateResortVisibility()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so exit events are only received
        // while the activity exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Closes this screen when EventXtoolPublishExit is posted, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventXtoolPublishExit(event: EventXtoolPublishExit) {
        finish()
    }

    /**
     * Code 100 matches the picker request made from the footer's add button. Any other result, or
     * a cancelled one, is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == RESULT_OK) {
            val list = data!!.getParcelableArrayListExtra<Uri>("extra_result_selection")
            var existed = false
            if (!CollectionUtils.isEmpty(list)) {
                for (uri in list!!) {
                    // Uris that cannot be turned into a file are skipped silently.
                    val file = UriUtils.uri2File(uri!!) ?: continue
                    val filePath = file.absolutePath
                    var needAddData = true
                    // Duplicates are found by case-insensitive path comparison against the whole
                    // adapter list. A repeated path is skipped and only raises the single toast
                    // below.
                    for (path in mAdataper.data) {
                        if (path.equals(filePath, true)) {
                            existed = true
                            needAddData = false
                            break
                        }
                    }
                    if (needAddData) {
                        // Inserts just before the footer. For example [H, a, F] has size 3, so the
                        // new path goes at index 2, giving [H, a, new, F].
                        val addPos = mAdataper.data.size - 1
                        mAdataper.addData(addPos, filePath)
                        viewModel.detect(filePath)
                    }
                }
            }
            if (existed) {
                ToastUtils.show(R.string.xtool_picture_is_exist)
            }
            // A full rebind is needed because the old last photo loses its end label and the
            // footer may change width.
            mAdataper.notifyDataSetChanged()
            updateResortVisibility()
            val countTotal = mAdataper.itemCount
            val countPhoto = countTotal - 2f
            // With one photo or none, progress is computed for position 1. Otherwise the last
            // snapped page is kept.
            updateProgress(if (countPhoto <= 1) 1 else currentPosition)
        }
    }

    /**
     * Tracks the back event and finishes directly, matching the top bar's back button.
     */
    override fun onBackPressed() {
        AnalyticsFacade.trackEvent("photoorder_page_click", EventSpec.Rule("btnname", "返回"))
        finish()
    }

    /**
     * Inner class, so it can read the activity's itemCheckedMap and mAdataper while binding.
     */
    inner class PhotoSortAdapter(layoutId: Int, list: List<String>?) : BaseQuickAdapter<String, BaseDataBindingHolder<AdapterScanningImageBinding>>(layoutId, list as MutableList<String>?), DraggableModule {

        private val viewTypeHeader = 100
        private val viewTypeFooter = 200

        /**
         * The view type comes from position alone, not from the string. Whatever sits at index 0
         * is treated as the header, and whatever sits at the last index is treated as the footer.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position == 0) viewTypeHeader else if (position == itemCount - 1) viewTypeFooter else 0
        }

        override fun convert(bindingHolder: BaseDataBindingHolder<AdapterScanningImageBinding>, item: String) {
            val binding = bindingHolder.dataBinding
            binding?.apply {
                // For example, a 1080 x 2340 px screen at 3x density gives parentWidth 1080 - 2 *
                // 231 = 618 and height 618 * 2340 / 1080 = 1339. The header is then 231 wide and
                // the footer 412 wide.
                val parentWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(77f) * 2
                // Height keeps the ScreenUtils.getScreenHeight() : ScreenUtils.getScreenWidth() ratio applied to the photo width.
                val parentHeight = parentWidth * ScreenUtils.getScreenHeight() / ScreenUtils.getScreenWidth()
                // The header is a narrow spacer 77 dp wide, and the footer is two thirds of a
                // photo's width.
                val realWidth = when {
                    item.equals("fixed_first_item_file_header", true) -> SizeUtils.dp2px(77f)
                    item.equals("fixed_first_item_file_footer", true) -> parentWidth * 2 / 3
                    else -> parentWidth
                }
                val layoutParams = layoutPreviewNeedDynamic.layoutParams
                layoutParams.width = realWidth
                layoutParams.height = parentHeight
                layoutPreviewNeedDynamic.layoutParams = layoutParams
                // The header stays invisible. With no photos, its width drops to 0 so the footer
                // alone fills the row.
                if (item.equals("fixed_first_item_file_header", true)) {
                    layoutPreviewNeedDynamic.visibility = View.INVISIBLE
                    layoutPreviewNeedDynamic.elevation = 0f
                    ivPreview.visibility = View.INVISIBLE
                    ivMagnify.visibility = View.INVISIBLE
                    tvPosition.visibility = View.INVISIBLE
                    ivAdd.visibility = View.INVISIBLE
                    layoutIsnotChat.visibility = View.GONE
                    if (itemCount <= 2) {
                        val headerParams = layoutPreviewNeedDynamic.layoutParams
                        headerParams.width = 0
                        headerParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                        layoutPreviewNeedDynamic.layoutParams = headerParams
                    }
                } else if (item.equals("fixed_first_item_file_footer", true)) {
                    layoutPreviewNeedDynamic.visibility = View.VISIBLE
                    layoutPreviewNeedDynamic.elevation = 0f
                    ivPreview.visibility = View.INVISIBLE
                    ivMagnify.visibility = View.INVISIBLE
                    tvPosition.visibility = View.INVISIBLE
                    ivAdd.visibility = View.VISIBLE
                    layoutIsnotChat.visibility = View.GONE
                    // With no photos, the footer widens to ScreenUtils.getScreenWidth(), and the add button loses its
                    // left alignment, which the else branch restores.
                    if (itemCount <= 2) {
                        val parentWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(77f) * 2
                        val parentHeightTemp = parentWidth * ScreenUtils.getScreenHeight() / ScreenUtils.getScreenWidth()
                        val footerParams = layoutPreviewNeedDynamic.layoutParams
                        footerParams.width = ScreenUtils.getScreenWidth()
                        footerParams.height = parentHeightTemp
                        layoutPreviewNeedDynamic.layoutParams = footerParams
                        (ivAdd.layoutParams as RelativeLayout.LayoutParams).apply {
                            removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
                            ivAdd.layoutParams = this
                        }
                    } else {
                        (ivAdd.layoutParams as RelativeLayout.LayoutParams).apply {
                            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                            ivAdd.layoutParams = this
                        }
                    }
                } else {
                    // Photo items get a 6 dp elevation, visible preview and magnifier, and a
                    // hidden add button.
                    layoutPreviewNeedDynamic.visibility = View.VISIBLE
                    layoutPreviewNeedDynamic.elevation = SizeUtils.dp2px(6f).toFloat()
                    ivPreview.visibility = View.VISIBLE
                    ivMagnify.visibility = View.VISIBLE
                    tvPosition.visibility = View.VISIBLE
                    ivAdd.visibility = View.INVISIBLE
                    // Defaults to true while no detection result exists for this path, so the
                    // marker appears only after a false result arrives.
                    val isSupport = this@ZitiaoSelectSortActivity.itemCheckedMap?.get(item) ?: true
                    layoutIsnotChat.visibility = if (isSupport) View.GONE else View.VISIBLE
                    // Position is looked up by the path's value. Position 1 gets the start label
                    // and itemCount - 2 gets the end label, and any other photo has no label.
                    if (getItemPosition(item) == 1) {
                        tvPosition.visibility = View.VISIBLE
                        tvPosition.setText(R.string.xtool_conversation_start)
                    } else if (getItemPosition(item) == this@ZitiaoSelectSortActivity.mAdataper.itemCount - 2) {
                        tvPosition.visibility = View.VISIBLE
                        tvPosition.setText(R.string.xtool_conversation_end)
                    } else {
                        tvPosition.visibility = View.INVISIBLE
                    }
                    // With a single photo, no label is shown even though it is both first and
                    // last.
                    if (itemCount - 2 <= 1) {
                        tvPosition.visibility = View.INVISIBLE
                    }
                    ImageLoader.loadRoundImage(this@ZitiaoSelectSortActivity, item, SizeUtils.dp2px(10f), ivPreview, null)
                }
            }
        }

        /**
         * The listener is attached once per created holder. Only the footer shows ivAdd, so in
         * practice it fires from the footer. On storage permission grant, it opens the picker with
         * 9 and request code 100.
         */
        override fun onItemViewHolderCreated(viewHolder: BaseDataBindingHolder<AdapterScanningImageBinding>, viewType: Int) {
            super.onItemViewHolderCreated(viewHolder, viewType)
            val binding = viewHolder.dataBinding
            binding?.ivAdd?.setOnClickListener {
                // The picked photos come back to onActivityResult under request code 100.
                AndPermission.with(this@ZitiaoSelectSortActivity).runtime()
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted { MediaPicker.pickImages(this@ZitiaoSelectSortActivity, 9, 100) }
                    .start()
            }
        }
    }
}
