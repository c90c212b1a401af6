/*
 * Shows scan results as a two-column grid of dated sections and hands chosen photo paths to
 * ZitiaoGallerySelectSortActivityJava. onCreate builds the grid, adapter, header and footer, then
 * calls startScan. startScan adds a placeholder header and card and asks viewModel to scan. The
 * @Subscribe handlers then run on the main thread: file progress drives the progress bar and
 * footer; each section event inserts a dated header and card in descending time order; gallery
 * progress removes the placeholders and shows the no-result view when nothing is left. Tapping a
 * real card or returning from the manual picker opens the sort screen, and a
 * published-conversation event finishes this activity.
 */
package com.renvozo.manhattan.ui.xtool;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.entity.JSectionEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.florent37.viewanimator.ViewAnimator;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ActivityZitiaoGalleryScanBinding;
import com.renvozo.manhattan.databinding.ViewItemScanningGroupBinding;
import com.renvozo.manhattan.databinding.ViewItemScanningTimeHeaderBinding;
import com.renvozo.manhattan.databinding.ViewScanNoPermissionBinding;
import com.renvozo.manhattan.databinding.ViewScanNoResultBinding;
import com.renvozo.manhattan.databinding.ViewZitiaoScanningFooterBinding;
import com.renvozo.manhattan.kt.event.EventConversationPublish;
import com.renvozo.manhattan.kt.event.EventScanningProgressFile;
import com.renvozo.manhattan.kt.event.EventScanningProgressGallery;
import com.renvozo.manhattan.kt.event.EventScanningSection;
import com.renvozo.manhattan.ui.BaseActivityJava;

import shared.core.feature.gallery.picker.ui.launch.manager.MnhtnGalleryPickerManager;
import shared.core.feature.scan.data.section.ScanHeaderEntity;
import shared.core.feature.scan.data.section.ScanSectionEntity;
import shared.core.feature.scan.data.section.SectionEntityBase;
import shared.core.stats.tracker.EventTracker;
import shared.core.stats.tracker.sdk.event.param.entry.EventParam;
import f.b0.a.b;
import f.b0.a.c;
import f.b0.a.k.g;
import f.b0.a.k.h;
import f.j.a.a.e0;
import f.j.a.a.f0;
import f.j.a.a.u_2;
import f.j.a.a.v_2;
import f.j.a.a.x;
import f.k.a.e;
import f.k.a.f_2;
import f.k.a.k.i;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ZitiaoGalleryScanActivityJava extends BaseActivityJava {
    public static final String TAG = ZitiaoGalleryScanActivityJava.class.getSimpleName();

    //列表边距(dp)
    public static int sideMarginDp = 36;
    /**
     * Unlike sideMarginDp, which is taken twice, this margin is taken only once from the width
     * shared by the two columns.
     */
    public static int rightMarginDp = 42;
    public ActivityZitiaoGalleryScanBinding binding;

    /**
     * Created in onCreate before the first startScan call, which relies on it.
     */
    public ZitiaoScanDetectViewModelJava viewModel;

    /**
     * Used both to build the runtime request and in the denial callbacks' b.a check.
     */
    public String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Computed in onCreate. It sets the width of each grid card and of both no-permission
     * placeholders, and stays 0 until onCreate has run.
     */
    public int itemWidth;

    /**
     * Holds a mixed list of ScanHeaderEntity and ScanSectionEntity items; insertSection casts
     * every item to SectionEntityBase.
     */
    public ScanSectionAdapter adapter;
    /**
     * The no-result and no-permission bindings are inflated at most once and then reused as the
     * adapter's empty view.
     */
    public ViewScanNoResultBinding noResultBinding;
    public ViewScanNoPermissionBinding noPermissionBinding;
    /**
     * Created in onCreate; the progress and section handlers write to it, so it must exist before
     * any scan event arrives.
     */
    public ViewZitiaoScanningFooterBinding footerBinding;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ZitiaoGalleryScanActivityJava.class));
    }

    /**
     * The listeners are set again on each call, replacing the earlier ones on the same reused
     * view.
     */
    public final void showNoResultView() {
        if (noResultBinding == null) {
            noResultBinding = DataBindingUtil.bind(LayoutInflater.from(this).inflate(R.layout.view_scan_no_result, null));
        }

        adapter.setEmptyView(noResultBinding.getRoot());

        //已安装微信时启动微信
        noResultBinding.btnWechat.setOnClickListener(v -> {
            // Scans the installed-package list one entry at a time for the hard-coded package; a
            // null list leaves installed false, so nothing is launched.
            PackageManager packageManager = getPackageManager();
            boolean installed = false;
            List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
            if (installedPackages != null) {
                int size = installedPackages.size();
                for (int index = 0; index < size; index++) {
                    if ("com.tencent.mm".equals(installedPackages.get(index).packageName)) {
                        installed = true;
                        break;
                    }
                }
            }
            if (installed) {
                Intent intent = new Intent();
                // The component's class name comes from f.j.a.a.a.a, called with the same package
                // string.
                ComponentName name = new ComponentName("com.tencent.mm", f.j.a.a.a.a("com.tencent.mm"));
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task instead of on top of
                // this activity's task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(name);
                startActivity(intent);
            }
        });
        //已安装QQ时启动QQ
        noResultBinding.btnQq.setOnClickListener(v -> {
            PackageManager packageManager = getPackageManager();
            boolean installed = false;
            List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
            if (installedPackages != null) {
                int size = installedPackages.size();
                for (int index = 0; index < size; index++) {
                    if ("com.tencent.mobileqq".equals(installedPackages.get(index).packageName)) {
                        installed = true;
                        break;
                    }
                }
            }
            if (installed) {
                Intent intent = new Intent();
                ComponentName name = new ComponentName("com.tencent.mobileqq", f.j.a.a.a.a("com.tencent.mobileqq"));
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(name);
                startActivity(intent);
            }
        });
        // Rescanning goes through startScan, which checks the permission again and adds fresh
        // placeholders.
        noResultBinding.btnRescan.setOnClickListener(v -> startScan());
    }

    /**
     * If PermissionUtils.a accepts the storage permission, the picker opens at once with argument
     * 9. Otherwise a runtime request is built whose success callback calls this method again, so
     * the second pass takes the picker branch.
     */
    public final void requestPermissionAndPick() {
        if (PermissionUtils.a(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
            MnhtnGalleryPickerManager.startPick(this, 9);
        } else {
            f.b0.a.k.i.a runtimeOption = ((c) b.a(this)).a();
            g permissionRequest = ((h) runtimeOption).b(storagePermissions);
            f.b0.a.a onGranted = (f.b0.a.a<List>) data -> requestPermissionAndPick();
            f.b0.a.k.a request = (f.b0.a.k.a) permissionRequest;
            // Both callbacks, the one that reruns this method in c and the one that opens settings
            // in d, must be stored on the request before start() is called.
            request.c = onGranted;
            request.d = permissions -> {
                // The app's details screen in system settings opens only when b.a returns true for
                // the storage permissions.
                if (b.a(ZitiaoGalleryScanActivityJava.this, storagePermissions)) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", f0.a().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            };
            request.start();
        }
    }

    /**
     * Set when a scan starts. The file-progress handler shows the scanning layout only after more
     * than 1000 ms have passed, so a scan that ends sooner never shows it.
     */
    public long lastProgressTime;

    public final void startScan() {
        if (PermissionUtils.a(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
            Log.d(TAG, "lottiePlaceHolderAdd");
            // The placeholder header, with time -1, and the placeholder card are removed only when
            // a gallery progress event reports index == total.
            adapter.addData(new ScanHeaderEntity(-1L, true));
            ScanSectionEntity remove = new ScanSectionEntity();
            remove.placeholder = true;
            adapter.addData(remove);

            // These resets matter for a rescan, because onEventScanningProgressFile only writes a
            // progress value larger than the current one. Without setting 0 here, a second scan
            // would show nothing until it passed the first scan's final value.
            binding.tvScreenshotCount.setText(null);
            binding.tvSortingProgress.setText(x.a(R.string.xtool_sorting));

            binding.progressBar.setProgress(0);

            lastProgressTime = System.currentTimeMillis();
            //开始扫描
            viewModel.startScan();
        } else {
            if (noPermissionBinding == null) {
                noPermissionBinding = DataBindingUtil.bind(LayoutInflater.from(this).inflate(R.layout.view_scan_no_permission, null));
            }
            adapter.setEmptyView(noPermissionBinding.getRoot());
            // Both placeholders are sized to itemWidth so that they line up with real grid cards.
            ViewGroup.LayoutParams param = noPermissionBinding.placeholderFirst.getLayoutParams();
            param.width = itemWidth;
            noPermissionBinding.placeholderFirst.setLayoutParams(param);
            param = noPermissionBinding.placeholderSecond.getLayoutParams();
            param.width = itemWidth;
            noPermissionBinding.placeholderSecond.setLayoutParams(param);

            noPermissionBinding.btnGrant.setOnClickListener(v -> {

                f.b0.a.k.i.a runtimeOption = ((c) b.a(this)).a();
                g permissionRequest = ((h) runtimeOption).b(storagePermissions);
                // After the grant, startScan runs again and this time takes the scanning branch.
                f.b0.a.a onGranted = (f.b0.a.a<List>) data -> startScan();
                f.b0.a.k.a request = (f.b0.a.k.a) permissionRequest;
                request.c = onGranted;
                request.d = permissions -> {
                    if (b.a(this, storagePermissions)) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", f0.a().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                };
                request.start();
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 100 is handled. The selected Uris are read
        // from "extra_result_selection" and go on only when f.j.a.a.h.a returns false for the
        // list.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            List<Uri> mSelected = data.getParcelableArrayListExtra("extra_result_selection");
            if (!f.j.a.a.h.a(mSelected)) {
                Log.d(TAG, "mSelected: " + mSelected);

                ArrayList<String> paths = new ArrayList<>();
                for (Uri uri : mSelected) {
                    Log.d(TAG, "Uri:" + uri + "  File:" + e0.a(uri).getAbsolutePath());
                    // Each Uri goes through e0.a to a File, and its absolute path is collected in
                    // the order the Uris were picked.
                    paths.add(e0.a(uri).getAbsolutePath());
                }
                {
                    // The "num" parameter is the number of paths collected, and "type" marks the
                    // selection as manual.
                    EventTracker.track("photochosen_next_click",
                            new EventParam("num", String.valueOf(paths.size())),
                            new EventParam("type", "手动选择"));
                }
                ZitiaoGallerySelectSortActivityJava.start(this, paths);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Tracked the same way as the title bar's back button, then the activity finishes.
        EventTracker.track("photochosen_page_click", new EventParam("btnname", "返回"));
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The matching call with c(this) is made in onDestroy.
        t.c.a.c.b().b(this);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_zitiao_gallery_scan);
        viewModel = createViewModelProvider(this).get(ZitiaoScanDetectViewModelJava.class);

        binding.titleBar.setTitleText(x.a(R.string.xtool_upload_pic));
        binding.titleBar.setTvRight(x.a(R.string.xtool_select_manually));

        binding.titleBar.setOnClickListenerBack(v -> {
            EventTracker.track("photochosen_page_click", new EventParam("btnname", "返回"));
            finish();
        });
        binding.titleBar.setOnClickListenerRight(v -> {
            {
                EventTracker.track("photochosen_page_click", new EventParam("btnname", "顶部手动选择"));
            }
            requestPermissionAndPick();
        });

        //两列item的宽度
        int screenWidth = u_2.b();
        // For example, if u_2.b() gives 1080 and v_2.a gives 108 for 36 and 126 for 42, then (1080
        // - 216 - 126) / 2 = 369. The integer division drops any odd pixel.
        itemWidth = (screenWidth - v_2.a(sideMarginDp) * 2 - v_2.a(rightMarginDp)) / 2;

        Log.d(TAG, "initViews initDynamicSize : " + itemWidth);

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) binding.recyclerView.getLayoutParams();
        // Each side gets half of the side margin, so the list itself takes v_2.a(36) in total and
        // the rest of the deduction is split between the columns.
        param.setMargins(v_2.a(sideMarginDp) / 2, 0, v_2.a(sideMarginDp) / 2, 0);
        binding.recyclerView.setLayoutParams(param);

        adapter = new ScanSectionAdapter(R.layout.view_item_scanning_time_header, R.layout.view_item_scanning_group, null);
        View header = LayoutInflater.from(this).inflate(R.layout.view_zitiao_scanning_header, null);
        // The header view is inflated without a binding; nothing in this class changes it later.
        adapter.setHeaderView(header);
        {
            View view = LayoutInflater.from(this).inflate(R.layout.view_zitiao_scanning_footer, null);
            footerBinding = DataBindingUtil.bind(view);

            footerBinding.btnSelectManually.setOnClickListener(v -> {
                {
                    {
                        EventTracker.track("photochosen_page_click", new EventParam("btnname", "底部手动选择"));
                    }
                }
                requestPermissionAndPick();
            });

            // Hidden until file progress reports completion, which then fades it in.
            footerBinding.getRoot().setVisibility(View.GONE);
            adapter.setFooterView(view);

        }
        // Cards that are placeholders and all header entries ignore taps. A real card sends its
        // detected chat-photo paths to the sort screen.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            final JSectionEntity selectItem = this.adapter.getData().get(position);
            if (selectItem instanceof ScanSectionEntity) {
                if (!((ScanSectionEntity) selectItem).placeholder) {
                    ArrayList<String> paths = ((ScanSectionEntity) selectItem).gallery.getPhotoDetectedIsChatList();

                    {
                        EventTracker.track("photochosen_next_click",
                                new EventParam("num", String.valueOf(paths.size())),
                                new EventParam("type", "默认选择"));
                    }
                    ZitiaoGallerySelectSortActivityJava.start(this, paths);
                }
            }
        });

        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        ((SimpleItemAnimator) binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        binding.recyclerView.getItemAnimator().setChangeDuration(0L);
        binding.recyclerView.setAdapter(adapter);

        // Runs once the adapter, footer and viewModel exist, since startScan and the later events
        // use all three.
        startScan();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        t.c.a.c.b().c(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventConversationPublish(EventConversationPublish event) {
        Log.d(TAG, "onEventConversationPublish : " + event);
        // A published conversation closes this screen.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventScanningProgressFile(EventScanningProgressFile event) {
        int index = event.getIndex();
        int total = event.getTotal();
        // The scanning layout appears only if it is hidden, more than a second has passed since
        // the scan started, and a total is known.
        if (binding.scanningLayout.getVisibility() == View.GONE && System.currentTimeMillis() - lastProgressTime > 1000 && total > 0) {
            setScanningVisible(true);
        }
        float progress = index / (float) total;

        // For example, index 37 of total 150 gives 0.2466, so newProgress is 24. The texts and bar
        // change only when this value is larger, which means the shown progress never goes down.
        int newProgress = (int) (progress * 100);
        if (newProgress > binding.progressBar.getProgress()) {
            binding.tvScreenshotCount.setText(x.a(R.string.xtool_find_screenshot_count, total));
            binding.tvSortingProgress.setText(x.a(R.string.xtool_sorting_progress, newProgress));
            binding.progressBar.setProgress(newProgress);
        }

        // Unlike the progress bar, the scanned count is updated on every event.
        footerBinding.tvScannedCount.setText(x.a(R.string.xtool_has_been_scan_pic_count, index));

        // On completion the scanning layout is hidden after its delay, and the footer is made
        // visible and faded from alpha 0 to 1.
        if (index == total && total > 0) {
            setScanningVisible(false);
            footerBinding.getRoot().setVisibility(View.VISIBLE);
            f.o.a.a.a animation = ViewAnimator.a(footerBinding.getRoot());
            animation.a("alpha", 0.0f, 1.0f);
            animation.a.b = 800L;
            animation.a();
        }

    }

    /**
     * Showing happens at once and slides the layout in from translationY u_2.a() to 0. Hiding is
     * posted through mainHandler with a 2000 ms delay, and there the visibility is set to GONE
     * before the reverse animation runs.
     */
    public final void setScanningVisible(boolean visible) {
        if (visible) {
            binding.scanningLayout.setVisibility(View.VISIBLE);
            f.o.a.a.a animation = ViewAnimator.a(binding.scanningLayout);
            animation.a("translationY", u_2.a(), 0f);
            animation.a("alpha", 0.0f, 1.0f);
            animation.a.b = 500L;
            animation.a();
        } else {
            mainHandler.postDelayed(() -> {
                binding.scanningLayout.setVisibility(View.GONE);
                f.o.a.a.a animation = ViewAnimator.a(binding.scanningLayout);
                animation.a("translationY", 0f, u_2.a());
                animation.a("alpha", 1.0f, 0.0f);
                animation.a.b = 500L;
                animation.a();
            }, 2000);
        }
    }

    /**
     * Keeps the list in descending getTime order. An empty list just appends. Otherwise the entry
     * goes in front of the first item with a smaller time, or at the end when none is smaller. For
     * example, inserting 250 into [300, 200, 100] puts it at index 1, and inserting 50 appends it.
     * Equal times go after the items already there, and the placeholder header at -1 stays behind
     * every later time that is not negative.
     */
    public final void insertSection(SectionEntityBase section) {
        if (f.j.a.a.h.a(adapter.getData())) {
            adapter.addData((JSectionEntity) section);
            return;
        }

        for (int i = 0; i < adapter.getData().size(); i++) {
            SectionEntityBase oldSection = (SectionEntityBase) adapter.getData().get(i);
            if (section.getTime() > oldSection.getTime()) {
                adapter.addData(i, (JSectionEntity) section);
                return;
            } else {
                if (i == adapter.getData().size() - 1) {
                    adapter.addData((JSectionEntity) section);
                    return;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventScanningProgressGallery(EventScanningProgressGallery event) {
        int index = event.getIndex();
        int total = event.getTotal();
        // A total of 0 shows the no-result view. If index is also 0, the cleanup below runs as
        // well.
        if (total == 0) {
            showNoResultView();
        }
        if (index == total) {
            Log.d(TAG, "lottiePlaceHolderRemove");
            {
                // The placeholders are removed through the data list's iterator, which does not go
                // through the adapter's notifying methods, so notifyDataSetChanged follows.
                for (Iterator<JSectionEntity> it = adapter.getData().iterator(); it.hasNext(); ) {
                    JSectionEntity entity = it.next();
                    if (entity instanceof ScanHeaderEntity && ((ScanHeaderEntity) entity).placeholder) {
                        it.remove();
                    }
                    if (entity instanceof ScanSectionEntity && ((ScanSectionEntity) entity).placeholder)
                        it.remove();
                }
            }
            adapter.notifyDataSetChanged();
            // Once the placeholders are gone, an empty list means no sections were found.
            if (adapter.getData().isEmpty()) {
                showNoResultView();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventScanningSection(EventScanningSection event) {

        // Each event carries one card. Its date string is matched against existing real headers,
        // ignoring case and skipping placeholders, to pick the header it belongs to.
        ScanSectionEntity gallary = event.getSectionGallary();
        if (gallary != null) {
            ScanHeaderEntity headerEntity = null;
            for (JSectionEntity entity : adapter.getData()) {
                if (entity instanceof ScanHeaderEntity) {
                    ScanHeaderEntity header = (ScanHeaderEntity) entity;
                    Log.d(TAG, "Compare Header -> headerEntity : " + header.ymdStr + " insert: " + (gallary.placeholder ? null : gallary.gallery.getDataYMDStr()) + " the time:" + header.time + " -- " + gallary.getTime());

                    if ((!header.placeholder && header.ymdStr.equalsIgnoreCase(gallary.placeholder ? null : gallary.gallery.getDataYMDStr()))) {
                        headerEntity = header;
                        break;
                    }
                }
            }

            if (headerEntity == null) {
                // A new header takes the card's time, so insertSection puts the header first and,
                // because equal times go after existing items, the card right after it.
                headerEntity = new ScanHeaderEntity(gallary.getTime(), false);
                headerEntity.count = 1;

                Log.d(TAG, "Create A new Header : " + headerEntity.ymdStr + " -- " + headerEntity.dateStr);

                insertSection(headerEntity);

                // The footer view's tag holds the header with the smallest time seen so far, so
                // the "previous screenshot" text always names the oldest date found.
                ScanHeaderEntity tagHeader = (ScanHeaderEntity) footerBinding.tvPreviousScreenshot.getTag();
                if (tagHeader == null || tagHeader.time > headerEntity.time) {
                    footerBinding.tvPreviousScreenshot.setTag(headerEntity);
                    footerBinding.tvPreviousScreenshot.setText(x.a(R.string.xtool_previous_screenshot_select_manually, headerEntity.ymdStr));
                }

            } else {
                // Only the header's field changes here; nothing in this branch notifies the
                // adapter.
                headerEntity.count++;
            }

            insertSection(gallary);


            return;
        }
        Log.d(TAG, "onObserveSection but gallary is null.");

    }

    /**
     * Uses BaseSectionQuickAdapter with the header and card layouts chosen by viewType in
     * onItemViewHolderCreated.
     */
    public class ScanSectionAdapter extends BaseSectionQuickAdapter<JSectionEntity, BaseViewHolder> {
        public ScanSectionAdapter(int layoutResId, int sectionHeadResId, @Nullable List<JSectionEntity> data) {
            super(layoutResId, sectionHeadResId, data);
        }

        @Override
        public void convert(@NotNull BaseViewHolder helper, JSectionEntity item) {
            // A placeholder card shows the loading view and stack and hides the cover and count. A
            // real card shows its cover and count.
            if (item instanceof ScanSectionEntity) {
                ViewItemScanningGroupBinding binding = (ViewItemScanningGroupBinding) helper.getBinding();
                ScanSectionEntity section = ((ScanSectionEntity) item);
                if (section.placeholder) {//展示loading占位符
                    binding.ivCover.setVisibility(View.GONE);
                    binding.loadingView.setVisibility(View.VISIBLE);
                    binding.stackView.setVisibility(View.VISIBLE);
                    binding.tvCount.setVisibility(View.GONE);
                } else {
                    binding.ivCover.setVisibility(View.VISIBLE);
                    binding.loadingView.setVisibility(View.GONE);
                    int size = section.gallery.getPhotoDetectedIsChatList().size();
                    // The stack shows only when there are two or more photos. INVISIBLE still
                    // keeps its space, so cards stay the same size.
                    binding.stackView.setVisibility(size > 1 ? View.VISIBLE : View.INVISIBLE);
                    binding.tvCount.setVisibility(View.VISIBLE);
                    binding.tvCount.setText(x.a(R.string.xtool_pic_total_count, size));

                    //加载图片
                    f_2 requestManager = f.k.a.b.a(ZitiaoGalleryScanActivityJava.this);
                    // The cover is the first path in the card's chat-photo list, passed through
                    // the f.k.a request chain into ivCover.
                    File file = new File(section.gallery.getPhotoDetectedIsChatList().get(0));
                    e request = requestManager.c();
                    request.J = file;
                    request.N = true;
                    ((e) request.a(new i[]{new f.k.a.k.m.c.i(), new f.k.a.k.m.c.v_2(v_2.a(8.0f))})).a(binding.ivCover);
                }
            }
        }

        @Override
        public void convertHeader(@NotNull BaseViewHolder helper, @NotNull JSectionEntity item) {
            JSectionEntity entity = ((JSectionEntity) item);
            if (entity instanceof ScanHeaderEntity) {
                ViewItemScanningTimeHeaderBinding binding = (ViewItemScanningTimeHeaderBinding) helper.getBinding();
                // A placeholder header shows "扫描中..." with no count. A real header shows its title
                // and its count.
                binding.tvTitle.setText(((ScanHeaderEntity) entity).placeholder ? "扫描中..." : ((ScanHeaderEntity) entity).title);
                binding.tvCount.setText(((ScanHeaderEntity) entity).placeholder ? null : x.a(R.string.xtool_pic_total_section, ((ScanHeaderEntity) entity).count));
            }


        }


        @Override
        public void onItemViewHolderCreated(@NotNull BaseViewHolder viewHolder, int viewType) {
            super.onItemViewHolderCreated(viewHolder, viewType);

            //-99为分组头部类型
            if (viewType == -99) {
                ViewItemScanningTimeHeaderBinding.bind(viewHolder.itemView);
                viewHolder.itemView.setPadding(v_2.a(sideMarginDp / 2), v_2.a(12.0f), 0, 0);
            } else {
                ViewItemScanningGroupBinding.bind(viewHolder.itemView);
                ViewItemScanningGroupBinding helper = (ViewItemScanningGroupBinding) viewHolder.getBinding();
                ViewGroup.LayoutParams param = helper.cardLayout.getLayoutParams();
                param.width = itemWidth;
                // The height uses the ratio u_2.a() / u_2.b(), multiplied before dividing. For
                // example, 369 * 2340 / 1080 = 799 after integer truncation.
                param.height = param.width * u_2.a() / u_2.b();
                helper.cardLayout.setLayoutParams(param);
            }
        }
    }
}
