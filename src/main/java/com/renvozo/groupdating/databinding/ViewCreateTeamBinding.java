/*
 * Holds the create-team view's ScrollView root together with the address text, the description
 * text and a second ScrollView. There is no inflate or bind factory, so callers build it through
 * the public constructor from views they already have.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewCreateTeamBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final ScrollView contentScroll;

  @NonNull
  public final TextView descText;

  public ViewCreateTeamBinding(@NonNull ScrollView rootView, @NonNull ImageView teamImage,
      @NonNull ScrollView contentScroll, @NonNull TextView address,
      @NonNull TextView descText, @NonNull TextView teamDataText,
      @NonNull TextView teamTimeText) {
    this.rootView = rootView;
    this.address = address;
    this.contentScroll = contentScroll;
    this.descText = descText;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the ScrollView passed as the first constructor argument.
    return rootView;
  }
}
