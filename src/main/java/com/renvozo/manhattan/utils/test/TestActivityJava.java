/*
 * Shows an empty vertical LinearLayout as the whole screen, then reports through
 * NotificationStatus whether notifications are enabled for the app, using the application context
 * from Utils.getApp() instead of the activity.
 */
package com.renvozo.manhattan.utils.test;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.renvozo.manhattan.ui.BaseActivityJava;

import core.app.common.account.notification.NotificationStatus;
import com.blankj.utilcode.util.Utils;

public class TestActivityJava extends BaseActivityJava {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Padding values are in pixels, so the 100 top offset is not scaled by screen density.
        linearLayout.setPadding(0, 100, 0, 0);

        setContentView(linearLayout);

        NotificationStatus.report(NotificationManagerCompat.from(Utils.getApp()).areNotificationsEnabled());
    }
}
