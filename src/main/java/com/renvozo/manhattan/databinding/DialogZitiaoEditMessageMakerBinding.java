/*
 * Gives typed access to the seventeen views of the dialog_zitiao_edit_message_maker layout and
 * provides static inflate and bind factories for it. The factories resolve that layout id through
 * the base ViewDataBinding helpers, which hand the found views to the protected constructor. The
 * constructor only stores them in final fields. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated ones that take it, so every path reaches
 * inflateInternal or the base bind with the same layout id.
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

public abstract class DialogZitiaoEditMessageMakerBinding extends ViewDataBinding {
  @NonNull
  public final com.renvozo.manhattan.widget.TopActionBar toolbar;

  @NonNull
  public final android.widget.EditText edNote;

  @NonNull
  public final android.widget.TextView tvDeleteNote;

  @NonNull
  public final android.widget.TextView voiceReplaceButton;

  @NonNull
  public final android.widget.TextView mediaReplaceButton;

  @NonNull
  public final android.widget.TextView emojiReplaceButton;

  @NonNull
  public final android.widget.TextView mediaButton;

  @NonNull
  public final android.widget.TextView voiceButton;

  @NonNull
  public final android.widget.TextView emojiButton;

  /**
   * rvSpeaker and rvMessage are two separate RecyclerViews; each needs its own adapter and layout
   * manager set by the caller.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvSpeaker;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvMessage;

  @NonNull
  public final android.widget.LinearLayout llSpeaker;

  @NonNull
  public final android.widget.LinearLayout llMessageTypeChoose;

  /**
   * Despite its ll prefix this field is a TextView, not a LinearLayout, so it offers no child
   * views and cannot be used as a container.
   */
  @NonNull
  public final android.widget.TextView llMessageNote;

  @NonNull
  public final android.widget.LinearLayout llMessageTypeVoiceReplace;

  @NonNull
  public final android.widget.LinearLayout llMessageTypeMediaReplace;

  @NonNull
  public final androidx.core.widget.NestedScrollView scrollView;

  /**
   * The view parameters are positional and many share a type, such as seven TextViews in a row. A
   * caller that passes them out of order still compiles but stores the wrong views, so this order
   * must match the one the concrete subclass uses.
   */
  protected DialogZitiaoEditMessageMakerBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.renvozo.manhattan.widget.TopActionBar toolbar
      , android.widget.EditText edNote
      , android.widget.TextView tvDeleteNote
      , android.widget.TextView voiceReplaceButton
      , android.widget.TextView mediaReplaceButton
      , android.widget.TextView emojiReplaceButton
      , android.widget.TextView mediaButton
      , android.widget.TextView voiceButton
      , android.widget.TextView emojiButton
      , androidx.recyclerview.widget.RecyclerView rvSpeaker
      , androidx.recyclerview.widget.RecyclerView rvMessage
      , android.widget.LinearLayout llSpeaker
      , android.widget.LinearLayout llMessageTypeChoose
      , android.widget.TextView llMessageNote
      , android.widget.LinearLayout llMessageTypeVoiceReplace
      , android.widget.LinearLayout llMessageTypeMediaReplace
      , androidx.core.widget.NestedScrollView scrollView) {
    // Both references are passed to the base class before any field is set; the base class's
    // handling of _localFieldCount decides how many observed fields it tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.edNote = edNote;
    this.tvDeleteNote = tvDeleteNote;
    this.voiceReplaceButton = voiceReplaceButton;
    this.mediaReplaceButton = mediaReplaceButton;
    this.emojiReplaceButton = emojiReplaceButton;
    this.mediaButton = mediaButton;
    this.voiceButton = voiceButton;
    this.emojiButton = emojiButton;
    this.rvSpeaker = rvSpeaker;
    this.rvMessage = rvMessage;
    this.llSpeaker = llSpeaker;
    this.llMessageTypeChoose = llMessageTypeChoose;
    this.llMessageNote = llMessageNote;
    this.llMessageTypeVoiceReplace = llMessageTypeVoiceReplace;
    this.llMessageTypeMediaReplace = llMessageTypeMediaReplace;
    this.scrollView = scrollView;
  }

  @NonNull
  public static DialogZitiaoEditMessageMakerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so callers need not supply one. With attachToRoot true, the
    // inflated view is added to root; with false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogZitiaoEditMessageMakerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogZitiaoEditMessageMakerBinding>inflateInternal(inflater, R.layout.dialog_zitiao_edit_message_maker, root, attachToRoot, component);
  }

  @NonNull
  public static DialogZitiaoEditMessageMakerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component to the overload below, which inflates without any
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogZitiaoEditMessageMakerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false means the layout's root has no parent to supply layout
    // parameters, so the caller must set them when adding the view.
    return ViewDataBinding.<DialogZitiaoEditMessageMakerBinding>inflateInternal(inflater, R.layout.dialog_zitiao_edit_message_maker, null, false, component);
  }

  public static DialogZitiaoEditMessageMakerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogZitiaoEditMessageMakerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base bind returning a binding created for this layout id.
    return (DialogZitiaoEditMessageMakerBinding)bind(component, view, R.layout.dialog_zitiao_edit_message_maker);
  }
}
