/*
 * Gives typed, non-null access to the six views of the adapter_message_create_speaker_selector
 * layout. It also offers static factories that either inflate that layout or wrap a view already
 * inflated from it. Every factory ends in the data binding library, which creates the concrete
 * subclass registered for the layout and fills these fields through the protected constructor.
 * Overloads without a component argument pass DataBindingUtil's default component, so most callers
 * need only an inflater or a view. The fields are final, so each binding keeps the same view
 * instances for its whole life.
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

public abstract class AdapterMessageCreateSpeakerSelectorBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivAvatar;

  @NonNull
  public final android.widget.ImageView ivAvatarStatus;

  @NonNull
  public final android.widget.ImageView ivSelectCircle;

  @NonNull
  public final android.widget.TextView tvEdit;

  @NonNull
  public final android.widget.TextView tvNick;

  @NonNull
  public final android.widget.TextView tvVirtualSpeaker;

  /**
   * Receives views the subclass has already found in the hierarchy. _localFieldCount is the number
   * of observable fields the subclass watches and goes to the base class unchanged.
   */
  protected AdapterMessageCreateSpeakerSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView ivAvatar
      , android.widget.ImageView ivAvatarStatus
      , android.widget.ImageView ivSelectCircle
      , android.widget.TextView tvEdit
      , android.widget.TextView tvNick
      , android.widget.TextView tvVirtualSpeaker) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivAvatarStatus = ivAvatarStatus;
    this.ivSelectCircle = ivSelectCircle;
    this.tvEdit = tvEdit;
    this.tvNick = tvNick;
    this.tvVirtualSpeaker = tvVirtualSpeaker;
  }

  /**
   * When attachToRoot is true the inflated row is added to root at once. When false, root only
   * supplies layout parameters and the caller adds the view itself.
   */
  @NonNull
  public static AdapterMessageCreateSpeakerSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterMessageCreateSpeakerSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterMessageCreateSpeakerSelectorBinding>inflateInternal(inflater, R.layout.adapter_message_create_speaker_selector, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the row gets no layout parameters until something adds it to a
   * container.
   */
  @NonNull
  public static AdapterMessageCreateSpeakerSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterMessageCreateSpeakerSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<AdapterMessageCreateSpeakerSelectorBinding>inflateInternal(inflater, R.layout.adapter_message_create_speaker_selector, null, false, component);
  }

  /**
   * The view must be the root of this layout's hierarchy. This form falls back to the default
   * component.
   */
  public static AdapterMessageCreateSpeakerSelectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterMessageCreateSpeakerSelectorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the library resolves the layout id to this type's subclass.
    return (AdapterMessageCreateSpeakerSelectorBinding)bind(component, view, R.layout.adapter_message_create_speaker_selector);
  }
}
