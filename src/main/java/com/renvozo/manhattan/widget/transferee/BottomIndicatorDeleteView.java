/*
 * Shows an "index/count" page label with a delete button for an image viewer. The constructor
 * binds the inflated layout and stores the delete button's size and margin in pixels. It also
 * routes delete taps to an IndicatorDeleteClickListener that wraps this view, which can read
 * position and deleteListener. updateState compares the space left after the delete slots with a
 * measured size. It then switches the label between a shadowed style over a gradient and a plain
 * style.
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
import com.renvozo.manhattan.databinding.ViewTransfereeBottomIndicatorDeleteBinding;

import app.shared.core.widget.transferee.IndicatorDeleteClickListener;
import com.blankj.utilcode.util.SizeUtils;

public class BottomIndicatorDeleteView extends FrameLayout {

    public ViewTransfereeBottomIndicatorDeleteBinding binding;
    public OnDeleteListener deleteListener;
    public int deleteSize;
    public int deleteMargin;
    public int indicatorWidth;
    /** The shown image's position, handed on by the delete click. */
    public int position;

    public BottomIndicatorDeleteView(@NonNull Context context) {
        this(context, null);
    }

    public BottomIndicatorDeleteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomIndicatorDeleteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View child = LayoutInflater.from(context).inflate(R.layout.view_transferee_bottom_indicator_delete, this);
        // the tag lets DataBindingUtil find the generated binding for this layout
        child.setTag("layout/view_transferee_bottom_indicator_delete_0");
        binding = DataBindingUtil.bind(child);
        if (binding != null) {
            setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Stored in pixels so updateState can subtract them directly from w.
            deleteSize = SizeUtils.dp2px(32.0F);
            deleteMargin = SizeUtils.dp2px(8.0F);
            binding.deleteLayout.setOnClickListener(new IndicatorDeleteClickListener(this));
        }
    }

    /** Shows "index+1/count" and keeps index for the delete click. */
    public void setIndex(int index, int count) {
        // binding is null if bind failed in the constructor, and then this throws.
        position = index;
        binding.indicatorText.setText((index + 1) + "/" + count);
    }

    /**
     * One slot is reserved when one is true, two otherwise. For example, at 3 px per dp each slot
     * is 96 + 24 = 120 px. With w = 1080 and two slots the free width is 840, so the overlap style
     * applies when size[1] is at least 840.
     */
    public void updateState(float[] size, int w, boolean one) {
        int offset = 2;
        if (one) {
            offset = 1;
        }
        int deleteWidth = w - (deleteSize + deleteMargin) * offset;
        boolean canOverlap = deleteWidth <= size[1];
        applyTextStyle(canOverlap);
    }

    /**
     * The text stays white100 in both styles; only the 2dp shadow and the gradient view depend on
     * canOverlap.
     */
    public final void applyTextStyle(boolean canOverlap) {
        binding.indicatorText.setTextColor(getResources().getColor(R.color.white100));
        float shadowRadius = canOverlap ? SizeUtils.dp2px(2.0F) : 0.0F;
        binding.indicatorText.getPaint().setShadowLayer(shadowRadius, 0, 0, getResources().getColor(R.color.black40));
        binding.gradientView.setVisibility(canOverlap ? VISIBLE : GONE);
    }

    public void setOnItemClickListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }
}
