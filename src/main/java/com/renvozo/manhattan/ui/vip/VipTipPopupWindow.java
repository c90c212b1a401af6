/*
 * Builds a lazily created tip popup whose text, image size and image are all chosen by isPicTip:
 * either a tap-the-picture tip or a tap-the-bubble tip. The layout comes from b(), and b(View)
 * fills it in.
 */
package com.renvozo.manhattan.ui.vip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renvozo.manhattan.R;

import f.j.a.a.v_2;

import razerdp.basepopup.BaseLazyPopupWindow;

/**
 * 气泡提示
 **/
public class VipTipPopupWindow extends BaseLazyPopupWindow {

    //true=图片点击提示  false=气泡点击提示
    public boolean isPicTip;

    /**
     * isPicTip fixes which tip this popup shows; it is read when the content is filled in.
     */
    public VipTipPopupWindow(Context context, boolean isPicTip) {
        super(context);
        this.isPicTip = isPicTip;
    }

    @Override
    public View b() {
        return a(R.layout.view_pop_vip_tip);
    }

    @Override
    public void b(@NonNull View contentView) {
        b(f_3.getResources().getColor(R.color.black0));
        TextView tvTip = (TextView) contentView.findViewById(R.id.tv_tip);
        ImageView ivTip = contentView.findViewById(R.id.iv_tip);

        tvTip.setText(isPicTip ? "点击图片进行互动" : "点击气泡进行互动");

        ViewGroup.LayoutParams layoutParams = ivTip.getLayoutParams();
        // The picture tip uses 50 by 53 and the bubble tip 96 by 51, each value passed through
        // v_2.a before it is set.
        layoutParams.width = v_2.a(isPicTip ? 50.0F : 96.0F);
        layoutParams.height = v_2.a(isPicTip ? 53.0F : 51.0F);
        ivTip.setLayoutParams(layoutParams);

        // The background image follows the same flag as the text and size.
        ivTip.setBackgroundResource(isPicTip ? R.drawable.ic_vip_click_pic_tip : R.drawable.ic_vip_click_message_tip);
    }
}
