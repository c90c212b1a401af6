/*
 * Exposes the guest preview screen's floating view, issue button, scroll view and title bar as
 * final public fields. The constructor passes the binding component, root and local field count to
 * ViewDataBinding, then stores each view as given.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.renvozo.groupdating.widget.HangoutGuestFloatingView;
import com.renvozo.groupdating.widget.HangoutPreviewTitleBar;

public abstract class ActivityHangoutGuestPreviewBinding extends ViewDataBinding {
    @NonNull
    public final HangoutGuestFloatingView floatingView;
    @NonNull
    public final Button issueButton;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final HangoutPreviewTitleBar titleBar;

    public ActivityHangoutGuestPreviewBinding(Object bindingComponent, View root,
                int localFieldCount, HangoutGuestFloatingView floatingView, Button issueButton,
                FragmentContainerView previewFragment,
                ScrollView scrollView, HangoutPreviewTitleBar titleBar) {
        // The subclass supplies 0 for the local field count, along with views cast from its mapped
        // array. Each view is stored as passed, with no null check.
        super(bindingComponent, root, localFieldCount);
        this.floatingView = floatingView;
        this.issueButton = issueButton;
        this.scrollView = scrollView;
        this.titleBar = titleBar;
    }
}
