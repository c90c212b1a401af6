package com.renvozo.manhattan.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ViewZitiaoDetialBehaviorChoicenessBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutComment;

  @NonNull
  public final TextView tvCommentEmpty;

  @NonNull
  public final TextView tvCommentInput;

  @NonNull
  public final TextView tvCommentMore;

  protected ViewZitiaoDetialBehaviorChoicenessBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout layoutComment, TextView tvCommentEmpty,
      TextView tvCommentInput, TextView tvCommentMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutComment = layoutComment;
    this.tvCommentEmpty = tvCommentEmpty;
    this.tvCommentInput = tvCommentInput;
    this.tvCommentMore = tvCommentMore;
  }
}
