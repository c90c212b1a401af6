/*
 * Plain view binding with no data binding. bind takes an inflated root, finds the two buttons by
 * id beneath it and wraps all three views, and getRoot returns that root for the caller to attach.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.renvozo.groupdating.R;

/**
 * View binding of layout_no_team, the create / join block of the team screen.
 */
public final class LayoutNoTeamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCreate;

  @NonNull
  public final TextView btnJoin;

  private LayoutNoTeamBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCreate,
      @NonNull TextView btnJoin) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.btnJoin = btnJoin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root is cast to LinearLayout, so a root of any other type throws ClassCastException here.
   */
  @NonNull
  public static LayoutNoTeamBinding bind(@NonNull View rootView) {
    return new LayoutNoTeamBinding((LinearLayout) rootView, rootView.findViewById(R.id.btn_create),
        rootView.findViewById(R.id.btn_join));
  }
}
