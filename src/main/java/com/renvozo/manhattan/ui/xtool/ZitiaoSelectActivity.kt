/*
 * Lets the user pick a group of chat screenshots found by a gallery scan, or pick images by hand,
 * and sends the choice on to the publish screen (one image) or the sort screen (several). initView
 * builds the two-column grid, header, hidden footer and click handling. initData then either shows
 * a first-run tip or starts the scan, so it relies on the adapter that initView creates. Scan
 * results arrive as EventBus events that insert time headers and gallery sections in descending
 * time order, update the footer progress, and remove the loading placeholders. When nothing is
 * found, or storage permission is missing, the adapter's empty view is swapped for a matching
 * panel.
 */
package com.renvozo.manhattan.ui.xtool

import android.content.Context
import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.UriUtils
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.entity.JSectionEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.github.florent37.viewanimator.ViewAnimator
import app.analytics.AnalyticsFacade
import analytics.observer.event.EventSpec
import app.media.MediaPicker
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ActivityZitiaoGalleryScanBinding
import com.renvozo.manhattan.databinding.AdapterScanningImagesBinding
import com.renvozo.manhattan.databinding.AdapterScanningTimeHeaderBinding
import com.renvozo.manhattan.databinding.ViewScanFirstTipBinding
import com.renvozo.manhattan.databinding.ViewScanNoPermissionBinding
import com.renvozo.manhattan.databinding.ViewScanNoResultBinding
import com.renvozo.manhattan.databinding.ViewZitiaoScanningFooterBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.manhattan.model.bean.TopicBean
import com.renvozo.manhattan.model.event.EventScanningProgressByFile
import com.renvozo.manhattan.model.event.EventScanningProgressByGallery
import com.renvozo.manhattan.model.event.EventScanningSection
import com.renvozo.manhattan.model.event.EventXtoolPublishExit
import com.renvozo.manhattan.ui.xtool.section.GallerySection
import com.renvozo.manhattan.ui.xtool.section.SectionTimeImpl
import com.renvozo.manhattan.ui.xtool.section.TimeHeader
import com.renvozo.manhattan.ui.xtool.vm.ZitiaoSelectViewModel
import app.download.permission.ImageLoader
import com.renvozo.manhattan.utils.launcher.ActivityLauncherHelper
import com.yanzhenjie.permission.AndPermission
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class ZitiaoSelectActivity :
    BaseVMActivity<ActivityZitiaoGalleryScanBinding>(R.layout.activity_zitiao_gallery_scan) {

    companion object {
        /**
         * Both permissions are requested together, but the checks in this class test only
         * READ_EXTERNAL_STORAGE when deciding whether to scan or to ask.
         */
        val PERMISSIONS = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        /** The topic travels on to the publish and sort screens under "intent_extra_topic". */
        fun launch(context: Context, topic: TopicBean?) {
            val intent = Intent(context, ZitiaoSelectActivity::class.java)
            intent.putExtra("intent_extra_topic", topic)
            context.startActivity(intent)
        }
    }

    /**
     * The view model is injected through Koin; its startScan is called both when a scan begins and
     * from the retry button on the no-result panel.
     */
    private val viewModel: ZitiaoSelectViewModel by viewModel()

    /**
     * These auxiliary panels are inflated on first use and reused afterwards; each one is guarded
     * by an isInitialized check before binding. bindingFooter is the exception and is set
     * unconditionally in initView.
     */
    private lateinit var bindingNoResult: ViewScanNoResultBinding
    private lateinit var bindingFooter: ViewZitiaoScanningFooterBinding
    private lateinit var bindingFirstTip: ViewScanFirstTipBinding
    private lateinit var bindingNoPermission: ViewScanNoPermissionBinding
    private lateinit var adapter: ScanAdapter
    /**
     * Width in pixels of one grid cell, worked out in initView. It sizes the image cells and the
     * two sample images on the no-permission panel.
     */
    private var itemWidth = 0
    /**
     * Set to the current time when a scan starts. File-progress events only switch the title to
     * the sorting state once more than 1000 ms have passed since then.
     */
    private var startTime2: Long = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is needed for the @Subscribe methods below to receive events. It is undone
        // in onDestroy, so events stop arriving once the screen is destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Asks for both permissions, runs the rationale step straight away, and calls the callback
     * only when they are granted; a denial is ignored.
     */
    private fun requestPermission(callback: ScanCallback) {
        AndPermission.with(this)
            .runtime()
            .permission(*PERMISSIONS)
            .rationale { _, _, executor -> executor.execute() }
            .onGranted { callback.onGranted() }
            .onDenied {}
            .start()
    }

    /**
     * If reading storage is already allowed, the picker opens at once. Otherwise it opens only
     * after a grant, and a denial does nothing. The 100 passed here is the request code that
     * onActivityResult checks for.
     */
    private fun requestPermissionAndOpen() {
        val hasPermission = PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
        if (hasPermission) {
            MediaPicker.pickImages(this, 9, 100)
        } else {
            AndPermission.with(this)
                .runtime()
                .permission(*PERMISSIONS)
                .onGranted { MediaPicker.pickImages(this@ZitiaoSelectActivity, 9, 100) }
                .onDenied {}
                .start()
        }
    }

    override fun initData() { // 首次进入是否需要弹出引导
        // The flag defaults to true when the key is missing, so the tip is shown unless something
        // has stored false.
        val needShowTip: Boolean = SPUtils.getInstance().getBoolean("sp_key_need_show_classify_tip", true)
        if (needShowTip) {
            binding.topActionBar.setTitleText(StringUtils.getString(R.string.xtool_select_pic))
            binding.topActionBar.setTextRightVisibility(View.GONE)
            // The tip replaces the list's empty view. In this branch no scan is started; both
            // buttons lead to the manual picker instead.
            if (!::bindingFirstTip.isInitialized) bindingFirstTip = DataBindingUtil.bind<ViewScanFirstTipBinding>(
                LayoutInflater.from(this).inflate(R.layout.view_scan_first_tip, null))!!

            adapter.setEmptyView(bindingFirstTip.root)
            bindingFirstTip.btnConfirm.setOnClickListener { requestPermissionAndOpen() }
            bindingFirstTip.btnCancel.setOnClickListener { requestPermissionAndOpen() }
        } else { // 非首次进入直接走流程
            startScan()
        }
    }

    override fun initView() {
        binding.topActionBar.setTitleText(StringUtils.getString(R.string.xtool_upload_pic))
        binding.topActionBar.setTextRight(StringUtils.getString(R.string.xtool_select_manually)) // 返回
        binding.topActionBar.setOnClickListenerBack {
            AnalyticsFacade.trackEvent("photochosen_page_click", EventSpec.Rule("btnname", "返回"))
            finish()
        } // 手动选择系统相册
        binding.topActionBar.setOnClickListenerRight {
            AnalyticsFacade.trackEvent("photochosen_page_click",
                EventSpec.Rule("btnname", "顶部手动选择"))
            requestPermissionAndOpen()
        }
        val screenWidth: Int = ScreenUtils.getScreenWidth()
        // The screen width minus two 36dp list margins and 42dp of spacing, split over two
        // columns. For example, at 1080 px wide with a density of 3: (1080 - 216 - 126) / 2 = 369
        // px.
        itemWidth = (screenWidth - SizeUtils.dp2px(36f) * 2 - SizeUtils.dp2px(42f)) / 2
        Log.d(className, "initViews initDynamicSize : $itemWidth") // 调整列表左右 margin
        val params =
            binding.recyclerview.layoutParams as RelativeLayout.LayoutParams
        // Each side gets half of 36dp, which is 54 px at a density of 3.
        params.setMargins(SizeUtils.dp2px(36f) / 2, 0, SizeUtils.dp2px(36f) / 2, 0)
        binding.recyclerview.layoutParams = params
        // The adapter starts with no data. Every row is added later, either by startScan or by the
        // scanning events.
        adapter = ScanAdapter(R.layout.adapter_scanning_time_header,
            R.layout.adapter_scanning_images,
            null)
        val headerView = LayoutInflater.from(this).inflate(R.layout.view_zitiao_scanning_header, null)
        adapter.setHeaderView(headerView)
        bindingFooter = DataBindingUtil.bind<ViewZitiaoScanningFooterBinding>(
            LayoutInflater.from(this).inflate(R.layout.view_zitiao_scanning_footer, null))!!
        bindingFooter.manualSelectView.setOnClickListener {
            AnalyticsFacade.trackEvent("photochosen_page_click",
                EventSpec.Rule("btnname", "底部手动选择"))
            requestPermissionAndOpen()
        }
        // The footer stays hidden until a file-progress event reports that index has reached
        // total.
        bindingFooter.root.visibility = View.GONE
        adapter.setFooterView(bindingFooter.root)
        // Only real gallery sections with a non-null photo list respond to a click; headers and
        // placeholders are ignored. The photo list is copied into a new ArrayList before it is
        // passed on. Exactly one photo opens the publish screen, and more than one opens the sort
        // screen. In both cases the topic extra this screen received is forwarded.
        adapter.setOnItemClickListener(OnItemClickListener { _, _, i ->
            val item = adapter.data[i]
            if (item is GallerySection) {
                if (!item.isPlaceholder) {
                    val data = item.gallery
                    if (data != null) {
                        val photoList = data.photoDetectedIsChatList
                        if (photoList != null) {
                            AnalyticsFacade.trackEvent("photochosen_next_click",
                                EventSpec.Rule("num", photoList.size.toString()),
                                EventSpec.Rule("type", "默认选择"))
                            val list = ArrayList(photoList)
                            if (list.size == 1) {
                                ZitiaoPublishActivity.startWithPhotos(this, list, intent.getSerializableExtra("intent_extra_topic") as TopicBean?)
                            } else {
                                ZitiaoSelectSortActivity.start(this, list, intent.getSerializableExtra("intent_extra_topic") as TopicBean?)
                            }
                        }
                    }
                }
            }
        })
        binding.recyclerview.layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        (binding.recyclerview.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.recyclerview.itemAnimator!!.changeDuration = 0
        binding.recyclerview.adapter = adapter
    }

    override fun initListener() {}
    /**
     * Only results for request code 100 with RESULT_OK are handled. On that path data is asserted
     * non-null, so a missing Intent would throw.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            val mSelected: ArrayList<Uri>? = data!!.getParcelableArrayListExtra("extra_result_selection")
            if (!CollectionUtils.isEmpty(mSelected)) {
                Log.d(className, "mSelected: $mSelected")
                val fileList = ArrayList<String>()
                for (uri in mSelected!!) {
                    val str: String = uri.toString()
                    // Any URI that cannot be converted to a file is skipped. If none of them
                    // convert, the method returns before tracking or navigating.
                    val file = UriUtils.uri2File(uri) ?: continue
                    Log.d(className, "Uri:" + str + "  File:" + file.absolutePath)
                    fileList.add(file.absolutePath)
                }
                if (fileList.isEmpty()) return
                AnalyticsFacade.trackEvent("photochosen_next_click",
                    EventSpec.Rule("num", fileList.size.toString()),
                    EventSpec.Rule("type", "手动选择"))
                // This uses the same rule as the grid click: one file goes to the publish screen,
                // several go to the sort screen.
                if (fileList.size == 1) {
                    ZitiaoPublishActivity.startWithPhotos(this, fileList, intent.getSerializableExtra("intent_extra_topic") as TopicBean?)
                } else {
                    ZitiaoSelectSortActivity.start(this, fileList, intent.getSerializableExtra("intent_extra_topic") as TopicBean?)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventXtoolPublishExit(event: EventXtoolPublishExit) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventScanningProgressFile(event: EventScanningProgressByFile) {
        val index = event.index
        val total = event.total
        // The sorting state appears only once the scan has run for more than a second and total is
        // positive. The counter text is rewritten on every event.
        if (System.currentTimeMillis() - startTime2 > 1000 && total > 0) showSortingState(true)
        bindingFooter.tvScanCounts.text = StringUtils.getString(R.string.xtool_has_been_scan_pic_count, index)
        // When index equals total, for example 50 of 50, the sorting state ends and the footer
        // fades in over 800 ms. A total of 0 never reaches this block.
        if (index == total && total > 0) {
            showSortingState(false)
            bindingFooter.root.visibility = View.VISIBLE
            ViewAnimator.animate(bindingFooter.root).alpha(0f, 1f).duration(800).start()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventScanningProgressGallery(event: EventScanningProgressByGallery) {
        val index = event.index
        val total = event.total
        // A total of 0 shows the no-result panel straight away. Since index then equals total as
        // well (0 == 0), the placeholder removal below also runs.
        if (total == 0) showNoResultView()
        if (index == total) { // 删除所有 placeholder
            Log.d(className, "lottiePlaceHolderRemove")
            // An explicit iterator is used so that rows can be removed from adapter.data while
            // looping over it. The adapter is then refreshed as a whole.
            val it = adapter.data.iterator()
            while (it.hasNext()) {
                val item = it.next()
                if (item is TimeHeader && item.isPlaceholder) it.remove()
                if (item is GallerySection && item.isPlaceholder) it.remove()
            }
            adapter.notifyDataSetChanged()
            // If only placeholders were present, the list is now empty, so the no-result panel is
            // shown.
            if (adapter.data.isEmpty()) showNoResultView()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventScanningSection(event: EventScanningSection) {
        val sectionGallery = event.sectionGallary
        // Looks for an existing, non-placeholder header whose date string matches the section's,
        // ignoring case. For a non-placeholder section, gallery is asserted non-null here.
        if (sectionGallery != null) { // 依次遍历 headerEntity，找到当前 section 所在的 header 节点
            var headerEntity: TimeHeader? = null
            for (item in adapter.data) {
                if (item !is TimeHeader) continue
                val sectionDate: String? =
                    if (sectionGallery.isPlaceholder) null else sectionGallery.gallery!!.dataYMDStr
                Log.d(className,
                    "Compare Header -> headerEntity : " + item.dateStr + " insert: " + sectionDate + " the time:" + item.time + " -- " + sectionGallery.sectionTime())
                if (item.isPlaceholder) {
                    continue
                } else if (item.dateStr.equals(sectionDate, ignoreCase = true)) {
                    headerEntity = item
                    break
                }
            } //新的 section
            // No header matched, so a new header is created from the section's time with a count
            // of 1 and inserted in time order ahead of the section.
            if (headerEntity == null) {
                headerEntity = TimeHeader(sectionGallery.sectionTime(), false)
                headerEntity.count = 1
                Log.d(className, "Create A new Header : " + headerEntity.dateStr + " -- " + headerEntity.timeDesc)
                insertSection(headerEntity)
                // The footer label keeps the header with the smallest time seen so far. For
                // example, headers with times 300 and then 100 leave the label showing the date of
                // the time-100 header.
                val sTag: TimeHeader? = bindingFooter.tvScanTimeline.tag as TimeHeader?
                if (sTag == null || sTag.time > headerEntity.time) {
                    bindingFooter.tvScanTimeline.tag = headerEntity
                    bindingFooter.tvScanTimeline.text =
                        StringUtils.getString(R.string.xtool_previous_screenshot_select_manually, headerEntity.dateStr)
                }
            } else { // 原有的 section
                // An existing header only has its count incremented here. No notify call in this
                // method targets that header row.
                headerEntity.count++
            }
            insertSection(sectionGallery)
        } else {
            Log.d(className, "observeSection but gallary is null.")
        }
    }

    /**
     * Keeps adapter.data in descending sectionTime order. A new entity goes in front of the first
     * row whose time is strictly smaller than its own, so ties land after the rows already there.
     * For example, inserting 200 into [300, 200, 100] gives [300, 200, 200(new), 100]. If no
     * smaller row exists, the entity is appended at the end. Every row must implement
     * SectionTimeImpl, because each one is cast during the comparison.
     */
    private fun insertSection(entity: SectionTimeImpl) {
        if (CollectionUtils.isEmpty(adapter.data)) {
            adapter.addData(entity as JSectionEntity)
            return
        }
        for (i in 0 until adapter.data.size) {
            val cmpEntity = adapter.data[i] as SectionTimeImpl
            if (entity.sectionTime() > cmpEntity.sectionTime()) {
                adapter.addData(i, entity as JSectionEntity)
                break
            }
            if (i == adapter.data.size - 1) {
                adapter.addData(entity as JSectionEntity)
                break
            }
        }
    }

    override fun onBackPressed() {
        AnalyticsFacade.trackEvent("photochosen_page_click", EventSpec.Rule("btnname", "返回"))
        finish()
    }

    /**
     * Sets the no-result panel as the empty view and reassigns its listeners on every call. Retry
     * calls viewModel.startScan directly; it adds no placeholders and does not reset startTime2.
     */
    private fun showNoResultView() {
        if (!::bindingNoResult.isInitialized) bindingNoResult = DataBindingUtil.bind<ViewScanNoResultBinding>(
            LayoutInflater.from(this).inflate(R.layout.view_scan_no_result, null))!!
        adapter.setEmptyView(bindingNoResult.root)
        bindingNoResult.jumpToWx.setOnClickListener {
            ActivityLauncherHelper.openWeChat(this)
        }
        bindingNoResult.jumpToQq.setOnClickListener { // 已安装 QQ 时启动 QQ
            // Searches the installed packages for the package named below. If it is found, its
            // launcher activity starts in a new task; if not, the click does nothing.
            val installedPackages = packageManager.getInstalledPackages(0)
            var installed = false
            if (installedPackages != null) {
                for (packageInfo in installedPackages) {
                    if (packageInfo.packageName == "com.tencent.mobileqq") {
                        installed = true
                        break
                    }
                }
            }
            if (installed) {
                val launchIntent = Intent()
                val name = ComponentName("com.tencent.mobileqq",
                    ActivityUtils.getLauncherActivity("com.tencent.mobileqq"))
                launchIntent.action = Intent.ACTION_MAIN
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                launchIntent.component = name
                startActivity(launchIntent)
            }
        }
        bindingNoResult.jumpToRetry.setOnClickListener { viewModel.startScan() }
    }

    private fun startScan() {
        if (PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Log.d(className, "lottiePlaceHolderAdd")
            // The placeholder header uses time -1, so any real entry with a larger time is
            // inserted ahead of it. Both placeholders render as a loading state until the
            // gallery-progress event with index equal to total removes them.
            val timeHeaderStub = TimeHeader(-1L, true)
            val sectionGallery = GallerySection()
            sectionGallery.isPlaceholder = true
            adapter.addData(timeHeaderStub)
            adapter.addData(sectionGallery)
            startTime2 = System.currentTimeMillis()
            viewModel.startScan()
        } else { // 展示没有权限 UI
            if (!::bindingNoPermission.isInitialized) bindingNoPermission =
                DataBindingUtil.bind<ViewScanNoPermissionBinding>(
                    LayoutInflater.from(this).inflate(R.layout.view_scan_no_permission, null))!!
            adapter.setEmptyView(bindingNoPermission.root)
            // The two sample images take the grid cell width, so the panel matches the size of the
            // real cells.
            var params: ViewGroup.LayoutParams = bindingNoPermission.ivSample1.layoutParams
            params.width = itemWidth
            bindingNoPermission.ivSample1.layoutParams = params
            params = bindingNoPermission.ivSample2.layoutParams
            params.width = itemWidth
            bindingNoPermission.ivSample2.layoutParams = params
            // Granting permission from this panel opens the manual picker rather than starting a
            // scan.
            bindingNoPermission.btnGrant.setOnClickListener { requestPermissionAndOpen() }
        }
    }

    /**
     * true shows the sorting title and the progress bar; false restores the upload title and hides
     * the bar.
     */
    private fun showSortingState(show: Boolean) {
        if (show) {
            binding.topActionBar.setTitleText(StringUtils.getString(R.string.xtool_sorting))
            binding.topActionBar.binding.topProgressBar.visibility = View.VISIBLE
        } else {
            binding.topActionBar.setTitleText(StringUtils.getString(R.string.xtool_upload_pic))
            binding.topActionBar.binding.topProgressBar.visibility = View.GONE
        }
    }

    inner class ScanAdapter(sectionHeadResId: Int, layoutResId: Int, data: List<JSectionEntity>?) :
        BaseSectionQuickAdapter<JSectionEntity, BaseViewHolder>(sectionHeadResId, layoutResId, data as MutableList<JSectionEntity>?) {

        override fun convert(baseViewHolder: BaseViewHolder, entity: JSectionEntity) {
            if (entity is GallerySection) {
                val binding: AdapterScanningImagesBinding? = baseViewHolder.getBinding<AdapterScanningImagesBinding>()
                if (binding != null) {
                    // Placeholders hide the cover and count, and show the animation and overlap
                    // views.
                    if (entity.isPlaceholder) {
                        binding.ivCover.visibility = View.GONE
                        binding.ivLottie.visibility = View.VISIBLE
                        binding.ivOverlap.visibility = View.VISIBLE
                        binding.tvCounts.visibility = View.GONE
                    } else {
                        binding.ivCover.visibility = View.VISIBLE
                        binding.ivLottie.visibility = View.GONE
                        // A real section with no photo list returns at this point, after the cover
                        // has been made visible and the animation hidden.
                        val photoList = entity.gallery?.photoDetectedIsChatList ?: return
                        val size: Int = photoList.size
                        // The overlap view is shown only when there is more than one photo.
                        // INVISIBLE, unlike GONE, keeps its space in the layout. The cover shows
                        // the first photo with 8dp rounded corners.
                        binding.ivOverlap.visibility = if (size > 1) View.VISIBLE else View.INVISIBLE
                        binding.tvCounts.visibility = View.VISIBLE
                        binding.tvCounts.text = StringUtils.getString(R.string.xtool_pic_total_count, size)
                        ImageLoader.loadRoundImage(this@ZitiaoSelectActivity,
                            photoList[0],
                            SizeUtils.dp2px(8f),
                            binding.ivCover,
                            null)
                    }
                }
            }
        }

        override fun convertHeader(baseViewHolder: BaseViewHolder, entity: JSectionEntity) {
            if (entity is TimeHeader) {
                val binding: AdapterScanningTimeHeaderBinding? = baseViewHolder.getBinding<AdapterScanningTimeHeaderBinding>()
                if (binding != null) {
                    binding.tvTime.text =
                        if (entity.isPlaceholder) "请稍等..." else entity.title!!
                    binding.tvCounts.text =
                        if (entity.isPlaceholder) null else StringUtils.getString(R.string.xtool_pic_total_section, entity.count)
                }
            }
        }

        override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
            super.onItemViewHolderCreated(viewHolder, viewType)
            // This adapter treats view type -99 as the section-header row. Each new view holder is
            // bound once here, which is why getBinding in convert and convertHeader can return a
            // binding.
            if (viewType == -99) {
                AdapterScanningTimeHeaderBinding.bind(viewHolder.itemView)
                viewHolder.itemView.setPadding(SizeUtils.dp2px(18f),
                    SizeUtils.dp2px(12f),
                    0,
                    0)
            } else {
                AdapterScanningImagesBinding.bind(viewHolder.itemView)
                val binding: AdapterScanningImagesBinding? = viewHolder.getBinding<AdapterScanningImagesBinding>()
                if (binding != null) {
                    var param: ViewGroup.LayoutParams = binding.layoutPreviewNeedDynamic.layoutParams
                    param.width = itemWidth
                    // The height scales the cell width by the screen's height-to-width ratio. For
                    // example, 369 * 2340 / 1080 = 799 with integer division.
                    param.height = itemWidth * ScreenUtils.getScreenHeight() / ScreenUtils.getScreenWidth()
                    binding.layoutPreviewNeedDynamic.layoutParams = param
                }
            }
        }

    }

    /**
     * Invoked by requestPermission once the requested permissions have been granted.
     */
    interface ScanCallback {
        fun onGranted()
    }
}
