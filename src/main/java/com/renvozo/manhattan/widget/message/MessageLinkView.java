/*
 * Shows a link card with a cover, title, content and an optional bottom row of logo and source,
 * inflated from view_message_link. Two corner frames mark which side the bubble points to.
 * setPosition shows exactly one of them, and getPositionIsLeft reads the side back from the left
 * corner's visibility. setData fills the card from a MessageLinkerBean, and setBackgroundFilter
 * tints the corners and the card body together so they match.
 */
package com.renvozo.manhattan.widget.message;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.model.bean.MessageLinkerBean;

import app.download.permission.ImageLoader;
import app.locale.DensityUtils;

public class MessageLinkView extends RelativeLayout {

    public ConstraintLayout linkLayout;

    public FrameLayout leftCorner;

    public FrameLayout rightCorner;

    public TextView sourceText;

    public TextView titleText;

    public TextView contentText;

    public ImageView logoImage;

    public ImageView coverImage;

    public ConstraintLayout bottomLayout;

    public MessageLinkView(Context context) {
        this(context,null);
    }

    public MessageLinkView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageLinkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children are cleared before inflating so the card layout is the only content of this
        // view.
        removeAllViews();
        // Inflating with this as the root attaches the layout here, so the lookups below search
        // the newly added children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_message_link, this);
        linkLayout = view.findViewById(R.id.cl_link);
        leftCorner = view.findViewById(R.id.fl_corner_left);
        rightCorner = view.findViewById(R.id.fl_corner_right);
        sourceText = view.findViewById(R.id.tv_source);
        titleText = view.findViewById(R.id.tv_title);
        contentText = view.findViewById(R.id.tv_content);
        logoImage = view.findViewById(R.id.iv_logo);
        coverImage = view.findViewById(R.id.iv_cover);
        bottomLayout = view.findViewById(R.id.cl_bottom);
    }

    public boolean getPositionIsLeft() {
        return leftCorner.getVisibility() == VISIBLE;
    }

    public void setBackgroundFilter(@ColorInt int color) {
        // SRC_IN paints the given color over each drawable's opaque pixels and keeps its shape;
        // all three views need a background in the layout or this call fails.
        leftCorner.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        rightCorner.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        linkLayout.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setData(MessageLinkerBean linker) {
        if (linker == null) {
            return;
        }
        // An empty title or content leaves whatever text the view already showed instead of
        // clearing it.
        if (!TextUtils.isEmpty(linker.getTitle())) {
            titleText.setText(linker.getTitle());
        }
        if (!TextUtils.isEmpty(linker.getContent())) {
            contentText.setText(linker.getContent());
        }
        ImageLoader loader = ImageLoader.INSTANCE;
        // The cover always goes through the loader, with 5dp rounded corners and the default cover
        // drawable as the fallback image.
        loader.loadRoundImage(this.getContext(), linker.getCover(),
                DensityUtils.dp2px(5f), coverImage, R.drawable.ic_message_link_default_cover);
        // logo 和 来源 可能会存在不返回的情况
        if (TextUtils.isEmpty(linker.getLogo()) && TextUtils.isEmpty(linker.getSource())) {
            // The bottom row is hidden only when both logo and source are empty; if either one is
            // present, the row is shown.
            bottomLayout.setVisibility(GONE);
        } else {
            bottomLayout.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(linker.getSource())) {
                sourceText.setText(linker.getSource());
            }
            if (!TextUtils.isEmpty(linker.getLogo())) {
                // The logo gets a 30dp corner radius and no fallback drawable, so with no logo the
                // image view keeps its previous content.
                loader.loadRoundImage(this.getContext(), linker.getLogo(), DensityUtils.dp2px(30f), logoImage, null);
            }
        }
    }

    public void setPosition(boolean isLeft) {
        // Exactly one corner is visible after this call, and getPositionIsLeft depends on that.
        leftCorner.setVisibility(isLeft ? VISIBLE : GONE);
        rightCorner.setVisibility(isLeft ? GONE : VISIBLE);
    }
}
