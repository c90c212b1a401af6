/*
 * A comment row view that inflates its layout into itself and exposes the binding, so a parent can
 * fill the avatar, text and like widgets. updateLikeState refreshes the like selection, the count
 * text and the static icon together. The constructing Context is kept in a public field, which
 * ZitiaoDetailBehaviorChoicenessView reads to load quote avatars into this row.
 */
package com.renvozo.manhattan.widget.vip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ViewBasicCommentBinding;

public class BasicCommentView extends ConstraintLayout {

    public Context context;

    public ViewBasicCommentBinding binding;

    public BasicCommentView(Context context) {
        this(context, null);
    }

    public void updateLikeState(boolean like, long likeCount) {
        binding.viewLike.setSelected(like);
        binding.tvLikeCount.setText(String.valueOf(likeCount));
        // The count is also stored as a boxed Long tag on the like view, next to its text form.
        binding.viewLike.setTag(likeCount);
        // Only reset the static drawable while no like animation is running
        if (!binding.lottieLike.isAnimating()) {
            binding.lottieLike.setImageResource(R.drawable.selector_srp_like);
        }
    }

    public ViewBasicCommentBinding getBinding() {
        return binding;
    }

    /**
     * The interface declares no methods, so the field below only holds whatever instance is passed
     * to setOnItemClickListener.
     */
    public interface ItemClickListener {
    }

    public ItemClickListener itemClickListener;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public BasicCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        final View view = LayoutInflater.from(context).inflate(R.layout.view_basic_comment, this);
        view.setTag("layout/view_basic_comment_0");
        binding = DataBindingUtil.bind(view);
    }

}
