/*
 * Shows the chosen photo paths in a horizontal, page-snapping list where they can be dragged,
 * reversed and added to, then hands the ordered paths to the publish screen. The adapter list is
 * built with a header placeholder string at index 0 and a footer placeholder at the last index.
 * The code shown keeps them there, so the photo count is the item count minus two and new photos
 * go in at size minus one. Each path is sent to the view model's executor for detection. The view
 * model's detectResults map feeds setSelectedItems, and the adapter shows a failure hint for paths
 * mapped to false.
 */
package com.renvozo.manhattan.ui.xtool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ActivityZitiaoGallerySelectSortBinding;
import com.renvozo.manhattan.databinding.ViewItemSolaSortBinding;
import com.renvozo.manhattan.kt.event.EventConversationPublish;
import com.renvozo.manhattan.ui.BaseActivityJava;

import f.j.a.a.e0;
import f.j.a.a.h;
import f.j.a.a.u_2;
import f.j.a.a.v_2;
import f.j.a.a.x;
import f.k.a.e;
import f.k.a.k.i;

import shared.base.analytics.tracker.EventTracker;
import shared.base.analytics.tracker.sdk.event.param.model.EventParam;
import shared.base.common.media.gallery.picker.launch.helper.ZitiaoHelperActivityJava;
import shared.base.common.ui.sort.DragCallback;
import shared.base.common.ui.sort.ScrollListener;
import app.clipboard.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import t.c.a.c;

public class ZitiaoGallerySelectSortActivityJava extends BaseActivityJava {
  public static final String TAG = ZitiaoGallerySelectSortActivityJava.class.getSimpleName();
  public ActivityZitiaoGallerySelectSortBinding binding;
  public ZitiaoSelectSortDetectViewModelJava viewModel;
  /**
   * Detection result per file path, replaced as a whole by setSelectedItems; convert treats a
   * missing key as not failed, and only a false value shows the failure hint.
   */
  public HashMap<String, Boolean> selectedItems;
  /**
   * Last position passed to updateProgress, reused when photos are added so the bar is recomputed
   * against the new count.
   */
  public int currentPosition;
  public boolean withOrdered;
  public boolean isDeleted;

  public SortAdapter adapter;

  /**
   * Puts the paths under the extra key that onCreate reads back; the list order becomes the
   * initial photo order.
   */
  public static void start(Context context, ArrayList<String> filePathList) {
    Intent intent = new Intent(context, ZitiaoGallerySelectSortActivityJava.class);
    intent.putStringArrayListExtra("intent_extra_photo_file_path_list", filePathList);
    context.startActivity(intent);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 100 with RESULT_OK changes the list; other codes and cancelled results
    // leave it untouched.
    if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
      List<Uri> mSelected = data.getParcelableArrayListExtra("extra_result_selection");
      boolean hasExistingFile = false;
      if (!h.a(mSelected)) {
        for (Uri uri : mSelected) {
          String path = e0.a(uri).getAbsolutePath();
          boolean filePathValid = true;
          // A path is skipped if any existing entry matches it ignoring case; the flag lets one
          // toast cover every duplicate in the batch.
          for (String pathInAdapter : adapter.getData()) {
            if (pathInAdapter.equalsIgnoreCase(path)) {
              hasExistingFile = true;
              filePathValid = false;
              break;
            }
          }
          if (filePathValid) {
            // Inserting at size minus one places the new photo just before the footer, so it
            // becomes the last photo.
            adapter.addData(adapter.getData().size() - 1, path);
            if (!x.a(path)) {
              // Only paths for which x.a returns false are redetected, as a task on the view
              // model's executor rather than on the main thread.
              viewModel.executor.execute(() -> viewModel.redetectFile(path));
            }
          }
        }
      }
      if (hasExistingFile) {
        ToastUtils.show(R.string.xtool_picture_is_exist);
      }
      adapter.notifyDataSetChanged();
      refreshHintVisibility();
      // With two or more photos the bar is recomputed from the stored position against the new
      // count; with one, position 1 is used, and updateProgress then hides the bar anyway.
      if ((adapter.getItemCount() - 2) > 1) {
        updateProgress(currentPosition);
      } else {
        updateProgress(1);
      }
    }
  }

  @Override
  public void onBackPressed() {
    // Same tracking as the title bar back button, so both ways out report the same click.
    EventTracker.trackEventGlobal("photoorder_page_click", new EventParam("btnname", "返回"));
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    c.b().b(this);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_zitiao_gallery_select_sort);
    viewModel = createViewModelProvider(this).get(ZitiaoSelectSortDetectViewModelJava.class);
    binding.titleBar.setTitleText(x.a(R.string.xtool_adjust_the_order));
    binding.titleBar.setOnClickListenerBack(
        view -> {
          EventTracker.trackEventGlobal(
              "photoorder_page_click", new EventParam("btnname", "返回"));
          finish();
        });
    binding.recyclerView.setLayoutManager(
        new LinearLayoutManager(
            ZitiaoGallerySelectSortActivityJava.this, RecyclerView.HORIZONTAL, false));
    new PagerSnapHelper().attachToRecyclerView(binding.recyclerView);
    binding.recyclerView.addOnScrollListener(
        new ScrollListener(ZitiaoGallerySelectSortActivityJava.this));

    // Wraps the paths with the header and footer placeholders; e.g. [a, b] becomes [header, a, b,
    // footer], four items for two photos.
    List<String> adapterEntityList = new ArrayList<>();
    adapterEntityList.add("fixed_first_item_file_header");
    List<String> filePathList = getIntent().getStringArrayListExtra("intent_extra_photo_file_path_list");
    adapterEntityList.addAll(filePathList);
    adapterEntityList.add("fixed_first_item_file_footer");

    adapter = new SortAdapter(R.layout.view_item_sola_sort, adapterEntityList);
    adapter.getDraggableModule().setDragEnabled(true);
    adapter.getDraggableModule().setItemTouchHelper(new ItemTouchHelper(new DragCallback(this)));
    binding.recyclerView.setAdapter(adapter);
    if (binding.recyclerView.getItemAnimator() != null && binding.recyclerView.getItemAnimator() instanceof
        SimpleItemAnimator) {
      ((SimpleItemAnimator)binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }
    // Starts on the first photo, then after 50 ms scrolls back by v_2.a(69) so part of the header
    // column stays in view before the first photo.
    binding.recyclerView.scrollToPosition(1);
    binding.recyclerView.postDelayed(
        () -> binding.recyclerView.scrollBy(-v_2.a(69.0F), 0),
        50);
    // Seeding an empty map gives setSelectedItems a non-null map before any detection reports,
    // since convert calls get on it for every photo row.
    viewModel.detectResults.setValue(new HashMap<>());
    viewModel.detectResults.observe(
        ZitiaoGallerySelectSortActivityJava.this,
        new Observer<HashMap<String, Boolean>>() {
          @Override
          public void onChanged(HashMap<String, Boolean> stringBooleanHashMap) {
            setSelectedItems(stringBooleanHashMap);
          }
        });

    // One detection task per initial path is queued on the view model's executor.
    if (!h.a(filePathList)) {
      for (String path : filePathList) {
        viewModel.executor.execute(() -> viewModel.detectFile(path));
      }
    }

    binding.reverseButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            EventTracker.trackEventGlobal(
                "photoorder_page_click", new EventParam("btnname", "顺序调转"));
            // Reversing moves the placeholders too, so the ends are swapped back; e.g. [header, a,
            // b, c, footer] becomes [footer, c, b, a, header] and then [header, c, b, a, footer].
            Collections.reverse(adapter.getData());
            // keep the header and footer placeholders at both ends
            Collections.swap(adapter.getData(), 0, adapter.getData().size() - 1);
            adapter.notifyDataSetChanged();
          }
        });
    binding.nextButton.setOnClickListener(
        view -> {
            ArrayList<String> list = (ArrayList<String>)adapter.getData();
            // With only the two placeholders there is nothing to publish, so the tap does nothing.
            if (list.size() <= 2) {
              return;
            }
            ArrayList<String> finalList = new ArrayList<>();
            // Placeholders are filtered by name rather than by index, and the remaining photos
            // keep their on-screen order.
            for (String item : list) {
              if (!item.equalsIgnoreCase("fixed_first_item_file_header") &&
                  !item.equalsIgnoreCase("fixed_first_item_file_footer")) {
                finalList.add(item);
              }
            }
            EventTracker.trackEventGlobal(
                "photoorder_next_click", new EventParam("num", String.valueOf(finalList.size())),
                new EventParam("with_ordered", withOrdered ? "1" : "0"),
                new EventParam("is_deleted", isDeleted ? "1" : "0"));
            // This screen finishes after launching publish, so going back from there does not
            // return here.
            ZitiaoPublishActivityJava.startWithPhotos(ZitiaoGallerySelectSortActivityJava.this, finalList);
            ZitiaoGallerySelectSortActivityJava.this.finish();
        });
    refreshHintVisibility();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    c.b().c(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventConversationPublish(EventConversationPublish event) {
    Log.d(TAG, "onEventConversationPublish : " + event);
    // Closes the screen when a conversation publish event is delivered on the main thread.
    finish();
  }

  /**
   * Example: with 4 photos and position 2 the progress is 2 / 4 * 100 = 50; the float count keeps
   * the fraction that integer division would drop.
   */
  public final void updateProgress(int currentPosition) {
    this.currentPosition = currentPosition;
    float itemCount = adapter.getItemCount();
    itemCount -= 2;
    binding.progressBar.setVisibility(itemCount > 1 ? View.VISIBLE : View.INVISIBLE);
    // With no photos the division would be by zero, so the bar keeps its previous value.
    if (itemCount <= 0) {
      return;
    }

    int progress = (int)(currentPosition / itemCount * 100);
    binding.progressBar.setProgress(progress);
  }

  public final void setSelectedItems(HashMap<String, Boolean> results) {
    this.selectedItems = results;
    // The map is stored first and the refresh runs 100 ms later on mainHandler, so the rebind
    // reads the new results.
    mainHandler.postDelayed(
        new Runnable() {
          @Override
          public void run() {
            adapter.notifyDataSetChanged();
          }
        },
        100);
  }

  public final void refreshHintVisibility() {
    // Three items means a single photo between the placeholders, and reversing needs at least two
    // photos.
    binding.reverseButton.setVisibility(adapter.getItemCount() <= 3 ? View.INVISIBLE : View.VISIBLE);
  }

  /**
   * Binds header, photo and footer rows from one layout, choosing the role by the placeholder
   * strings; drag support comes from the draggable module set up in onCreate.
   */
  public class SortAdapter extends BaseQuickAdapter<String, BaseDataBindingHolder<
      ViewItemSolaSortBinding>> implements DraggableModule {
    public SortAdapter(int layoutResId, @Nullable List<String> data) {
      super(layoutResId, data);
    }

    @Override
    public void convert(@NotNull BaseDataBindingHolder<ViewItemSolaSortBinding> holder, String path) {
      ViewItemSolaSortBinding viewBinding = holder.getDataBinding();
      if (viewBinding != null) {

        // Photo width is u_2.b() minus twice v_2.a(77), and height keeps the u_2.a() to u_2.b()
        // proportion; the header takes the fixed v_2.a(77) width and the footer two thirds of a
        // photo's width.
        int iconWidth = (u_2.b() - v_2.a(77.0F) * 2);
        int iconHeight = u_2.a() * iconWidth / u_2.b();
        if (path.equalsIgnoreCase("fixed_first_item_file_header")) {
          iconWidth = v_2.a(77.0F);
        } else if (path.equalsIgnoreCase("fixed_first_item_file_footer")) {
          iconWidth = iconWidth * 2 / 3;
        }
        ViewGroup.LayoutParams layoutParams = viewBinding.itemContainer.getLayoutParams();
        layoutParams.width = iconWidth;
        layoutParams.height = iconHeight;
        viewBinding.itemContainer.setLayoutParams(layoutParams);
        if (path.equalsIgnoreCase("fixed_first_item_file_header")) {
          viewBinding.itemContainer.setVisibility(View.INVISIBLE);
          viewBinding.itemContainer.setElevation(0);
          viewBinding.photoImage.setVisibility(View.INVISIBLE);
          viewBinding.photoOverlay.setVisibility(View.INVISIBLE);
          viewBinding.positionLabel.setVisibility(View.INVISIBLE);
          viewBinding.addButton.setVisibility(View.INVISIBLE);
          viewBinding.detectFailedHint.setVisibility(View.GONE);
          // With no photos the header collapses to zero width so the footer alone fills the row.
          if (getItemCount() <= 2) {
            ViewGroup.LayoutParams params = viewBinding.itemContainer.getLayoutParams();
            params.width = 0;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            viewBinding.itemContainer.setLayoutParams(params);
          }
        } else if (path.equalsIgnoreCase("fixed_first_item_file_footer")) {
          viewBinding.itemContainer.setVisibility(View.VISIBLE);
          viewBinding.itemContainer.setElevation(0);
          viewBinding.photoImage.setVisibility(View.INVISIBLE);
          viewBinding.photoOverlay.setVisibility(View.INVISIBLE);
          viewBinding.positionLabel.setVisibility(View.INVISIBLE);
          viewBinding.addButton.setVisibility(View.VISIBLE);
          viewBinding.detectFailedHint.setVisibility(View.GONE);
          // With no photos the footer widens to u_2.b() and its add button loses the left
          // alignment rule; the else branch adds the rule back so a later rebind with photos
          // restores the left-aligned button.
          if (getItemCount() <= 2) {
            iconWidth = (u_2.b() - v_2.a(77.0F) * 2);
            iconHeight = u_2.a() * iconWidth / u_2.b();
            ViewGroup.LayoutParams params = viewBinding.itemContainer.getLayoutParams();
            params.width = u_2.b();
            params.height = iconHeight;
            viewBinding.itemContainer.setLayoutParams(params);

            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams)viewBinding.addButton
                .getLayoutParams();
            layoutParam.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            viewBinding.addButton.setLayoutParams(layoutParam);
          } else {
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams)viewBinding.addButton
                .getLayoutParams();
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            viewBinding.addButton.setLayoutParams(layoutParam);
          }
        } else {
          viewBinding.itemContainer.setVisibility(View.VISIBLE);
          viewBinding.itemContainer.setElevation(v_2.a(6.0F));
          viewBinding.photoImage.setVisibility(View.VISIBLE);
          viewBinding.photoOverlay.setVisibility(View.VISIBLE);
          viewBinding.positionLabel.setVisibility(View.VISIBLE);
          viewBinding.addButton.setVisibility(View.INVISIBLE);
          // A null value means no detection result has arrived for this path yet, so the hint
          // stays hidden until an explicit false appears.
          Boolean value = selectedItems.get(path);
          viewBinding.detectFailedHint.setVisibility(value != null && !value ? View.VISIBLE : View.GONE);
          // Position 1 is the first photo and item count minus two the last, just inside the
          // placeholders; e.g. with 3 photos, positions 1 and 3 get the start and end labels.
          if (getItemPosition(path) == 1) {
            viewBinding.positionLabel.setVisibility(View.VISIBLE);
            viewBinding.positionLabel.setText(x.a(R.string.xtool_conversation_start));
          } else if (getItemPosition(path) == adapter.getItemCount() - 2) {
            viewBinding.positionLabel.setVisibility(View.VISIBLE);
            viewBinding.positionLabel.setText(x.a(R.string.xtool_conversation_end));
          } else {
            viewBinding.positionLabel.setVisibility(View.INVISIBLE);
          }

          // A single photo would be both start and end, so its label is hidden.
          if (getItemCount() - 2 <= 1) {
            viewBinding.positionLabel.setVisibility(View.INVISIBLE);
          }

          e requestBuilder = f.k.a.b.a(ZitiaoGallerySelectSortActivityJava.this).c();
          requestBuilder.J = path;
          requestBuilder.N = true;
          ((e) requestBuilder.a(new i[] {
            new f.k.a.k.m.c.i(),
            new f.k.a.k.m.c.v_2(v_2.a(10.0F))
          })).a(viewBinding.photoImage);
        }
      }
    }

    @Override
    public void onItemViewHolderCreated(@NotNull BaseDataBindingHolder<ViewItemSolaSortBinding> holder, int viewType) {
      super.onItemViewHolderCreated(holder, viewType);
      // The listener is set on every holder, but only the footer shows the add button.
      holder.getDataBinding().addButton.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              EventTracker.trackEventGlobal(
                  "photoorder_page_click", new EventParam("btnname", "添加"));
              // the header and footer placeholders are not photos
              int remainCount = 9 -
                  (adapter.getData().size() - 2);
              // Up to 9 photos are allowed; e.g. 7 photos leave 2 picks, while a full list only
              // shows the limit toast.
              if (remainCount > 0) {
                ZitiaoHelperActivityJava.start(
                    ZitiaoGallerySelectSortActivityJava.this, remainCount);
              } else {
                ToastUtils.show(R.string.xtool_reached_the_maximum_number);
              }
            }
          });
    }

    @Override
    public int getItemViewType(int position) {
      // Separate view types for the header (100) and footer (200) keep RecyclerView from reusing
      // their holders for photo rows, whose sizes and visibilities differ.
      if (position == 0) {
        return 100;
      } else if (position == getItemCount() - 1) {
        return 200;
      }
      return 0;
    }
  }
}
