/*
 * Holds the match balance screen's five views as public final fields, filled in layout order by
 * the protected constructor.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.renvozo.groupdating.widget.CommonTitleBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Match balance screen: title bar, header image, balance total, completed-task summary and the task list.
 */
public abstract class ActivityMatchBalanceBinding extends ViewDataBinding {
  @NonNull
  public final CommonTitleBar titleBar;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView totalBalanceText;

  @NonNull
  public final TextView taskDescText;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The argument order matches slots 1 to 5 in the Impl table. _localFieldCount is handed to
   * ViewDataBinding, which the Impl sets to 0.
   */
  protected ActivityMatchBalanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonTitleBar titleBar,
      ImageView ivImage,
      TextView totalBalanceText,
      TextView taskDescText,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.ivImage = ivImage;
    this.totalBalanceText = totalBalanceText;
    this.taskDescText = taskDescText;
    this.recyclerView = recyclerView;
  }
}
