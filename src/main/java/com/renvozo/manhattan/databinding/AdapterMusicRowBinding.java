/*
 * Exposes the six views of the adapter_music_row layout as final, non-null fields, along with
 * static factories for inflating that layout or binding an existing view of it. Factories with a
 * component argument call straight into ViewDataBinding, while the shorter ones first add
 * DataBindingUtil's default component. The library picks the concrete subclass, which finds the
 * views and passes them to the protected constructor.
 */
package com.renvozo.manhattan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvozo.manhattan.R;

public abstract class AdapterMusicRowBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.widget.TextView tvSinger;

  @NonNull
  public final android.widget.ImageView ivFavor;

  @NonNull
  public final android.widget.ImageView ivPlay;

  @NonNull
  public final android.widget.TextView tvApply;

  /**
   * Stores each view under the matching field. The subclass supplies them in slot order 1 to 6.
   */
  protected AdapterMusicRowBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView ivCover
      , android.widget.TextView tvName
      , android.widget.TextView tvSinger
      , android.widget.ImageView ivFavor
      , android.widget.ImageView ivPlay
      , android.widget.TextView tvApply) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCover = ivCover;
    this.tvName = tvName;
    this.tvSinger = tvSinger;
    this.ivFavor = ivFavor;
    this.ivPlay = ivPlay;
    this.tvApply = tvApply;
  }

  /**
   * attachToRoot true adds the new row to root. False leaves adding it to the caller, with root
   * only giving layout parameters.
   */
  @NonNull
  public static AdapterMusicRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterMusicRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterMusicRowBinding>inflateInternal(inflater, R.layout.adapter_music_row, root, attachToRoot, component);
  }

  /**
   * Passes a null parent and attachToRoot false.
   */
  @NonNull
  public static AdapterMusicRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterMusicRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<AdapterMusicRowBinding>inflateInternal(inflater, R.layout.adapter_music_row, null, false, component);
  }

  /**
   * Expects the root view of an adapter_music_row hierarchy.
   */
  public static AdapterMusicRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterMusicRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id resolving to this type's subclass.
    return (AdapterMusicRowBinding)bind(component, view, R.layout.adapter_music_row);
  }
}
