/*
 * A FrameLayout that inflates view_message_red_package into itself and keeps references to its
 * title, blessing text, status text and icon in public fields, leaving all content to callers. The
 * one- and two-argument constructors delegate to the three-argument one with null attributes and a
 * zero default style, so every creation path inflates the same layout.
 */
package com.renvozo.manhattan.ui.widget.message;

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

    public ImageView iconView;

    public RedPackageView(@NonNull Context context) {
        this(context, null);
    }

    public RedPackageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPackageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attaching to this means the ids below are looked up among this view's own new children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_message_red_package, this);

        titleText = rootView.findViewById(R.id.tv_red_package_title);
        blessText = rootView.findViewById(R.id.tv_red_package_bless_content);
        statusText = rootView.findViewById(R.id.tv_red_package_status);
        iconView = rootView.findViewById(R.id.iv_icon);

    }
}
