/*
 * Holds the place search screen's five views as public final fields, set once by the constructor.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityPoiBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final EditText poiEditor;

  @NonNull
  public final RecyclerView poiRecyclerView;

  @NonNull
  public final ConstraintLayout titleBar;

  /**
   * The parameters run in alphabetical order of the field names, not layout order. The Impl
   * therefore passes bindings[2], [4], [3], [5] and [1] in that sequence.
   */
  public ActivityPoiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, TextView cancelButton, EditText poiEditor,
      RecyclerView poiRecyclerView, ConstraintLayout titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.cancelButton = cancelButton;
    this.poiEditor = poiEditor;
    this.poiRecyclerView = poiRecyclerView;
    this.titleBar = titleBar;
  }
}
