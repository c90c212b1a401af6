/*
 * Wraps the dialog_devops layout in a binding with twenty-one public fields that give typed access
 * to its views. They are two info text views, two RadioGroups and four RadioButtons, three
 * text-view actions, eight CheckBoxes and a cancel and confirm pair. The static inflate overloads
 * build the tree from this layout, and bind wraps an existing one. Overloads without a component
 * pass DataBindingUtil's default to deprecated twins, which call ViewDataBinding.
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

public abstract class DialogDevopsBinding extends ViewDataBinding {
  /**
   * Every field is final and set only by the constructor, so its reference stays the same for the
   * life of the binding even when the view's state changes.
   */
  @NonNull
  public final android.widget.TextView tvVersionInfo;

  @NonNull
  public final android.widget.TextView tvUid;

  @NonNull
  public final android.widget.RadioButton rbEnvPre;

  @NonNull
  public final android.widget.RadioButton rbEnvRelease;

  @NonNull
  public final android.widget.RadioGroup rgEnv;

  @NonNull
  public final android.widget.RadioButton rbEnvH5Test;

  @NonNull
  public final android.widget.RadioButton rbEnvH5Release;

  @NonNull
  public final android.widget.RadioGroup rgEnvH5;

  /**
   * Typed as TextView despite the btn prefix, so callers set click listeners through the View API
   * rather than through a Button subclass.
   */
  @NonNull
  public final android.widget.TextView btnClearDetectCache;

  @NonNull
  public final android.widget.TextView btnClearDraftCache;

  @NonNull
  public final android.widget.TextView btnClearUploadCache;

  /**
   * The eight CheckBox fields from here to cbBugglyLog are separate toggles; nothing in this
   * binding links their checked states or saves them.
   */
  @NonNull
  public final android.widget.CheckBox cbFps;

  @NonNull
  public final android.widget.CheckBox cbOkhttpLog;

  @NonNull
  public final android.widget.CheckBox cbTimLog;

  @NonNull
  public final android.widget.CheckBox cbAccountsLog;

  @NonNull
  public final android.widget.CheckBox cbPushLog;

  @NonNull
  public final android.widget.CheckBox cbHubbleLog;

  @NonNull
  public final android.widget.CheckBox cbTeemoLog;

  @NonNull
  public final android.widget.CheckBox cbBugglyLog;

  @NonNull
  public final android.widget.TextView btnCancel;

  @NonNull
  public final android.widget.TextView btnConfirm;

  /**
   * Takes the twenty-one views in the same order the fields are declared. Many neighbours share a
   * type, such as the eight CheckBoxes, so a swapped argument would compile and quietly bind the
   * wrong view.
   */
  protected DialogDevopsBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.TextView tvVersionInfo
      , android.widget.TextView tvUid
      , android.widget.RadioButton rbEnvPre
      , android.widget.RadioButton rbEnvRelease
      , android.widget.RadioGroup rgEnv
      , android.widget.RadioButton rbEnvH5Test
      , android.widget.RadioButton rbEnvH5Release
      , android.widget.RadioGroup rgEnvH5
      , android.widget.TextView btnClearDetectCache
      , android.widget.TextView btnClearDraftCache
      , android.widget.TextView btnClearUploadCache
      , android.widget.CheckBox cbFps
      , android.widget.CheckBox cbOkhttpLog
      , android.widget.CheckBox cbTimLog
      , android.widget.CheckBox cbAccountsLog
      , android.widget.CheckBox cbPushLog
      , android.widget.CheckBox cbHubbleLog
      , android.widget.CheckBox cbTeemoLog
      , android.widget.CheckBox cbBugglyLog
      , android.widget.TextView btnCancel
      , android.widget.TextView btnConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvVersionInfo = tvVersionInfo;
    this.tvUid = tvUid;
    this.rbEnvPre = rbEnvPre;
    this.rbEnvRelease = rbEnvRelease;
    this.rgEnv = rgEnv;
    this.rbEnvH5Test = rbEnvH5Test;
    this.rbEnvH5Release = rbEnvH5Release;
    this.rgEnvH5 = rgEnvH5;
    this.btnClearDetectCache = btnClearDetectCache;
    this.btnClearDraftCache = btnClearDraftCache;
    this.btnClearUploadCache = btnClearUploadCache;
    this.cbFps = cbFps;
    this.cbOkhttpLog = cbOkhttpLog;
    this.cbTimLog = cbTimLog;
    this.cbAccountsLog = cbAccountsLog;
    this.cbPushLog = cbPushLog;
    this.cbHubbleLog = cbHubbleLog;
    this.cbTeemoLog = cbTeemoLog;
    this.cbBugglyLog = cbBugglyLog;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
  }

  @NonNull
  public static DialogDevopsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDevopsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // R.layout.dialog_devops is the only link between this class and the layout, so the layout
    // must keep ids for all twenty-one fields.
    return ViewDataBinding.<DialogDevopsBinding>inflateInternal(inflater, R.layout.dialog_devops, root, attachToRoot, component);
  }

  @NonNull
  public static DialogDevopsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDevopsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the root's layout parameters are not applied against a container, and the
    // caller adds the view where it belongs.
    return ViewDataBinding.<DialogDevopsBinding>inflateInternal(inflater, R.layout.dialog_devops, null, false, component);
  }

  public static DialogDevopsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogDevopsBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root of a tree inflated from dialog_devops and casts the result to this type.
    return (DialogDevopsBinding)bind(component, view, R.layout.dialog_devops);
  }
}
