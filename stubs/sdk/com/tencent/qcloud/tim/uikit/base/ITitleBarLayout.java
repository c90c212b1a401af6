/* Stand-in for TUIKit (com.tencent.qcloud.tim.uikit), the IM UI kit that no registry serves. Written from the app's call sites, on top of the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.base;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

/** A title bar with a left group (icon, title), a middle title and a right group (icon, title). */
public interface ITitleBarLayout {
    void setOnLeftClickListener(View.OnClickListener listener);

    void setOnRightClickListener(View.OnClickListener listener);

    void setTitle(String title, POSITION position);

    LinearLayout getRightGroup();

    void setLeftIcon(Drawable icon);

    void setRightIcon(Drawable icon);

    enum POSITION {
        LEFT,
        MIDDLE,
        RIGHT
    }
}
