/*
 * Bottom bar for an image viewer page: it inflates a data-bound layout and wires two buttons that
 * act on the image at the listener's current position. It also dims or highlights its text
 * depending on where a thumbnail sits. Both buttons cast the listener from setOnItemClickListener
 * to DetailBottomClickListener and read its activity, urls and position at click time.
 * updateHighlight decides the highlight, and setHighlighted applies it.
 */
package com.renvozo.manhattan.ui.widget.transferee;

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
import com.renvozo.manhattan.ui.vip.ZitiaoDetailActivityJava;

import f.a.e.e.c.p.ImageActionHelper;
import f.a.e.f.a.a.PageTracker;
import f.a.e.h.c.DetailBottomClickListener;
import f.j.a.a.v_2;

public class BottomView extends FrameLayout {

    public ViewTransfereeBottomBinding binding;

    public OnItemClickListener2 listener;

    public int itemWidth;
    public int itemSpacing;

    public BottomView(@NonNull Context context) {
        this(context, null);
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    public BottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_transferee_bottom, this);
        // DataBindingUtil.bind chooses the generated binding from the root's tag, so the tag is
        // set first; if bind still returns null, the constructor stops and the buttons get no
        // listeners.
        rootView.setTag("layout/view_transferee_bottom_0");
        binding = DataBindingUtil.bind(rootView);
        if (binding == null) {
            return;
        }
        // -1 is MATCH_PARENT for both width and height.
        setLayoutParams(new LayoutParams(-1, -1));
        itemWidth = v_2.a(32.0f);
        itemSpacing = v_2.a(8.0f);
        // 监听器只支持详情页的实现
        binding.btnImage.setOnClickListener(v -> {
            if (listener != null) {
                // A listener that is not a DetailBottomClickListener throws ClassCastException on
                // click.
                DetailBottomClickListener clickListener = (DetailBottomClickListener) listener;
                ZitiaoDetailActivityJava.handleImageUrl(clickListener.activity,
                        (String) clickListener.urls.get(clickListener.position));
                PageTracker.trackClick("4");
            }
        });
        binding.btnFile.setOnClickListener(v -> {
            if (listener != null) {
                DetailBottomClickListener clickListener = (DetailBottomClickListener) listener;
                ZitiaoDetailActivityJava activity = clickListener.activity;
                // The file button resolves the activity's cached local file for the current URL
                // and passes its absolute path.
                ImageActionHelper.INSTANCE.handleImageFile(activity,
                        activity.fileCache.getFile((String) clickListener.urls.get(clickListener.position))
                                .getAbsolutePath(), null);
                PageTracker.trackClick("1");
            }
        });
    }

    public void updateHighlight(float[] thumbnailPosition, int height, boolean textFirstLine) {
        int lines = textFirstLine ? 1 : 2;
        // Subtracts one or two rows of itemWidth plus itemSpacing from the height. With height
        // 1000 and a row of 120, one line gives 880; a thumbnail y of 900 is not below 880, so the
        // text is highlighted.
        int textBottomMargin = height - (itemWidth + itemSpacing) * lines;
        if (textBottomMargin > thumbnailPosition[1]) {
            setHighlighted(false);
        } else {
            setHighlighted(true);
        }
    }

    public final void setHighlighted(boolean highlighted) {
        binding.tvContent.setTextColor(getResources().getColor(highlighted ? R.color.white100 : R.color.white50));
        // A shadow radius of 0 removes the paint's shadow layer, so unhighlighted text has none.
        final float textShadow = highlighted ? v_2.a(2.0f) : 0;
        binding.tvContent.getPaint().setShadowLayer(textShadow, 0, 0, getResources().getColor(R.color.black40));
        binding.highlightView.setVisibility(highlighted ? VISIBLE : GONE);
    }

    public void setTextContent(String textContent) {
        // Empty or null text is ignored and the earlier text stays.
        if (TextUtils.isEmpty(textContent)) {
            return;
        }
        binding.tvContent.setText(textContent);
    }

    public interface OnItemClickListener2 {
    }

}
