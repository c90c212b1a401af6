/*
 * Holds five views of the group info screen's layout: the title bar, the group name and option
 * texts, the member RecyclerView and the message SwitchButton. All are final and set once by the
 * constructor.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;
import com.renvozo.groupdating.widget.CommonTitleBar;

public abstract class ActivityGroupInfoBinding extends ViewDataBinding {
  @NonNull
  public final CommonTitleBar groupInfoTitleBar;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final TextView groupOption;

  @NonNull
  public final RecyclerView memberList;

  @NonNull
  public final SwitchButton messageSwitch;

  /**
   * Callers must pass the views in this order; groupName and groupOption share a type, so swapping
   * them still compiles but binds each field to the other's view.
   */
  protected ActivityGroupInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonTitleBar groupInfoTitleBar, TextView groupName, TextView groupOption,
      RecyclerView memberList, SwitchButton messageSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.groupInfoTitleBar = groupInfoTitleBar;
    this.groupName = groupName;
    this.groupOption = groupOption;
    this.memberList = memberList;
    this.messageSwitch = messageSwitch;
  }
}
