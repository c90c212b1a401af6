/*
 * Gives typed access to a developer settings dialog. It holds text rows for build type, version
 * name and code, channel, user id and device id; two RadioGroup fields with their RadioButton
 * fields; seven log CheckBox fields; and cancel and confirm buttons. The static inflate methods
 * inflate the dialog_dev_ops layout through ViewDataBinding. That call selects the concrete
 * binding class and runs its constructor, so callers receive every view already assigned.
 */
package com.renvozo.groupdating.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvozo.groupdating.R;

public abstract class DialogDevOpsBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView buildTypeText;

  @NonNull
  public final android.widget.TextView versionNameText;

  @NonNull
  public final android.widget.TextView versionCodeText;

  @NonNull
  public final android.widget.TextView channelText;

  @NonNull
  public final android.widget.TextView userIdText;

  @NonNull
  public final android.widget.TextView deviceIdText;

  @NonNull
  public final android.widget.RadioGroup rgEnv;

  @NonNull
  public final android.widget.RadioButton rbEnvRelease;

  @NonNull
  public final android.widget.RadioButton rbEnvPreHttp;

  @NonNull
  public final android.widget.RadioButton rbEnvPreHttps;

  @NonNull
  public final android.widget.RadioGroup rgEnvH5;

  @NonNull
  public final android.widget.RadioButton rbEnvH5Test;

  @NonNull
  public final android.widget.RadioButton rbEnvH5Release;

  /**
   * The seven CheckBox fields follow the same order as the constructor parameters. That order
   * matters because the subclass passes mapped views by position.
   */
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
  public final android.widget.CheckBox cbBuglyLog;

  @NonNull
  public final android.widget.TextView btnCancel;

  @NonNull
  public final android.widget.TextView btnConfirm;

  /**
   * Parameters are positional. The subclass passes views in exactly this order, so inserting or
   * reordering a parameter shifts every later view into the wrong field or makes its cast fail.
   */
  public DialogDevOpsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView buildTypeText,
      android.widget.TextView versionNameText,
      android.widget.TextView versionCodeText,
      android.widget.TextView channelText,
      android.widget.TextView userIdText,
      android.widget.TextView deviceIdText,
      android.widget.RadioGroup rgEnv,
      android.widget.RadioButton rbEnvRelease,
      android.widget.RadioButton rbEnvPreHttp,
      android.widget.RadioButton rbEnvPreHttps,
      android.widget.RadioGroup rgEnvH5,
      android.widget.RadioButton rbEnvH5Test,
      android.widget.RadioButton rbEnvH5Release,
      android.widget.CheckBox cbOkhttpLog,
      android.widget.CheckBox cbTimLog,
      android.widget.CheckBox cbAccountsLog,
      android.widget.CheckBox cbPushLog,
      android.widget.CheckBox cbHubbleLog,
      android.widget.CheckBox cbTeemoLog,
      android.widget.CheckBox cbBuglyLog,
      android.widget.TextView btnCancel,
      android.widget.TextView btnConfirm) {
    // Local field count and root go to ViewDataBinding before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.buildTypeText = buildTypeText;
    this.versionNameText = versionNameText;
    this.versionCodeText = versionCodeText;
    this.channelText = channelText;
    this.userIdText = userIdText;
    this.deviceIdText = deviceIdText;
    this.rgEnv = rgEnv;
    this.rbEnvRelease = rbEnvRelease;
    this.rbEnvPreHttp = rbEnvPreHttp;
    this.rbEnvPreHttps = rbEnvPreHttps;
    this.rgEnvH5 = rgEnvH5;
    this.rbEnvH5Test = rbEnvH5Test;
    this.rbEnvH5Release = rbEnvH5Release;
    this.cbOkhttpLog = cbOkhttpLog;
    this.cbTimLog = cbTimLog;
    this.cbAccountsLog = cbAccountsLog;
    this.cbPushLog = cbPushLog;
    this.cbHubbleLog = cbHubbleLog;
    this.cbTeemoLog = cbTeemoLog;
    this.cbBuglyLog = cbBuglyLog;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
  }

  /**
   * Uses the app-wide default DataBindingComponent, which is null unless one was set through
   * DataBindingUtil.
   */
  @NonNull
  public static DialogDevOpsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The one-argument overload delegates here with the default component. The component is typed
   * Object.
   */
  @NonNull
  @Deprecated
  public static DialogDevOpsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the returned root is detached and the
    // caller must add it to a dialog or window.
    return ViewDataBinding.<DialogDevOpsBinding>inflateInternal(inflater, R.layout.dialog_dev_ops, null, false, component);
  }
}
