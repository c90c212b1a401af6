/*
 * Red packet message card that inflates view_message_red_package into this frame and exposes the
 * title, blessing text, status text and icon for callers to fill in; it has no logic of its own.
 */
package com.renvozo.manhattan.widget.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.manhattan.R;

public class RedPackageView extends FrameLayout {

    public TextView titleText;

    public TextView blessText;

    public TextView statusText;

    public ImageView iconImage;

    public RedPackageView(@NonNull Context context) {
        this(context, null);
    }

    public RedPackageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPackageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the card and returns this view, so the lookups
        // search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_message_red_package, this);
        titleText = view.findViewById(R.id.tv_red_package_title);
        blessText = view.findViewById(R.id.tv_red_package_bless_content);
        statusText = view.findViewById(R.id.tv_red_package_status);
        iconImage = view.findViewById(R.id.iv_icon);
    }
}
