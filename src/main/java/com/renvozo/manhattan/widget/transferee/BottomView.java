package com.renvozo.manhattan.widget.transferee;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ViewTransfereeBottomBinding;

import app.shared.core.widget.transferee.BottomPrimaryClickListener;
import app.shared.core.widget.transferee.BottomSecondaryClickListener;
import com.blankj.utilcode.util.SizeUtils;

/**
 * A bottom bar for an image viewer with a description text and two action items. saveLayout taps
 * go to a BottomSecondaryClickListener and the other action layout's taps go to a
 * BottomPrimaryClickListener. Both wrap this view and can reach itemClickListener. updateState
 * checks whether the width left after the action items fits within a measured size. It then
 * restyles the description for display over the image, with a brighter color, a shadow and a
 * gradient.
 */
public class BottomView extends FrameLayout {

    public ViewTransfereeBottomBinding binding;
    public BottomClickListener itemClickListener;
    public int itemWidth;
    public int itemSpacing;

    public BottomView(@NonNull Context context) {
        this(context, null);
    }

    public BottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View child = LayoutInflater.from(context).inflate(R.layout.view_transferee_bottom, this);
        // the tag lets DataBindingUtil find the generated binding for this layout
        child.setTag("layout/view_transferee_bottom_0");
        binding = DataBindingUtil.bind(child);
        if (binding != null) {
            setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Item size and spacing are kept in pixels to match the w passed to updateState.
            itemWidth = SizeUtils.dp2px(32.0F);
            itemSpacing = SizeUtils.dp2px(8.0F);
            binding.saveLayout.setOnClickListener(new BottomSecondaryClickListener(this));
            binding.wechatLayout.setOnClickListener(new BottomPrimaryClickListener(this));
        }
    }

    /**
     * one reserves room for a single action item instead of two. For example, at 3 px per dp and w
     * = 1080, two items leave 1080 - 240 = 840, and canOverlap is true when size[1] is 840 or
     * more.
     */
    public void updateState(float[] size, int w, boolean one) {
        int offset = 2;
        if (one) {
            offset = 1;
        }
        int itemCount = offset;
        int deleteWidth = w - (itemWidth + itemSpacing) * itemCount;
        boolean canOverlap = deleteWidth <= size[1];
        applyTextStyle(canOverlap);
    }

    public final void applyTextStyle(boolean canOverlap) {
        // Full white with a 2dp shadow over the gradient, otherwise half-white with no shadow.
        binding.descText.setTextColor(getResources().getColor(canOverlap ? R.color.white100 : R.color.white50));
        float shadowRadius = canOverlap ? SizeUtils.dp2px(2.0F) : 0.0F;
        binding.descText.getPaint().setShadowLayer(shadowRadius, 0, 0, getResources().getColor(R.color.black40));
        binding.gradientView.setVisibility(canOverlap ? VISIBLE : GONE);
    }

    public void setOnItemClickListener(BottomClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * A null or empty content returns early, so the previously shown text stays instead of being
     * cleared.
     */
    public void setTextContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        binding.descText.setText(content);
    }

    public interface BottomClickListener {
        void onPrimaryClick();

        void onSecondaryClick();
    }
}
