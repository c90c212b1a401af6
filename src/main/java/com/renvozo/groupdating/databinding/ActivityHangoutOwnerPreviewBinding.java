/*
 * Exposes the owner preview screen's delete button, scroll view and title bar as final public
 * fields. The constructor stores each one once, after ViewDataBinding receives the binding
 * component, root and local field count.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.renvozo.groupdating.widget.HangoutPreviewTitleBar;

public abstract class ActivityHangoutOwnerPreviewBinding extends ViewDataBinding {
    @NonNull
    public final Button deleteButton;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final HangoutPreviewTitleBar titleBar;

    public ActivityHangoutOwnerPreviewBinding(Object bindingComponent, View root,
            int localFieldCount, Button deleteButton,
                FragmentContainerView previewFragment,
                ScrollView scrollView, HangoutPreviewTitleBar titleBar) {
        // ActivityHangoutOwnerPreviewBindingImpl calls this with 0 local fields.
        super(bindingComponent, root, localFieldCount);
        this.deleteButton = deleteButton;
        this.scrollView = scrollView;
        this.titleBar = titleBar;
    }
}
