/*
 * Gives typed access to four views of the WeChat share dialog layout: a cancel TextView, a send
 * RelativeLayout, a Banner from the com.youth.banner library, and a description TextView. A
 * subclass constructor sets the public final fields once, in parameter order. The inflate
 * overloads create a binding from dialog_wechat_share, and the bind overloads wrap a view already
 * inflated from it. Overloads without a component argument use DataBindingUtil's default
 * component.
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

public abstract class DialogWechatShareBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvCancel;

  @NonNull
  public final android.widget.RelativeLayout rlSend;

  @NonNull
  public final com.youth.banner.Banner banner;

  @NonNull
  public final android.widget.TextView tvDes;

  /**
   * The views must arrive in this order: cancel, send container, banner, description. The subclass
   * casts its array slots to these types.
   */
  protected DialogWechatShareBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView tvCancel
      , android.widget.RelativeLayout rlSend
      , com.youth.banner.Banner banner
      , android.widget.TextView tvDes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCancel = tvCancel;
    this.rlSend = rlSend;
    this.banner = banner;
    this.tvDes = tvDes;
  }

  @NonNull
  public static DialogWechatShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is true, the inflated view is added to root. If it is false, root only
    // supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogWechatShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This inflates dialog_wechat_share and returns the binding typed by the explicit type
    // argument.
    return ViewDataBinding.<DialogWechatShareBinding>inflateInternal(inflater, R.layout.dialog_wechat_share, root, attachToRoot, component);
  }

  @NonNull
  public static DialogWechatShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogWechatShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and no attach, the tree is returned without a parent.
    return ViewDataBinding.<DialogWechatShareBinding>inflateInternal(inflater, R.layout.dialog_wechat_share, null, false, component);
  }

  public static DialogWechatShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogWechatShareBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind result is cast to DialogWechatShareBinding.
    return (DialogWechatShareBinding)bind(component, view, R.layout.dialog_wechat_share);
  }
}
