/*
 * Declares the binding type for the bottom sheet dialog layout. It holds final references to seven
 * views: a bottom input row, a circular avatar, a content text, a ViewPager, a MagicIndicator, a
 * touch-outside view and a close image. The subclass finds these views and passes them to the
 * protected constructor, which only stores them. Callers get an instance from the inflate
 * overloads, which pass the layout id to inflateInternal, or from bind for a view already inflated
 * from that layout.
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

public abstract class DialogBaseBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout llBottomInput;

  @NonNull
  public final de.hdodenhof.circleimageview.CircleImageView ivAvatar;

  @NonNull
  public final android.widget.TextView tvContent;

  /**
   * This ViewPager and the indicator below are separate views; nothing in this binding connects
   * them.
   */
  @NonNull
  public final androidx.viewpager.widget.ViewPager vpContent;

  @NonNull
  public final net.lucode.hackware.magicindicator.MagicIndicator indicator;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final android.view.View viewTouchOutside;

  @NonNull
  public final android.widget.ImageView ivClose;

  /**
   * Parameters arrive in the subclass's slot order 1 to 7. Changing their order means changing the
   * subclass call in the same way, or views are assigned to the wrong fields.
   */
  protected DialogBaseBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.LinearLayout llBottomInput
      , de.hdodenhof.circleimageview.CircleImageView ivAvatar
      , android.widget.TextView tvContent
      , androidx.viewpager.widget.ViewPager vpContent
      , net.lucode.hackware.magicindicator.MagicIndicator indicator
      , android.view.View viewTouchOutside
      , android.widget.ImageView ivClose) {
    // The base constructor runs first and sizes observed-field tracking from _localFieldCount
    // before the view references are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.llBottomInput = llBottomInput;
    this.ivAvatar = ivAvatar;
    this.tvContent = tvContent;
    this.vpContent = vpContent;
    this.indicator = indicator;
    this.viewTouchOutside = viewTouchOutside;
    this.ivClose = ivClose;
  }

  @NonNull
  public static DialogBaseBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds DataBindingUtil's default component and calls the overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBaseBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates into root, attaching only when attachToRoot is true, and returns the binding built
    // for the new view tree.
    return ViewDataBinding.<DialogBaseBottomSheetBinding>inflateInternal(inflater, R.layout.dialog_base_bottom_sheet, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBaseBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBaseBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller adds the returned root itself.
    return ViewDataBinding.<DialogBaseBottomSheetBinding>inflateInternal(inflater, R.layout.dialog_base_bottom_sheet, null, false, component);
  }

  public static DialogBaseBottomSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBaseBottomSheetBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that the base class resolves for this layout id to this type.
    return (DialogBaseBottomSheetBinding)bind(component, view, R.layout.dialog_base_bottom_sheet);
  }
}
