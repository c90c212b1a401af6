/*
 * Holds references to twelve ID-bearing views of the user invitation layout. These are three
 * constraint-layout sections, an edit text with an image view beside it, two lists, the top action
 * bar and five text views. Static factories create the binding by inflating
 * R.layout.activity_invitation_user or attach it to an existing view. A concrete subclass must
 * supply the views in this constructor's parameter order.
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

public abstract class ActivityInvitationUserBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clInputReferrer;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clMyInvite;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clMyReferrer;

  @NonNull
  public final android.widget.EditText etInputReferrer;

  @NonNull
  public final android.widget.ImageView ivDelete;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvMyInvite;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvMyReferrer;

  @NonNull
  public final com.renvozo.manhattan.widget.TopActionBar topActionBar;

  @NonNull
  public final android.widget.TextView tvCommit;

  @NonNull
  public final android.widget.TextView tvInputReferrer;

  @NonNull
  public final android.widget.TextView tvMyInvite;

  @NonNull
  public final android.widget.TextView tvMyReferrer;

  /**
   * The parameter order is the contract with the subclass that casts the mapped views. Adding or
   * reordering a view here means changing that subclass's arguments in the same way.
   */
  protected ActivityInvitationUserBinding(Object _bindingComponent, View _root, int _localFieldCount
      , androidx.constraintlayout.widget.ConstraintLayout clInputReferrer
      , androidx.constraintlayout.widget.ConstraintLayout clMyInvite
      , androidx.constraintlayout.widget.ConstraintLayout clMyReferrer
      , android.widget.EditText etInputReferrer
      , android.widget.ImageView ivDelete
      , androidx.recyclerview.widget.RecyclerView rvMyInvite
      , androidx.recyclerview.widget.RecyclerView rvMyReferrer
      , com.renvozo.manhattan.widget.TopActionBar topActionBar
      , android.widget.TextView tvCommit
      , android.widget.TextView tvInputReferrer
      , android.widget.TextView tvMyInvite
      , android.widget.TextView tvMyReferrer) {
    // The local field count goes to the base class, which sizes its table of watched observable
    // fields from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.clInputReferrer = clInputReferrer;
    this.clMyInvite = clMyInvite;
    this.clMyReferrer = clMyReferrer;
    this.etInputReferrer = etInputReferrer;
    this.ivDelete = ivDelete;
    this.rvMyInvite = rvMyInvite;
    this.rvMyReferrer = rvMyReferrer;
    this.topActionBar = topActionBar;
    this.tvCommit = tvCommit;
    this.tvInputReferrer = tvInputReferrer;
    this.tvMyInvite = tvMyInvite;
    this.tvMyReferrer = tvMyReferrer;
  }

  @NonNull
  public static ActivityInvitationUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Chooses the default binding component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInvitationUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout ID and returns the binding for its root.
    return ViewDataBinding.<ActivityInvitationUserBinding>inflateInternal(inflater, R.layout.activity_invitation_user, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInvitationUserBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the root is returned unattached, and the caller adds it to the
    // hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInvitationUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityInvitationUserBinding>inflateInternal(inflater, R.layout.activity_invitation_user, null, false, component);
  }

  public static ActivityInvitationUserBinding bind(@NonNull View view) {
    // Uses the default component to bind a view that already holds this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityInvitationUserBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base class result to this binding type.
    return (ActivityInvitationUserBinding)bind(component, view, R.layout.activity_invitation_user);
  }
}
