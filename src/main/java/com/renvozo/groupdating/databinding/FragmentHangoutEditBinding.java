/*
 * Holds the views of an editing screen (title and description EditTexts, an image list, labels and
 * a confirm text) as public final fields. It also declares three binding variables: title and
 * description as LiveData of String, and a HangoutViewModel. Getters return the stored values,
 * which are null until set. The setters are abstract, so a concrete binding supplies how each new
 * value is stored and bound.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.renvozo.groupdating.ui.hangout.HangoutViewModel;
import com.renvozo.groupdating.ui.hangout.edit.HangoutEditImageRecyclerView;

public abstract class FragmentHangoutEditBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final EditText titleEdit;

  @NonNull
  public final EditText descriptionEdit;

  @NonNull
  public final HangoutEditImageRecyclerView imageList;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final TextView confirmText;

  @Bindable
  protected LiveData<String> mTitle;

  /**
   * Like mTitle, it holds a LiveData rather than a plain String, and stays null until
   * setDescription is called.
   */
  @Bindable
  protected LiveData<String> mDescription;

  /**
   * Null until setViewModel is called, so anything reading it must handle null.
   */
  @Bindable
  protected HangoutViewModel mViewModel;

  /**
   * Takes twelve views in a fixed order, and nine of them become fields. Several TextViews and
   * ConstraintLayouts share a type, so passing two of them in the wrong order still compiles.
   */
  public FragmentHangoutEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, TextView textView, TextView titleLabel,
      ConstraintLayout contentLayout, TextView textView2, TextView descriptionLabel,
      EditText titleEdit, EditText descriptionEdit, HangoutEditImageRecyclerView imageList,
      ConstraintLayout footerLayout, TextView textView3, TextView confirmText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleLabel = titleLabel;
    this.contentLayout = contentLayout;
    this.descriptionLabel = descriptionLabel;
    this.titleEdit = titleEdit;
    this.descriptionEdit = descriptionEdit;
    this.imageList = imageList;
    this.footerLayout = footerLayout;
    this.confirmText = confirmText;
  }

  @Nullable
  public LiveData<String> getTitle() {
    // Returns the LiveData object itself, not its current String.
    return mTitle;
  }

  @Nullable
  public LiveData<String> getDescription() {
    return mDescription;
  }

  @Nullable
  public HangoutViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Abstract, so each concrete binding decides how the new LiveData is stored and rebound.
   */
  public abstract void setTitle(@Nullable LiveData<String> title);

  public abstract void setDescription(@Nullable LiveData<String> description);

  public abstract void setViewModel(@Nullable HangoutViewModel viewModel);
}
