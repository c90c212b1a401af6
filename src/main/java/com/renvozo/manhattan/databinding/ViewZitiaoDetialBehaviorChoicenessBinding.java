/*
 * Abstract holder for four comment-area views, one LinearLayout and three TextViews, that its
 * public constructor sets once and exposes as final @NonNull fields.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ViewZitiaoDetialBehaviorChoicenessBinding extends ViewDataBinding {
    /**
     * Stored under the names ZitiaoDetailBehaviorChoicenessView reads: layout_comment is layoutComments,
     * tv_comment_empty viewEmpty, tv_comment_input viewMore and tv_comment_more tvLookAllComments.
     */
    public ViewZitiaoDetialBehaviorChoicenessBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout layoutComment, android.widget.TextView tvCommentEmpty, android.widget.TextView tvCommentInput, android.widget.TextView tvCommentMore) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutComments = layoutComment;
        this.viewEmpty = tvCommentEmpty;
        this.viewMore = tvCommentInput;
        this.tvLookAllComments = tvCommentMore;
    }

    /**
     * Although these fields are declared below the constructor, each is assigned exactly once
     * there, and Java rejects any constructor path that leaves one unset.
     */
    @NonNull
    public final android.widget.LinearLayout layoutComments;

    @NonNull
    public final android.widget.TextView viewEmpty;

    @NonNull
    public final android.widget.TextView viewMore;

    @NonNull
    public final android.widget.TextView tvLookAllComments;

}
