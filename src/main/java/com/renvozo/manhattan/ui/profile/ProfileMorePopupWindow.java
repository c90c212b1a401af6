/*
 * Popup offering follow and fans actions for a user's home page. Each action forwards to
 * UserHomePagerActivityJava with the listener's activity and then calls a(true).
 */
package com.renvozo.manhattan.ui.profile;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ViewPopProfileMoreBinding;
import com.renvozo.manhattan.ui.user.UserHomePagerActivityJava;

import d.a.e.h.e.UserHomeMoreActionListener;

import razerdp.basepopup.BasePopupWindow;

public class ProfileMorePopupWindow extends BasePopupWindow {
    /**
     * When set, this must be a UserHomeMoreActionListener because both handlers cast it to reach
     * its activity; when null, a click only calls a(true).
     */
    public OnMoreActionListener listener;

    /**
     * Declares no methods; it only gives the listener field its type.
     */
    public interface OnMoreActionListener {}

    public ProfileMorePopupWindow(Context context) {
        super(context);
    }

    @Override
    public View b() {
        return a(R.layout.view_pop_profile_more);
    }

    @Override
    public void b(@NonNull View contentView) {
        b(d_4.getResources().getColor(R.color.black0));

        ViewPopProfileMoreBinding binding = ViewPopProfileMoreBinding.bind(contentView);

        binding.followAction.setOnClickListener(v -> {
            if (listener != null) {
                UserHomePagerActivityJava.onFollowActionClick(((UserHomeMoreActionListener) listener).activity);
            }
            a(true);
        });

        binding.fansAction.setOnClickListener(v -> {
            if (listener != null) {
                UserHomePagerActivityJava.onFansActionClick(((UserHomeMoreActionListener) listener).activity);
            }
            a(true);
        });
    }
}
