/*
 * Gives typed access to the six views of the dialog_zitiao_publish_visible_range layout: four
 * TextViews and two plain Views. It also provides static inflate and bind factories for that
 * layout. Overloads without a component pass DataBindingUtil.getDefaultComponent() to the
 * deprecated ones, which hand the layout id to the base ViewDataBinding helpers. The protected
 * constructor only stores the views.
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

public abstract class DialogZitiaoPublishVisibleRangeBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvCancel;

  @NonNull
  public final android.widget.TextView tvPrivacy;

  @NonNull
  public final android.widget.TextView tvPublicWithOriginal;

  @NonNull
  public final android.widget.TextView tvPublicWithoutOriginal;

  /**
   * This and the next field are plain Views with no content of their own, paired by name with the
   * two public TextViews.
   */
  @NonNull
  public final android.view.View viewLineTvPublicWithOriginal;

  @NonNull
  public final android.view.View viewLineTvPublicWithoutOriginal;

  /**
   * The four TextViews are positional and share a type, so passing them out of order compiles but
   * stores the wrong views; the subclass must follow this order.
   */
  protected DialogZitiaoPublishVisibleRangeBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView tvCancel
      , android.widget.TextView tvPrivacy
      , android.widget.TextView tvPublicWithOriginal
      , android.widget.TextView tvPublicWithoutOriginal
      , android.view.View viewLineTvPublicWithOriginal
      , android.view.View viewLineTvPublicWithoutOriginal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCancel = tvCancel;
    this.tvPrivacy = tvPrivacy;
    this.tvPublicWithOriginal = tvPublicWithOriginal;
    this.tvPublicWithoutOriginal = tvPublicWithoutOriginal;
    this.viewLineTvPublicWithOriginal = viewLineTvPublicWithOriginal;
    this.viewLineTvPublicWithoutOriginal = viewLineTvPublicWithoutOriginal;
  }

  @NonNull
  public static DialogZitiaoPublishVisibleRangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogZitiaoPublishVisibleRangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<DialogZitiaoPublishVisibleRangeBinding>inflateInternal(inflater, R.layout.dialog_zitiao_publish_visible_range, root, attachToRoot, component);
  }

  @NonNull
  public static DialogZitiaoPublishVisibleRangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogZitiaoPublishVisibleRangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and attachToRoot false: the view comes back detached with no parent layout
    // parameters.
    return ViewDataBinding.<DialogZitiaoPublishVisibleRangeBinding>inflateInternal(inflater, R.layout.dialog_zitiao_publish_visible_range, null, false, component);
  }

  public static DialogZitiaoPublishVisibleRangeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogZitiaoPublishVisibleRangeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base bind returning a binding for this layout id.
    return (DialogZitiaoPublishVisibleRangeBinding)bind(component, view, R.layout.dialog_zitiao_publish_visible_range);
  }
}
