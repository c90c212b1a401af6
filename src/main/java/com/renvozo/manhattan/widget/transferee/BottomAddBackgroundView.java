/*
 * Shows a bottom bar with an add-more text inside an image viewer overlay. The constructor
 * inflates the layout into this view, attaches a data binding to it, makes the view fill its
 * parent and routes taps on addMoreText to an AddBackgroundClickListener that wraps this view.
 * Callers set the OnItemClickListener that the tap can be handed on to.
 */
package com.renvozo.manhattan.widget.transferee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ViewTransfereeBottomAddBackgroundBinding;

import app.shared.core.widget.transferee.AddBackgroundClickListener;

public class BottomAddBackgroundView extends FrameLayout {

    public ViewTransfereeBottomAddBackgroundBinding binding;
    public OnItemClickListener clickListener;

    public BottomAddBackgroundView(@NonNull Context context) {
        this(context, null);
    }

    public BottomAddBackgroundView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomAddBackgroundView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View child = LayoutInflater.from(context).inflate(R.layout.view_transferee_bottom_add_background, this);
        // the tag lets DataBindingUtil find the generated binding for this layout
        child.setTag("layout/view_transferee_bottom_add_background_0");
        // bind returns null when no binding matches the view. In that case the layout params and
        // the click handler below are skipped.
        binding = DataBindingUtil.bind(child);
        if (binding != null) {
            // Fills the parent so the bar's own layout can place itself within the whole overlay.
            setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            binding.addMoreText.setOnClickListener(new AddBackgroundClickListener(this));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnItemClickListener {
        void onClick();
    }
}
