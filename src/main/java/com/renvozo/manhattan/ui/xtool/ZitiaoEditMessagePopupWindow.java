/*
 * Pops up a menu with edit and delete entries and an arrow view. The arrow is placed with the
 * gravity given to the constructor. Each click on an entry goes to the ItemClickListener and then
 * calls a(true).
 */
package com.renvozo.manhattan.ui.xtool;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.renvozo.manhattan.R;

import razerdp.basepopup.BasePopupWindow;

public class ZitiaoEditMessagePopupWindow extends BasePopupWindow {
    public ItemClickListener listener;


    public interface ItemClickListener {
        void onEdit();

        void onDelete();
    }


    /**
     * Applied to the arrow as LinearLayout gravity, for example Gravity.LEFT or Gravity.RIGHT.
     */
    public int gravity;


    public ZitiaoEditMessagePopupWindow(Context context, int gravity) {
        super(context);

        this.gravity = gravity;
    }

    @Override
    public View b() {
        return a(R.layout.view_pop_message_edit_action_selector);
    }

    @Override
    public void c(View contentView) {
        // The arrow gravity is set before super.c runs with the content view.
        setupArrowGravity();

        super.c(contentView);
    }

    public final void setupArrowGravity() {
        View viewArrow = j.findViewById(R.id.view_arrow);
        // The cast requires view_arrow's parent to be a LinearLayout, or it throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)viewArrow.getLayoutParams();
        layoutParams.gravity = gravity;
        viewArrow.setLayoutParams(layoutParams);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void b(@NonNull View view) {
        b(f_3.getResources().getColor(R.color.black0));

        a(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a click returns early and a(true) is not called.
                if (listener == null) {
                    return;
                }

                // Only cl_edit and cl_delete get this handler, so any other id reaches neither
                // callback but still calls a(true).
                int id = view.getId();
                if (id == R.id.cl_edit) {
                    listener.onEdit();
                }
                else if (id == R.id.cl_delete) {
                    listener.onDelete();
                }
                a(true);
            }
        }, view.findViewById(R.id.cl_edit), view.findViewById(R.id.cl_delete));
    }
}
